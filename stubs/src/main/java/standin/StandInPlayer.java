// Stand-in of a player on the stand-in server (no Minecraft server is served here): keeps the state that the plugin
// touches and prints, one line each, what would reach the person playing.
package standin;

import java.io.PrintStream;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.chat.ComponentSerializer;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.Statistic;
import org.bukkit.entity.Player;

public class StandInPlayer implements Player {

    private final String name;
    private final List<String> permissions;
    private final PrintStream out;
    private final Location location = new Location();
    private final Map<Statistic, Integer> statistics = new EnumMap<>(Statistic.class);
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean allowFlight;
    private boolean invulnerable;
    private double health = 20;
    private double maxHealth = 20;
    private int foodLevel = 20;
    private String displayName;
    private String playerListName;

    public StandInPlayer(String name, List<String> permissions, PrintStream out) {
        this.name = name;
        this.permissions = permissions;
        this.out = out;
        displayName = name;
        playerListName = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Only the names given at join count: there is no operator status and there are no permission
     * defaults, both of which a Bukkit server applies.
     */
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }

    public Spigot spigot() {
        return new Spigot() {
            // Prints the components as their JSON text on one line, where a game client would
            // render them.
            public void sendMessage(BaseComponent... components) {
                StandInPlayer.this.sendMessage(ComponentSerializer.toString(components));
            }
        };
    }

    public void sendTitle(String title, String subtitle) {
        sendMessage("title: " + title + " | " + subtitle);
    }

    /**
     * The location plays no part here; a server plays the sound at it for the player.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sendMessage("sound: " + sound + " " + volume + " " + pitch);
    }

    public Location getLocation() {
        return location;
    }

    public int getStatistic(Statistic statistic) {
        return statistics.getOrDefault(statistic, 0);
    }

    public void setStatistic(Statistic statistic, int value) {
        statistics.put(statistic, value);
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode mode) {
        gameMode = mode;
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    public void setAllowFlight(boolean flight) {
        allowFlight = flight;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setInvulnerable(boolean flag) {
        invulnerable = flag;
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        if (health < 0 || health > maxHealth) {
            throw new IllegalArgumentException("Health must be between 0 and " + maxHealth);
        }
        this.health = health;
    }

    public double getMaxHealth() {
        return maxHealth;
    }

    /** The game changes the player's maximum health; the health is kept within it. */
    public void setMaxHealth(double value) {
        maxHealth = value;
        health = Math.min(health, value);
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int value) {
        foodLevel = value;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public String getPlayerListName() {
        return playerListName;
    }

    public void setPlayerListName(String name) {
        playerListName = name;
    }
}

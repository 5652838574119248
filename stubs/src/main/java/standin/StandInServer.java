// Stand-in of a Minecraft server (none is served here): loads a plugin the way a Bukkit server does, with
// PlaceholderAPI present, and lets players join, quit, pick up items and type commands. It runs no game.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.Statistic;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server {

    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, JavaPlugin> commandOwners = new HashMap<>();
    private final CommandSender console;

    /** A server whose plugins keep their data under folder/plugins/ and whose screen is out. */
    public StandInServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        console = new CommandSender() {
            public void sendMessage(String message) {
                out.println("[console] " + message);
            }

            public String getName() {
                return "CONSOLE";
            }

            public boolean hasPermission(String name) {
                return true;
            }
        };
        Bukkit.setServer(this);
        // PlaceholderAPI exists only as a name in the plugin manager, so getPlugin finds it, but
        // none of its plugin code runs.
        pluginManager.enablePlugin(() -> "PlaceholderAPI");
    }

    /** Starts on the plugin jar named first, runs the lines of standard input, then disables the plugin. */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."),
                new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        JavaPlugin plugin = server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) {
                server.handle(line);
            }
        }
        plugin.onDisable();
    }

    /** Runs one line: join, quit, pickup, set, show, or a command typed by a player or by the console. */
    public void handle(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "join" -> join(words[1], Arrays.copyOfRange(words, 2, words.length));
                case "quit" -> quit(words[1]);
                case "pickup" -> pickup(words[1]);
                case "set" -> {
                    StandInPlayer player = online(words[1]);
                    int value = Integer.parseInt(words[3]);
                    switch (words[2]) {
                        case "health" -> player.setHealth(value);
                        case "max_health" -> player.setMaxHealth(value);
                        case "food" -> player.setFoodLevel(value);
                        default -> player.setStatistic(Statistic.valueOf(words[2].toUpperCase()), value);
                    }
                }
                case "show" -> {
                    StandInPlayer player = online(words[1]);
                    out.println(player.getName() + ": game mode " + player.getGameMode() + ", flight " + player.getAllowFlight()
                            + ", invulnerable " + player.isInvulnerable() + ", health " + player.getHealth() + ", food "
                            + player.getFoodLevel() + ", display name " + player.getDisplayName() + ", list name "
                            + player.getPlayerListName());
                }
                default -> {
                    int start = words[0].startsWith("/") ? 0 : 1;
                    if (words.length <= start || !words[start].startsWith("/")) {
                        throw new IllegalArgumentException();
                    }
                    String commandLine = String.join(" ", Arrays.copyOfRange(words, start, words.length)).substring(1);
                    dispatchCommand(start == 0 ? console : online(words[0]), commandLine);
                }
            }
        }
        catch (IllegalStateException e) {
            out.println(e.getMessage());
        }
        catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            out.println("Cannot read: " + line);
        }
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * A live view of the player map in join order, whereas Bukkit hands out an unmodifiable list.
     */
    public Collection<StandInPlayer> getOnlinePlayers() {
        return players.values();
    }

    public int broadcastMessage(String message) {
        players.values().forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
        return players.size();
    }

    /** Loads the plugin in a jar or classes folder: reads its plugin.yml, creates its main class and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name));
        ((Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of())).forEach((label, settings) -> {
            Object usage = settings == null ? null : settings.get("usage");
            commands.put(label, new Command(label, usage == null ? "/" + label : (String) usage));
            commandOwners.put(label, plugin);
        });
        pluginManager.enablePlugin(plugin);
        return plugin;
    }

    /** Runs a command line (without its '/') for the sender; the usage is sent when the plugin returns false. */
    public void dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        String label = words[0].toLowerCase();
        Command command = commands.get(label);
        if (command == null) {
            sender.sendMessage("Unknown command");
        }
        else if (!commandOwners.get(label).onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length))) {
            // Sends the usage as one message, whereas Bukkit sends each of its lines separately
            // and sends nothing when the usage is empty.
            sender.sendMessage(command.getUsage().replace("<command>", label));
        }
    }

    public StandInPlayer join(String name, String... permissions) {
        StandInPlayer player = new StandInPlayer(name, List.of(permissions), out);
        players.put(name, player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, "\u00A7e" + name + " joined the game");
        pluginManager.callEvent(event);
        announce(event.getJoinMessage());
        return player;
    }

    public void quit(String name) {
        PlayerQuitEvent event = new PlayerQuitEvent(online(name), "\u00A7e" + name + " left the game");
        pluginManager.callEvent(event);
        announce(event.getQuitMessage());
        players.remove(name);
    }

    public void pickup(String name) {
        pluginManager.callEvent(new PlayerPickupItemEvent(online(name)));
    }

    public StandInPlayer online(String name) {
        StandInPlayer player = players.get(name);
        if (player == null) {
            throw new IllegalStateException(name + " is not online");
        }
        return player;
    }

    private void announce(String message) {
        if (message != null && !message.isEmpty()) {
            broadcastMessage(message);
        }
    }
}

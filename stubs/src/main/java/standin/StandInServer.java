// Stand-in of a Minecraft server (none is served here): loads a plugin the way a Bukkit server does, with
// PlaceholderAPI present, and lets players join, quit, pick up items and type commands. It runs no game.
package standin;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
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
        pluginManager.enablePlugin(() -> "PlaceholderAPI");
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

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

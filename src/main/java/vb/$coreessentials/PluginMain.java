/*
 * Runs a Bukkit plugin that answers chat commands for flight, game modes, god mode, healing,
 * feeding, nicknames and a server-wide broadcast, sends config-defined text blocks, and reacts to
 * joins, quits and item pickups with sounds, titles and announcements. Every text is looked up in
 * the plugin config at the moment it is needed, through the static instance that onEnable stores,
 * so nothing is cached and a /cereload changes the next reply. Most texts go through the same
 * steps: %player% or %status% is replaced, '&' color codes are translated, and PlaceholderAPI
 * fills its placeholders for the player. When PlaceholderAPI is loaded, onEnable also registers
 * five placeholders through PapiHook.
 */
package vb.$coreessentials;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import net.md_5.bungee.chat.ComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.Statistic;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginMain extends JavaPlugin implements Listener {

    /**
     * Set once in onEnable and read through getInstance by every handler and static helper; it
     * stays null until the server enables the plugin.
     */
    private static PluginMain instance;

    
    /**
     * instance is assigned first because registerPlaceholders and every later handler reach the
     * config through getInstance. The PlaceholderAPI check keeps PapiHook from being built when
     * that plugin is not loaded.
     */
    public void onEnable(){
        instance = this;
        // mkdir creates the data folder when absent and simply returns false when it already
        // exists.
        getDataFolder().mkdir();
        // The class registers itself as its own listener, so every @EventHandler method below is
        // live from here on.
        getServer().getPluginManager().registerEvents(this, this);
        // saveDefaultConfig writes the bundled config.yml only when no config file exists yet, so
        // a server's edited copy is kept.
        saveDefaultConfig();
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            registerPlaceholders();
        }
    }

    
    public void onDisable(){ }
    
    /**
     * Bukkit's plugin loader creates the class through this public no-argument constructor; setup
     * belongs in onEnable, where the server is ready.
     */
    public PluginMain(){ }

    
    /**
     * Every branch returns true, so Bukkit never prints usage except for /broadcast and
     * /developmentnick without text.
     * Any failure, such as a console sender cast to Player, a missing config key or a wrong value
     * type, is caught and printed, and the sender gets no reply.
     */
    public boolean onCommand(final CommandSender commandSender, final Command command, final String label, String[] commandArgs){

        if (command.getName().equalsIgnoreCase("fly")){
            // flight is flipped rather than set, so running the command twice returns the player
            // to the starting state.
            try {
                ((Player) commandSender).setAllowFlight(!((Player) commandSender).getAllowFlight());
                // %status% is read after the toggle, so it shows the new value; with flight just
                // turned on, a template "&aFly: %status%" becomes "§aFly: true" before
                // PlaceholderAPI runs.
                commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("misc.fly")).replace("%status%", String.valueOf(((Player) commandSender).getAllowFlight())))));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return true;

        }

        else if (command.getName().equalsIgnoreCase("gmc")){
            // The cast to HumanEntity comes before any change, so a console sender is stopped
            // before a mode is set; the display name then needs the Player cast. gms, gma and gmsp
            // repeat this shape with their own gamemode.* keys.
            try {
                ((HumanEntity) commandSender).setGameMode(GameMode.CREATIVE);
                // A missing message key does not throw here: String.valueOf turns null into the
                // text "null", which is then sent as the reply.
                commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender,ChatColor.translateAlternateColorCodes('&',
                        String.valueOf(getInstance().getConfig().get("gamemode.creative")).replace("%player%", String.valueOf(((Player) commandSender).getDisplayName())))));
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return true;

        }

        else if (command.getName().equalsIgnoreCase("gms")){
            try {
                ((HumanEntity) commandSender).setGameMode(GameMode.SURVIVAL);
                commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender,ChatColor.translateAlternateColorCodes('&',
                        String.valueOf(getInstance().getConfig().get("gamemode.survival")).replace("%player%",
                        String.valueOf(((Player) commandSender).getDisplayName())))));
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return true;

        }

        else if (command.getName().equalsIgnoreCase("twitter")){
            try {
                // The flag is unboxed straight to boolean, so it must be a real YAML boolean; a
                // quoted "true" throws ClassCastException and an absent key throws
                // NullPointerException, both ending in the catch. support, rules, store, discord,
                // help and website follow this same flag-then-list pattern.
                if (((boolean) getInstance().getConfig().get("twitter-status"))) {
                    // Each list entry is sent as its own chat line in list order, with color codes
                    // and placeholders applied to each line separately.
                    for (Object obj : (List) getInstance().getConfig().get("twitter")) {
                        commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, ChatColor.translateAlternateColorCodes('&', String.valueOf(obj))));
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return true;

        }

        else if (command.getName().equalsIgnoreCase("cereload")){
            try {
                // reloadConfig runs before the reply is built, so the "reload" text comes from the
                // freshly loaded file. A console sender still reloads the config; only its reply
                // fails, at the cast to Player. This reply skips PlaceholderAPI.
                getInstance().reloadConfig();
                commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                        String.valueOf(getInstance().getConfig().get("reload")).replace("%player%", String.valueOf(((Player) commandSender).getDisplayName()))));
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return true;

        }

        else if (command.getName().equalsIgnoreCase("god")){
            try {
                ((Entity) commandSender).setInvulnerable(!((Entity) commandSender).isInvulnerable());
                commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("misc.god")).replace("%status%", String.valueOf(((Entity) commandSender).isInvulnerable())))));
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return true;

        }

        else if (command.getName().equalsIgnoreCase("heal")){
            try {
                ((Damageable) commandSender).setHealth(((Damageable) commandSender).getMaxHealth());
                commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("misc.heal")).replace("%player%", String.valueOf(((Player) commandSender).getDisplayName())))));
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return true;

        }

        else if (command.getName().equalsIgnoreCase("gma")){
            try {
                ((HumanEntity) commandSender).setGameMode(GameMode.ADVENTURE);
                commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("gamemode.adventure")).replace("%player%", String.valueOf(((Player) commandSender).getDisplayName())))));
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return true;

        }

        else if (command.getName().equalsIgnoreCase("support")){
            try {
                if (((boolean) getInstance().getConfig().get("support-status"))) {
                    for (Object obj : (List) getInstance().getConfig().get("support")) {
                        commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, ChatColor.translateAlternateColorCodes('&', String.valueOf(obj))));
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return true;

        }

        else if (command.getName().equalsIgnoreCase("broadcast")){
            String message;
            String hover_text;
            String hover_message;
            try {

                // Console senders get a log line and true, so they never see a usage message; only
                // players reach the argument check.
                if (!(commandSender instanceof Player)) {
                    getInstance().getLogger().severe("Command only for players!");
                    return true;
                }

                if (commandArgs.length == 0) {
                    return false;
                }

                // createList turns the argument array into a list so the words can be rejoined
                // with single spaces; /broadcast hello &cworld gives "hello &cworld".
                message = String.join(" ", createList(commandArgs));
                // The template is colored first, then %msg% is replaced by the separately colored
                // text, so '&' codes typed by the sender take effect too. With template "&6[BC]
                // %msg%" the example above becomes "§6[BC] hello §cworld".
                message = ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("broadcast.message"))).replace("%msg%", ChatColor.translateAlternateColorCodes('&', message));

                // This flag is unboxed like the *-status flags and must be a YAML boolean; true
                // sends a JSON component with a hover, false sends plain chat text.
                if (((boolean) getInstance().getConfig().get("broadcast.hover.enabled"))) {

                    // %author% takes the sender's account name, not the display name that the nick
                    // commands change.
                    hover_message = ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("broadcast.hover.message"))).replace("%author%", commandSender.getName());
                    // hover_text is the hover message with %author% and %date% filled in. The date
                    // pattern comes from "date-format", so "HH:mm" gives a time such as "14:07".
                    // An invalid pattern throws here, and the catch below then drops the whole
                    // broadcast. Before both texts go into the JSON, backslashes are doubled
                    // before quotes are escaped. Done the other way round, the backslash added in
                    // front of each quote would be doubled again. With this order, say "hi"
                    // becomes say \"hi\".
                    hover_text = hover_message.replace("%date%", DateTimeFormatter.ofPattern(String.valueOf(getInstance().getConfig().get("date-format"))).format(LocalDateTime.now()));

                    // Texts are escaped so quotes in them cannot break the JSON component
                    for (Object obj : createList(Bukkit.getOnlinePlayers())) {
                        ((Player) obj).spigot().sendMessage(ComponentSerializer.parse("[{\"text\":\"" + message.replace("\\", "\\\\").replace("\"", "\\\"") + "\",\"hoverEvent\":{\"action\":\"show_text\",\"contents\":\"" + hover_text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}}]"));
                    }
                }
                else {
                    // createList copies the online-player collection into a new list, so the loop
                    // runs over a snapshot taken at this point.
                    for (Object obj : createList(Bukkit.getOnlinePlayers())) {
                        ((CommandSender) obj).sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return true;

        }

        else if (command.getName().equalsIgnoreCase("developmnetresetnick")){
            // List name and display name both go back to the account name; the reply reads the
            // display name after the reset, so %player% shows the account name.
            try {
                ((Player) commandSender).setPlayerListName(commandSender.getName());
                ((Player) commandSender).setDisplayName(commandSender.getName());
                commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("resetnick")).replace("%player%", String.valueOf(((Player) commandSender).getDisplayName()))));
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return true;

        }

        else if (command.getName().equalsIgnoreCase("vote")){
            try {
                // vote and stats have no status flag, so their lists are always sent; an absent
                // key makes the for-each fail on null and nothing is sent.
                for (Object obj: (List) getInstance().getConfig().get("vote")){
                    commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, ChatColor.translateAlternateColorCodes('&', String.valueOf(obj))));
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return true;

        }

        else if (command.getName().equalsIgnoreCase("stats")){
            try {
                for (Object obj: (List) getInstance().getConfig().get("stats")){
                    commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, ChatColor.translateAlternateColorCodes('&', String.valueOf(obj))));
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return true;

        }

        else if (command.getName().equalsIgnoreCase("rules")){
            try {
                if (((boolean) getInstance().getConfig().get("rules-status"))) {
                    for (Object obj : (List) getInstance().getConfig().get("rules")) {
                        commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, ChatColor.translateAlternateColorCodes('&', String.valueOf(obj))));
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return true;

        }

        else if (command.getName().equalsIgnoreCase("store")){
            try {
                if (((boolean) getInstance().getConfig().get("store-status"))) {
                    for (Object obj : (List) getInstance().getConfig().get("store")) {
                        commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, ChatColor.translateAlternateColorCodes('&', String.valueOf(obj))));
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return true;

        }

        else if (command.getName().equalsIgnoreCase("developmentnick")){
            // Only the first argument becomes the nickname: /developmentnick &cBob extra sets both
            // names to "§cBob" and ignores "extra". The reply's %player% is read after the change,
            // so it shows the new nickname.
            try {
                if (commandArgs.length == 0) {
                    return false;
                }
                ((Player) commandSender).setPlayerListName(ChatColor.translateAlternateColorCodes('&', commandArgs[0]));
                ((Player) commandSender).setDisplayName(ChatColor.translateAlternateColorCodes('&', commandArgs[0]));
                commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("nick")).replace("%player%", String.valueOf(((Player) commandSender).getDisplayName()))));
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return true;

        }

        else if (command.getName().equalsIgnoreCase("discord")){
            try {
                if (((boolean) getInstance().getConfig().get("discord-status"))) {
                    for (Object obj : (List) getInstance().getConfig().get("discord")) {
                        commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, ChatColor.translateAlternateColorCodes('&', String.valueOf(obj))));
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return true;

        }

        else if (command.getName().equalsIgnoreCase("help")){
            try {
                if (((boolean) getInstance().getConfig().get("help-status"))) {
                    for (Object obj : (List) getInstance().getConfig().get("help")) {
                        commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, ChatColor.translateAlternateColorCodes('&', String.valueOf(obj))));
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return true;

        }

        else if (command.getName().equalsIgnoreCase("gmsp")){
            try {
                ((HumanEntity) commandSender).setGameMode(GameMode.SPECTATOR);
                commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("gamemode.spectator")).replace("%player%",
                        String.valueOf(((Player) commandSender).getDisplayName())))));
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return true;

        }

        else if (command.getName().equalsIgnoreCase("feed")){
            // 20 is the full food bar; saturation and exhaustion are left as they are.
            try {
                ((HumanEntity) commandSender).setFoodLevel(20);
                commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("misc.feed")).replace("%player%", String.valueOf(((Player) commandSender).getDisplayName())))));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return true;

        }

        else if (command.getName().equalsIgnoreCase("website")){
            try {
                if (((boolean) getInstance().getConfig().get("website-status"))) {
                    for (Object obj : (List) getInstance().getConfig().get("website")) {
                        commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, ChatColor.translateAlternateColorCodes('&', String.valueOf(obj))));
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return true;

        }
		
        // Reached only when the command name matches none of the branches above.
        return true;
    }

    
    public static void procedure(final String procedure, List procedureArgs) throws Exception {
    }

    
    public static Object function(final String function, final List functionArgs) throws Exception {
        return null;
    }

    // Turns an array, collection, iterator or single value into a list
    public static List createList(Object obj) {
        List list = new ArrayList();
        // obj must not be null, since getClass is called first. Arrays are read through reflection
        // so primitive arrays work too: an int[] of 1 and 2 yields a list of the boxed Integers 1
        // and 2. A Collection is copied, an Iterator is drained and left empty, and anything else,
        // a String included, becomes a one-element list.
        if (obj.getClass().isArray())
            for (int len = Array.getLength(obj), i = 0; i < len; i++)
                list.add(Array.get(obj, i));
        else if (obj instanceof Collection)
            list.addAll((Collection) obj);
        else if (obj instanceof Iterator)
            ((Iterator) obj).forEachRemaining(list::add);
        else
            list.add(obj);
        // Each branch fills a new ArrayList, so callers can change the result without touching the
        // source.
        return list;
    }

    public static void createResourceFile(final String path) {
        // path is resolved under the plugin's data folder and, with a leading '/', looked up from
        // the root of the plugin's classpath, so "lang/en.yml" copies the entry /lang/en.yml to
        // lang/en.yml inside the data folder.
        final Path file = getInstance().getDataFolder().toPath().resolve(path);
        // The copy happens only when the target is absent, so a file already on disk is never
        // replaced.
        if (Files.notExists(file)) {
            try (final InputStream inputStream = PluginMain.class.getResourceAsStream('/' + path)) {
                // Parent folders are created first because Files.copy does not create them; for
                // "lang/en.yml" this makes the lang folder.
                Files.createDirectories(file.getParent());
                Files.copy(inputStream, file);
            }
            catch (IOException e) {
                // IOExceptions are printed and swallowed, so the caller cannot tell whether the
                // file was written.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when called before onEnable has run.
     */
    public static PluginMain getInstance(){
        return instance;
    }

    /**
     * Sound.valueOf needs the exact enum constant name, case included, or it throws
     * IllegalArgumentException and nothing plays; the exception goes back to Bukkit's event
     * dispatch, which logs it. Volume and pitch pass through String.valueOf and
     * Double.parseDouble, so YAML 1 and 0.5 both work, ending as 1.0f and 0.5f. The sound is
     * played to the picking player only.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void playPickupSound(PlayerPickupItemEvent event)throws Exception{
        event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.valueOf(String.valueOf(PluginMain.getInstance().getConfig().get("pickupsound.sound"))),(float) Double.parseDouble(String.valueOf(PluginMain.getInstance().getConfig().get("pickupsound.volume"))),(float) Double.parseDouble(String.valueOf(PluginMain.getInstance().getConfig().get("pickupsound.pitch"))));
    }

    /**
     * Both donator-status and the coreessentials.donator.join permission are needed. A player who
     * also holds coreessentials.player.join while player-status is true gets a second broadcast
     * line from announcePlayerJoin, since the two handlers run independently.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void announceDonatorJoin(PlayerJoinEvent event)throws Exception{
        if ((boolean) PluginMain.getInstance().getConfig().get("donator-status")){
        if (event.getPlayer().hasPermission("coreessentials.donator.join")){
            Bukkit.broadcastMessage(PlaceholderAPI.setPlaceholders(event.getPlayer(), ChatColor.translateAlternateColorCodes('&', String.valueOf(PluginMain.getInstance().getConfig().get("joinmessages.donator-join")).replace("%player%", String.valueOf(event.getPlayer().getDisplayName())))));
        }}
    }

    /**
     * Unlike the announcements, each welcomemotd line goes only to the joining player, in list
     * order.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void sendWelcomeMotd(PlayerJoinEvent event)throws Exception{
        if ((boolean) PluginMain.getInstance().getConfig().get("motd-status")){
        for (Object obj: (List) PluginMain.getInstance().getConfig().get("welcomemotd")){
            event.getPlayer().sendMessage(PlaceholderAPI.setPlaceholders(event.getPlayer(), ChatColor.translateAlternateColorCodes('&', String.valueOf(obj))));
        }}
    }

    /**
     * No status flag guards this sound, so every join plays it; the joinsound.* keys are parsed
     * the same way as pickupsound.*.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void playJoinSound(PlayerJoinEvent event)throws Exception{
        event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.valueOf(String.valueOf(PluginMain.getInstance().getConfig().get("joinsound.sound"))),(float) Double.parseDouble(String.valueOf(PluginMain.getInstance().getConfig().get("joinsound.volume"))),(float) Double.parseDouble(String.valueOf(PluginMain.getInstance().getConfig().get("joinsound.pitch"))));

    }

    /**
     * Each of the five placeholders is backed by a lambda called with the value passed in at
     * lookup time, and each returns null when its lookup throws. Because prefix reads the config
     * inside its lambda, its text follows the current config without registering again.
     */
    public static void registerPlaceholders(){
        PapiHook papiHook = new PapiHook();
        papiHook.registerPlaceholder("mobkills", p -> {
            try {
                return String.valueOf(p.getStatistic(Statistic.MOB_KILLS));
            }
            catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        });
        papiHook.registerPlaceholder("playtime", p -> {
            try {
                // The statistic is returned raw; Minecraft counts it in ticks, so one hour of play
                // shows as 72000.
                return String.valueOf(p.getStatistic(Statistic.PLAY_ONE_MINUTE));
            }
            catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        });
        papiHook.registerPlaceholder("deaths", p -> {
            try {
                return String.valueOf(p.getStatistic(Statistic.DEATHS));
            }
            catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        });
        papiHook.registerPlaceholder("prefix", p -> {
            try {
                // %player% is replaced before color translation, so any '&' codes left in a
                // display name are translated too.
                return ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("prefix")).replace("%player%", String.valueOf(p.getDisplayName())));
            }
            catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        });
        papiHook.registerPlaceholder("kills", p -> {
            try {
                return String.valueOf(p.getStatistic(Statistic.PLAYER_KILLS));
            }
            catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        });
    }

    /**
     * Only the event's own join message is changed; the announcements from the other join handlers
     * are separate messages and still go out. All join handlers here share NORMAL priority, so no
     * order between them should be relied on.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void hideDefaultJoinMessage(PlayerJoinEvent event)throws Exception{
        if ((boolean) PluginMain.getInstance().getConfig().get("default-join-status") ){
        event.setJoinMessage("");
        }
    }

    /**
     * The quit counterpart, driven by its own default-leave-status flag rather than the join flag.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void hideDefaultQuitMessage(PlayerQuitEvent event)throws Exception{
        if ((boolean) PluginMain.getInstance().getConfig().get("default-leave-status") ){
        event.setQuitMessage("");
        }
    }

    /**
     * Shares donator-status with the join announcement, so one flag turns both donator messages on
     * or off; the permission is the separate coreessentials.donator.leave node.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void announceDonatorLeave(PlayerQuitEvent event)throws Exception{
        if ((boolean) PluginMain.getInstance().getConfig().get("donator-status")){
        if (event.getPlayer().hasPermission("coreessentials.donator.leave")){
            Bukkit.broadcastMessage(PlaceholderAPI.setPlaceholders(event.getPlayer(), ChatColor.translateAlternateColorCodes('&', String.valueOf(PluginMain.getInstance().getConfig().get("leavemessages.donator-leave")).replace("%player%", String.valueOf(event.getPlayer().getDisplayName())))));
        }}
    }

    /**
     * Title and subtitle are built the same way as chat messages; there is no status flag, so
     * every joining player gets the title.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void sendJoinTitle(PlayerJoinEvent event)throws Exception{
        event.getPlayer().sendTitle(PlaceholderAPI.setPlaceholders(event.getPlayer(), ChatColor.translateAlternateColorCodes('&', String.valueOf(PluginMain.getInstance().getConfig().get("jointitle.title")).replace("%player%", String.valueOf(event.getPlayer().getDisplayName())))),PlaceholderAPI.setPlaceholders(event.getPlayer(), ChatColor.translateAlternateColorCodes('&', String.valueOf(PluginMain.getInstance().getConfig().get("jointitle.subtitle")).replace("%player%", String.valueOf(event.getPlayer().getDisplayName())))));
    }

    /**
     * player-status gates both this and announcePlayerLeave, while join and leave each check their
     * own permission node.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void announcePlayerJoin(PlayerJoinEvent event)throws Exception{
        if ((boolean) PluginMain.getInstance().getConfig().get("player-status")){
        if (event.getPlayer().hasPermission("coreessentials.player.join")){
            Bukkit.broadcastMessage(PlaceholderAPI.setPlaceholders(event.getPlayer(), ChatColor.translateAlternateColorCodes('&', String.valueOf(PluginMain.getInstance().getConfig().get("joinmessages.player-join")).replace("%player%", String.valueOf(event.getPlayer().getDisplayName())))));
        }}
    }

    /**
     * Runs on quit; the leavemessages.player-leave text is filled for the leaving player before it
     * is broadcast to the server.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void announcePlayerLeave(PlayerQuitEvent event)throws Exception{
        if ((boolean) PluginMain.getInstance().getConfig().get("player-status")){
        if (event.getPlayer().hasPermission("coreessentials.player.leave")){
            Bukkit.broadcastMessage(PlaceholderAPI.setPlaceholders(event.getPlayer(), ChatColor.translateAlternateColorCodes('&', String.valueOf(PluginMain.getInstance().getConfig().get("leavemessages.player-leave")).replace("%player%", String.valueOf(event.getPlayer().getDisplayName())))));
        }}
    }

}

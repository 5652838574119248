/*
 * Runs the plugin's compiled classes end to end: start builds a new StandInServer over the
 * temporary folder, whose printed lines land in one shared byte buffer, then loads target/classes,
 * which enables the plugin. run empties that buffer, feeds console lines through handle and
 * returns just what they printed; edit rewrites config.yml in place, and a test that calls start
 * again gets a second server that reads the changed file from the same folder. Every check is on
 * printed text, where each player's lines begin with that player's name in brackets and console
 * lines with [console].
 */
package vb.$coreessentials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Statistic;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;

/**
 * Each test runs the plugin from target/classes on the stand-in server, over a fresh data folder, and types the
 * lines that a user of the server's console would type.
 */
class PluginMainTest {

    /**
     * JUnit supplies a new empty directory for each test, so each test's first start finds no
     * config.yml.
     */
    @TempDir
    File folder;

    /**
     * Shared by every server a test starts, since start passes this same buffer to each one.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StandInServer server;

    @BeforeEach
    void start() throws Exception {
        server = new StandInServer(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
        // Needs plugin.yml and the compiled classes in target/classes, so the main sources must be
        // built before the tests run.
        server.load(new File("target/classes"));
    }

    private String run(String... lines) {
        // Emptying first keeps earlier output, such as greetings printed during setup, out of the
        // returned text.
        output.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    /** Replaces texts in the data folder's config.yml, in pairs: what, then by what. */
    private void edit(String... replacements) throws Exception {
        // The server puts each plugin's data folder at plugins/ plus the name from plugin.yml,
        // which this path expects to be coreessentials.
        Path config = folder.toPath().resolve("plugins/coreessentials/config.yml");
        String text = Files.readString(config);
        // String.replace swaps every occurrence, not only the first; an absent text leaves the
        // file unchanged, and an odd argument count throws on its last text.
        for (int i = 0; i < replacements.length; i += 2) {
            text = text.replace(replacements[i], replacements[i + 1]);
        }
        Files.writeString(config, text);
    }

    @Test
    void enableWritesTheDefaultConfigOnlyOnceAndRegistersThePlaceholders() throws Exception {
        Path config = folder.toPath().resolve("plugins/coreessentials/config.yml");
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), Files.readString(config));

        // Appending a marker and starting a second server checks that enabling again keeps an
        // existing config.yml rather than overwriting it.
        Files.writeString(config, "# edited\n", StandardOpenOption.APPEND);
        start();
        StandInPlayer steve = server.join("Steve");
        assertTrue(Files.readString(config).endsWith("# edited\n"));

        steve.setStatistic(Statistic.DEATHS, 3);
        // PlaceholderAPI's expansion map is static, so the hook from the second start has replaced
        // the first under coreessentials; with DEATHS at 3, the deaths placeholder must give 3.
        assertEquals("Deaths: 3", PlaceholderAPI.setPlaceholders(steve, "Deaths: %coreessentials_deaths%"));
    }

    @Test
    void flyTogglesFlightAndAFailingCommandGivesNoReply() {
        run("join Steve");
        // The reply comes first, then the show line, whose game mode and flight fields the prefix
        // covers; the rest of that line is not checked.
        assertTrue(run("Steve /fly", "show Steve").startsWith("[Steve] §aFlight: §ftrue\nSteve: game mode SURVIVAL, flight true,"));
        assertEquals("[Steve] §aFlight: §ffalse\n", run("Steve /fly"));
        // From the console, /fly prints nothing at all, not even the usage, which the server sends
        // only when onCommand returns false.
        assertEquals("", run("/fly"));
    }

    @Test
    void gameModeCommandsSetTheirMode() {
        run("join Steve");
        // Each entry pairs a command with its mode name; the upper-cased name is how show prints
        // the GameMode constant, so gmc must give CREATIVE.
        for (String mode : new String[] {"gmc creative", "gma adventure", "gmsp spectator", "gms survival"}) {
            String[] words = mode.split(" ");
            assertTrue(run("Steve /" + words[0], "show Steve").startsWith("[Steve] §aGame mode of Steve set to " + words[1]
                    + ".\nSteve: game mode " + words[1].toUpperCase() + ","), mode);
        }
    }

    @Test
    void godTogglesInvulnerability() {
        run("join Steve");
        assertTrue(run("Steve /god", "show Steve").startsWith("[Steve] §aGod mode: §ftrue\nSteve: game mode SURVIVAL, flight false, invulnerable true,"));
        assertEquals("[Steve] §aGod mode: §ffalse\n", run("Steve /god"));
    }

    @Test
    void healRestoresHealth() {
        run("join Steve", "set Steve health 5");
        // Health 5 must go back to 20.0, the default maximum, printed as a double.
        assertTrue(run("Steve /heal", "show Steve").matches("\\[Steve] §aSteve was healed.\n.*, health 20.0, .*\n"));
    }

    @Test
    void feedFillsTheFoodLevel() {
        run("join Steve", "set Steve food 3");
        assertTrue(run("Steve /feed", "show Steve").matches("\\[Steve] §aSteve was fed.\n.*, food 20, .*\n"));
    }

    @Test
    void infoPagesSendTheirListWhileTheirStatusIsOn() throws Exception {
        // help-status is switched off and a vote-status: false line is inserted above the vote:
        // key; the test expects /help to go silent while /vote still answers.
        edit("help-status: true", "help-status: false", "vote:", "vote-status: false\nvote:");
        start();
        run("join Steve");
        assertEquals("[Steve] §bTwitter: §fhttps://twitter.com/example\n", run("Steve /twitter"));
        assertEquals("", run("Steve /help"));
        assertEquals("[Steve] §bVote: §fhttps://example.com/vote\n", run("Steve /vote"));
    }

    @Test
    void cereloadRereadsTheConfig() throws Exception {
        run("join Steve");
        // The file changes while the plugin runs, so the new text can only appear if /cereload
        // rereads config.yml before it replies.
        edit("&aThe configuration was reloaded.", "&aReloaded anew.");
        assertEquals("[Steve] §aReloaded anew.\n", run("Steve /cereload"));
    }

    @Test
    void broadcastReachesEveryPlayerWithItsHover() throws Exception {
        run("join Steve", "join Alex");
        // The arguments hold quotes and an & code: &c must become §c, and inside the JSON each
        // quote is escaped with a backslash.
        String sent = run("Steve /broadcast Hello \"all\" &cnow");
        String text = "\"text\":\"§6[Broadcast] §fHello \\\"all\\\" §cnow\"";
        for (String name : new String[] {"Steve", "Alex"}) {
            // (?s) lets .* cross lines, since the two players' lines may come in either order;
            // backslashes and [ in the expected JSON are escaped for the regex, and \d\d:\d\d
            // matches the sending time in the hover.
            assertTrue(sent.matches("(?s).*\\[" + name + "] \\{\"hoverEvent\":\\{\"action\":\"show_text\",\"contents\":\"§7Sent by Steve at \\d\\d:\\d\\d\"},"
                    + text.replace("\\", "\\\\").replace("[", "\\[") + "}\n.*"), sent);
        }
        // With no message the command returns false, and the server sends the usage from
        // plugin.yml.
        assertEquals("[Steve] /broadcast <message>\n", run("Steve /broadcast"));
        // Typed at the console, it reaches no one, the two online players included.
        assertEquals("", run("/broadcast Hello"));

        // With every enabled: true turned false, the broadcast goes out as plain text without JSON
        // or hover, and only to the player, not the console.
        edit("enabled: true", "enabled: false");
        start();
        run("join Steve");
        assertEquals("[Steve] §6[Broadcast] §fHello\n", run("Steve /broadcast Hello"));
    }

    @Test
    void nicknamesAreSetAndReset() {
        run("join Steve");
        // The first command sets §bStar as both display and list name; the second, which has no
        // argument, gets the usage.
        assertTrue(run("Steve /developmentnick &bStar", "Steve /developmentnick", "show Steve")
                .matches("\\[Steve] §aYour nickname is now §bStar§a.\n\\[Steve] /developmentnick <nickname>\n.*, display name §bStar, list name §bStar\n"));
        assertTrue(run("Steve /developmnetresetnick", "show Steve")
                .matches("\\[Steve] §aYour nickname was reset to Steve.\n.*, display name Steve, list name Steve\n"));
    }

    /** Asserts that the output holds each of the lines, in any order, since handlers run in no set order. */
    private static void assertLines(String output, String... lines) {
        // Only the line's end is anchored, by its newline, so an expected line also matches as the
        // tail of a longer one.
        for (String line : lines) {
            assertTrue(output.contains(line + "\n"), line + " in:\n" + output);
        }
    }

    @Test
    void joinGreetsByPermissionAndStatus() throws Exception {
        // The words after the name are the only permissions the player holds.
        String joined = run("join Steve coreessentials.donator.join coreessentials.player.join");
        assertLines(joined, "[console] §6Donator Steve joined the server!", "[Steve] §7Steve joined the server.",
                "[Steve] §6Welcome, §7[§bMember§7] §fSteve§6!", "[Steve] title: §6Welcome | §fSteve",
                "[Steve] sound: ENTITY_PLAYER_LEVELUP 1.0 1.0");
        // A player with the join permissions must not see the default yellow message, and a player
        // without them gets no join line at all.
        assertFalse(joined.contains("joined the game"));
        assertFalse(run("join Alex").contains("joined the"));

        // Turns off the donator, MOTD and default-join switches and names a sound the Sound enum
        // lacks; the join must still give the title, the §7 line and the default yellow message,
        // in five lines in all.
        edit("donator-status: true", "donator-status: false", "motd-status: true", "motd-status: false",
                "default-join-status: true", "default-join-status: false", "ENTITY_PLAYER_LEVELUP", "NO_SUCH_SOUND");
        start();
        joined = run("join Steve coreessentials.donator.join coreessentials.player.join");
        assertLines(joined, "[Steve] title: §6Welcome | §fSteve", "[Steve] §7Steve joined the server.", "[Steve] §eSteve joined the game");
        assertEquals(5, joined.lines().count(), joined);
    }

    @Test
    void quitSaysGoodbyeByPermissionAndStatus() throws Exception {
        // Alex stays online to receive Steve's quit lines.
        run("join Steve coreessentials.donator.leave coreessentials.player.leave", "join Alex");
        assertLines(run("quit Steve"), "[Alex] §6Donator Steve left the server.", "[Alex] §7Steve left the server.");
        // Empty output for Alex, who holds no leave permission, means the quit message became null
        // or empty, since the server announces only a non-empty one.
        assertEquals("", run("quit Alex"));

        edit("default-leave-status: true", "default-leave-status: false", "player-status: true", "player-status: false");
        start();
        run("join Steve coreessentials.player.leave");
        // With the default-leave switch off, the yellow default stays and goes first to Steve,
        // still in the player map during the event, then to the console.
        assertEquals("[Steve] §eSteve left the game\n[console] §eSteve left the game\n", run("quit Steve"));
    }

    @Test
    void pickupPlaysTheSound() {
        run("join Steve");
        assertEquals("[Steve] sound: ENTITY_ITEM_PICKUP 0.5 1.0\n", run("pickup Steve"));
    }

    @Test
    void statsShowThePlayersStatistics() {
        // Statistic names are upper-cased into Statistic constants; the 72000 play_one_minute
        // ticks must be shown raw, not turned into minutes or hours.
        run("join Steve", "set Steve player_kills 1", "set Steve deaths 2", "set Steve mob_kills 3", "set Steve play_one_minute 72000");
        assertEquals("[Steve] §7Kills: §f1\n[Steve] §7Deaths: §f2\n[Steve] §7Mob kills: §f3\n[Steve] §7Playtime (ticks): §f72000\n",
                run("Steve /stats"));
    }
}

package vb.$coreessentials;

import static org.junit.jupiter.api.Assertions.assertEquals;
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
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;

/** Each test runs the plugin from target/classes on the stand-in server, over a fresh data folder. */
class PluginMainTest {

    @TempDir
    File folder;

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    private StandInServer start() throws Exception {
        StandInServer server = new StandInServer(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
        server.load(new File("target/classes"));
        return server;
    }

    @Test
    void enableWritesTheDefaultConfigOnlyOnceAndRegistersThePlaceholders() throws Exception {
        start();
        Path config = folder.toPath().resolve("plugins/coreessentials/config.yml");
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), Files.readString(config));

        Files.writeString(config, "# edited\n", StandardOpenOption.APPEND);
        StandInPlayer steve = start().join("Steve");
        assertTrue(Files.readString(config).endsWith("# edited\n"));

        steve.setStatistic(Statistic.DEATHS, 3);
        assertEquals("Deaths: 3", PlaceholderAPI.setPlaceholders(steve, "Deaths: %coreessentials_deaths%"));
    }
}

// Stand-in of the Bukkit API (not served here): only the members that are called.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private final Map<?, ?> root;

    /** Reads the YAML file; a missing file gives an empty configuration. */
    public FileConfiguration(File file) {
        Map<?, ?> map = null;
        if (file.exists()) {
            try (Reader reader = Files.newBufferedReader(file.toPath())) {
                // Malformed YAML throws here, whereas Bukkit's YamlConfiguration logs the error
                // and yields an empty configuration.
                map = new Yaml().load(reader);
            }
            catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        root = map == null ? Map.of() : map;
    }

    /** The value at a dotted path such as "misc.fly", or null where a key is missing. */
    public Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }
}

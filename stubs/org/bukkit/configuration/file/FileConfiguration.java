// Stand-in for the Bukkit API (not the real library): a configuration read from and saved to a YAML
// file with SnakeYAML; every key is read back as a string.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {
    private FileConfiguration(Map<String, Object> values) {
        super(values);
    }

    /** The file's settings; an absent or empty file gives an empty configuration. */
    public static FileConfiguration load(File file) {
        Object root = null;
        if (file.exists()) {
            try (InputStream in = Files.newInputStream(file.toPath())) {
                root = new Yaml().load(in);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
        return new FileConfiguration(stringKeys(root));
    }

    private static Map<String, Object> stringKeys(Object node) {
        Map<String, Object> copy = new LinkedHashMap<String, Object>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                Object value = entry.getValue();
                copy.put(String.valueOf(entry.getKey()), value instanceof Map ? stringKeys(value) : value);
            }
        }
        return copy;
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(values, out);
        }
    }
}

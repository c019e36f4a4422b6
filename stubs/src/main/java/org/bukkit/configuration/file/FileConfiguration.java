// Stand-in for the server's API: flat YAML settings, written through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    /**
     * Paths are flat keys here; Bukkit reads dots as nested sections.
     */
    protected final Map<String, Object> values = new LinkedHashMap<>();

    public int getInt(String path) { return values.get(path) instanceof Number number ? number.intValue() : 0; }

    public double getDouble(String path) { return values.get(path) instanceof Number number ? number.doubleValue() : 0; }

    public boolean getBoolean(String path) { return Boolean.TRUE.equals(values.get(path)); }

    public String getString(String path) {
        Object value = values.get(path);
        return value == null ? null : value.toString();
    }

    public void set(String path, Object value) { values.put(path, value); }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        // No parent folders are made, unlike Bukkit's save.
        try (Writer writer = new FileWriter(file, StandardCharsets.UTF_8)) {
            new Yaml(options).dump(values, writer);
        }
    }
}

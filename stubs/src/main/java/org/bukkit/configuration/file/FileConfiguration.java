// Stand-in for the Paper API (see README).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A YAML file of top-level keys, with defaults. */
public class FileConfiguration {
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final FileConfigurationOptions options = new FileConfigurationOptions();

    public FileConfigurationOptions options() {
        return options;
    }

    /** The value, else the default, else false. */
    public boolean getBoolean(String path) {
        // A stored value that is not a Boolean gives false here, where Bukkit falls back to the
        // default.
        return values.getOrDefault(path, defaults.get(path)) instanceof Boolean value && value;
    }

    public void set(String path, Object value) {
        values.put(path, value);
    }

    public void addDefaults(Map<String, Object> defaults) {
        this.defaults.putAll(defaults);
    }

    public void load(File file) throws IOException {
        Map<String, Object> read = new Yaml().load(Files.readString(file.toPath()));
        if (read != null) {
            values.putAll(read);
        }
    }

    /** With copyDefaults on, the defaults that no value overrides are written too. */
    public void save(File file) throws IOException {
        Map<String, Object> written = new LinkedHashMap<>();
        if (options.copyDefaults()) {
            written.putAll(defaults);
        }
        written.putAll(values);
        DumperOptions style = new DumperOptions();
        style.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), new Yaml(style).dump(written));
    }
}

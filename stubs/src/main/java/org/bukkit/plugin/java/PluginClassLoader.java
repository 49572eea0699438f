// Stand-in for the Paper API (see README).
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** Loads one plug-in jar as Paper does: reads its plugin.yml and creates its main class. */
public final class PluginClassLoader extends URLClassLoader {
    private final Map<String, Object> description;
    private final JavaPlugin plugin;

    public PluginClassLoader(File jar, ClassLoader parent) throws ReflectiveOperationException, IOException {
        super(new URL[] {jar.toURI().toURL()}, parent);
        try (InputStream in = findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        // A main class that is not a JavaPlugin fails here with ClassCastException, where Paper
        // reports an invalid plug-in.
        plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, this).getDeclaredConstructor().newInstance();
        plugin.init(this, (String) description.get("name"));
    }

    /** plugin.yml as read. */
    public Map<String, Object> getDescription() {
        return description;
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }
}

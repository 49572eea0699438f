// Stand-in for the Paper API (see README).
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
    private PluginClassLoader loader;
    private String name;
    private File configFile;
    private FileConfiguration config;

    final void init(PluginClassLoader loader, String name) {
        this.loader = loader;
        this.name = name;
        this.configFile = new File(new File("plugins", name), "config.yml");
    }

    public static JavaPlugin getProvidingPlugin(Class<?> clazz) {
        return ((PluginClassLoader) clazz.getClassLoader()).getPlugin();
    }

    public void onLoad() {
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public String getName() {
        return name;
    }

    public PluginCommand getCommand(String name) {
        PluginCommand command = Bukkit.getPluginCommand(name);
        return command != null && command.getPlugin() == this ? command : null;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /** Rereads config.yml, with the jar's config.yml as its defaults. */
    public void reloadConfig() {
        config = new FileConfiguration();
        // A jar without config.yml makes findResource give null and this line throw here, where
        // Paper just loads the file with no defaults.
        try (InputStream defaults = loader.findResource("config.yml").openStream()) {
            config.addDefaults(new Yaml().load(defaults));
            if (configFile.exists()) {
                config.load(configFile);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes the jar's config.yml unless the file is there already. */
    public void saveDefaultConfig() {
        if (!configFile.exists()) {
            try (InputStream in = loader.findResource("config.yml").openStream()) {
                configFile.getParentFile().mkdirs();
                Files.copy(in, configFile.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}

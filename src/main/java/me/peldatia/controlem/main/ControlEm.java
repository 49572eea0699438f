/*
 * Runs the plugin's lifecycle and owns one shared instance of each manager, created in the
 * constructor; each manager gets a reference back to the plugin and reaches the others through its
 * getters. The server calls onLoad before onEnable. onLoad creates and loads the advancement
 * library's main object. onEnable then opens its SQLite store, fetches the API instance, registers
 * the control command and listener, and last loads the configuration and settings.
 * getAdvancementAPI returns null until onEnable has run.
 */
package me.peldatia.controlem.main;

import com.fren_gor.ultimateAdvancementAPI.AdvancementMain;
import com.fren_gor.ultimateAdvancementAPI.UltimateAdvancementAPI;

import java.io.File;

import me.peldatia.controlem.commands.ControlCommand;
import me.peldatia.controlem.commands.tabcomplete.ControlCommandTabCompleter;
import me.peldatia.controlem.listeners.ControlListeners;
import me.peldatia.controlem.utils.ControlManager;
import me.peldatia.controlem.utils.GuiManager;
import me.peldatia.controlem.utils.SettingsManager;
import me.peldatia.controlem.utils.StringManager;
import me.peldatia.controlem.utils.UtilsManager;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class ControlEm extends JavaPlugin {

    private final StringManager stringManager;
    private final ControlManager controlManager;
    private final UtilsManager utilsManager;
    private final SettingsManager settingsManager;
    private final GuiManager guiManager;

    private UltimateAdvancementAPI advancementAPI;
    private AdvancementMain main;

    /**
     * Managers are built before onLoad, and their constructors only store the plugin reference.
     * None may read the config or the advancement API here, because settings load in loadConfig
     * and the API is fetched in onEnable.
     */
    public ControlEm() {
        this.stringManager = new StringManager();
        this.controlManager = new ControlManager(this);
        this.utilsManager = new UtilsManager(this);
        this.settingsManager = new SettingsManager(this);
        this.guiManager = new GuiManager(this);
    }

    @Override
    public void onLoad() {
        // onEnable later calls enableSQLite on this same object, so load must happen here first.
        this.main = new AdvancementMain(this);
        this.main.load();
    }

    @Override
    public void onEnable() {
        // As a java.io.File, this relative path resolves against the server's working directory,
        // not the plugin's data folder.
        this.main.enableSQLite(new File("database.dt"));
        this.advancementAPI = UltimateAdvancementAPI.getInstance(this);

        registerCommands();
        registerEvents();
        loadConfig();
    }

    @Override
    public void onDisable() {
    }

    private void registerCommands() {
        // Bukkit's getCommand returns null for a command the plugin descriptor does not declare,
        // so "control" must be listed there.
        getCommand("control").setExecutor(new ControlCommand(this));
        getCommand("control").setTabCompleter(new ControlCommandTabCompleter(this));
    }

    private void registerEvents() {
        PluginManager pm = Bukkit.getPluginManager();
        pm.registerEvents(new ControlListeners(this), this);
    }

    /**
     * Copies missing default keys into the saved file and re-reads it before building the
     * settings, because Setting reads its value from the config when it is constructed. Calling
     * this again replaces the settings objects with fresh ones read from the file.
     */
    public void loadConfig() {
        getConfig().options().copyDefaults(true);
        saveDefaultConfig();
        reloadConfig();
        saveConfig();
        this.settingsManager.initSettings();
    }

    public StringManager getStringManager() {
        return stringManager;
    }

    public ControlManager getControlManager() {
        return controlManager;
    }

    public UltimateAdvancementAPI getAdvancementAPI() {
        return this.advancementAPI;
    }

    public UtilsManager getUtilsManager() {
        return utilsManager;
    }

    public SettingsManager getSettingsManager() {
        return settingsManager;
    }

    public GuiManager getGuiManager() {
        return guiManager;
    }

}

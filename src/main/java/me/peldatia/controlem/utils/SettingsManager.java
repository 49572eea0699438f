/*
 * Creates and exposes the plugin's settings. initSettings builds each one fresh from the config
 * and must run before any getter is used, because until then the field is null.
 */
package me.peldatia.controlem.utils;

import me.peldatia.controlem.main.ControlEm;
import me.peldatia.controlem.setting.Setting;

public class SettingsManager {

    private Setting operatorsControllable;
    private final ControlEm plugin;

    public SettingsManager(ControlEm plugin) {
        this.plugin = plugin;
    }

    public void initSettings() {
        this.operatorsControllable = new Setting("Operators-Controllable", this.plugin);
    }

    /*
    Getter for settings
     */

    public boolean areOperatorsControllable() {
        return this.operatorsControllable.getSettingValue();
    }

    public Setting getOperatorsControllableSetting() {
        return this.operatorsControllable;
    }

}

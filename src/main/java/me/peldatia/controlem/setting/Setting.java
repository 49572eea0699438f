/*
 * Binds one boolean option to a config path, caching the value read at construction and writing
 * every change straight back to the saved config. getSettingsItem turns the option into a paper
 * GUI item whose lore shows the current value. A left click by a player holding control.settings
 * flips the value, rewrites that lore line, plays a click and reports the change on the action
 * bar. Any other clicker has the inventory closed, hears the error sound and gets the
 * no-permission message.
 */
package me.peldatia.controlem.setting;

import dev.triumphteam.gui.guis.BaseGui;
import dev.triumphteam.gui.guis.GuiItem;

import java.util.List;

import me.peldatia.controlem.main.ControlEm;
import me.peldatia.controlem.utils.SoundManager;
import me.peldatia.controlem.utils.StringManager;
import me.peldatia.controlem.utils.enums.SoundType;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Setting {

    private final String pathToSetting;
    private boolean settingValue;
    private final ControlEm plugin;

    public Setting(String pathToSetting, ControlEm plugin) {
        this.plugin = plugin;
        this.pathToSetting = pathToSetting;

        // Bukkit's getBoolean reads a missing path as false.
        this.settingValue = plugin.getConfig().getBoolean(pathToSetting);
    }

    public String getPathToSetting() {
        return this.pathToSetting;
    }

    public boolean getSettingValue() {
        return this.settingValue;
    }

    public void setSettingValue(boolean newValue) {
        // The file is saved on every change, and the cached field is updated only after the config
        // has been set and saved.
        this.plugin.getConfig().set(this.pathToSetting, newValue);
        this.plugin.saveConfig();

        this.settingValue = newValue;
    }

    /**
     * Example: "Operators-Controllable" becomes "Operators Controllable"; toTitleCase also
     * lowercases everything after each word's first letter.
     */
    public String getPathAsTitle() {
        return StringManager.toTitleCase(this.pathToSetting.replace('-', ' '));
    }

    /**
     * createGuiItem puts an empty line before the given lore, so the lines are: empty,
     * description, edit hint, empty, current setting. The value therefore sits at index 4, the
     * line the click handler overwrites.
     */
    public GuiItem getSettingsItem(int amount, String description, BaseGui gui) {
        GuiItem item = new GuiItem(this.plugin.getGuiManager().createGuiItem(amount, Material.PAPER, StringManager.PRE + "§6" + this.getPathAsTitle(), "§7" + description, "§7§oLeft click to edit", "", "§eCurrent setting: " + StringManager.trueOrFalseColor(this.settingValue) + this.settingValue));
        item.setAction(event -> {
            Player p = (Player) event.getWhoClicked();
            if (p.hasPermission("control.settings")) {
                // Players who have the permission get no response to right, shift or other
                // non-left clicks.
                if (event.getClick() == ClickType.LEFT) {
                    this.setSettingValue(!this.settingValue);
                    ItemStack itemStack = item.getItemStack();
                    ItemMeta itemStackMeta = itemStack.getItemMeta();
                    List<String> lore = itemStackMeta.getLore();
                    lore.set(4, "§eCurrent setting: " + StringManager.trueOrFalseColor(this.settingValue) + this.settingValue);
                    itemStackMeta.setLore(lore);
                    itemStack.setItemMeta(itemStackMeta);

                    // The edited stack is put back on the GuiItem, and gui.update below redraws
                    // the open inventory so the viewer sees the new value.
                    item.setItemStack(itemStack);

                    SoundManager.playSound(p, SoundType.CLICK);
                    p.sendActionBar(Component.text(StringManager.PRE + "§6Setting §e" + this.getPathAsTitle() + " §6has been set to " + StringManager.trueOrFalseColor(this.settingValue) + this.getSettingValue() + "§6!"));
                    gui.update();
                }
            } else {
                p.getOpenInventory().close();
                SoundManager.playSound(p, SoundType.ERROR);
                p.sendMessage(StringManager.NOPERM);
            }
        });
        return item;
    }
}

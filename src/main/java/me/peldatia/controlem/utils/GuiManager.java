/*
 * Builds the settings inventory GUI with Triumph GUI, along with the plain item stacks it shows.
 * openSettingsGui makes a three-row menu with a glass border, the operators setting item from
 * SettingsManager, a placeholder item and a close button. It shows a boss bar while the menu is
 * open and hides it when the menu closes. Setting also calls createGuiItem to build its own item.
 */
package me.peldatia.controlem.utils;

import dev.triumphteam.gui.builder.item.ItemBuilder;
import dev.triumphteam.gui.guis.Gui;
import dev.triumphteam.gui.guis.GuiItem;

import java.util.ArrayList;
import java.util.Arrays;

import me.peldatia.controlem.main.ControlEm;
import me.peldatia.controlem.utils.enums.SoundType;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GuiManager {

    private final String guiTitle = StringManager.PRE + "§6§lControl settings";
    private final String bossBarTitle = StringManager.PRE + "§6§lControl settings " + StringManager.PRE;

    private final ControlEm plugin;

    public GuiManager(ControlEm plugin) {
        this.plugin = plugin;
    }

    /**
     * Always inserts an empty first lore line, so the i-th lore argument lands at index i+1, an
     * offset Setting relies on. With no lore arguments only that empty line remains.
     */
    public ItemStack createGuiItem(int amount, Material mat, String displayName, String... lore) {
        ItemStack itemStack = new ItemStack(mat, amount);
        ItemMeta itemStackMeta = itemStack.getItemMeta();
        ArrayList<String> metaLore = new ArrayList<>();
        metaLore.add("");
        metaLore.addAll(Arrays.asList(lore));
        itemStackMeta.setLore(metaLore);
        itemStackMeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_POTION_EFFECTS);
        itemStackMeta.displayName(Component.text(displayName));
        itemStack.setItemMeta(itemStackMeta);
        return itemStack;
    }

    public GuiItem getCloseGuiItem() {
        GuiItem close = ItemBuilder.from(Material.BARRIER)
                .name(Component.text("§cClose"))
                .lore(Arrays.asList(Component.text(""),
                        Component.text("§7§oClick to close this GUI")))
                .asGuiItem();
        close.setAction(event -> {
            event.getWhoClicked().getOpenInventory().close();
            SoundManager.playSound(event.getWhoClicked(), SoundType.ERROR);
        });
        return close;
    }

    public void openSettingsGui(Player p) {
        Gui gui = Gui.gui()
                .title(Component.text(guiTitle))
                .rows(3)
                .create();
        // Cancels each click inside the GUI so items can't be taken out or moved.
        gui.setDefaultClickAction(event -> event.setCancelled(true));
        // On three rows, fillBorder covers the top and bottom rows and both end slots of the
        // middle row, leaving seven middle slots; addItem below fills the first two of them.
        gui.getFiller().fillBorder(ItemBuilder.from(Material.BLACK_STAINED_GLASS_PANE).name(Component.text("")).glow(true).asGuiItem());

        // Progress 1 shows a full bar, and the title ends with the viewer's display name.
        BossBar bossBar = BossBar.bossBar(Component.text(bossBarTitle).append(p.displayName()), 1, BossBar.Color.YELLOW, BossBar.Overlay.NOTCHED_10);

        gui.addItem(plugin.getSettingsManager().getOperatorsControllableSetting().getSettingsItem(1, "Edit whether operators can be controlled", gui));

        GuiItem moreSoon = ItemBuilder.from(Material.PAPER).amount(2).name(Component.text(StringManager.PRE + "§6More settings coming soon...")).asGuiItem();
        moreSoon.setAction(event -> SoundManager.playSound(p, SoundType.ERROR));
        gui.addItem(moreSoon);

        // Row 3, column 5 is the middle of the bottom border, so the close button replaces one
        // glass pane there.
        gui.setItem(3, 5, getCloseGuiItem());

        p.showBossBar(bossBar);
        // The boss bar is removed only when this GUI closes.
        gui.setCloseGuiAction(event -> p.hideBossBar(bossBar));
        gui.open(p);

    }

}

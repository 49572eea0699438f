// Stand-in for the Paper API (see README).
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {
    private final int slot;
    private final ClickType click;
    private final InventoryAction action;

    public InventoryClickEvent(InventoryView view, int slot, ClickType click, InventoryAction action) {
        super(view);
        this.slot = slot;
        this.click = click;
        this.action = action;
    }

    public int getSlot() {
        return slot;
    }

    public ClickType getClick() {
        return click;
    }

    public InventoryAction getAction() {
        return action;
    }

    public Inventory getClickedInventory() {
        // Always the top inventory here; Bukkit returns the inventory actually clicked, which may
        // be the top one, the bottom one or null.
        return getInventory();
    }

    public ItemStack getCurrentItem() {
        return getInventory().getItem(slot);
    }
}

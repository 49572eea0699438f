// Stand-in for the Paper API (see README).
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/** What a player has open: a top inventory, or none. */
public class InventoryView {
    private final HumanEntity player;
    private final Inventory top;

    public InventoryView(HumanEntity player, Inventory top) {
        this.player = player;
        this.top = top;
    }

    public HumanEntity getPlayer() {
        return player;
    }

    /**
     * Null with nothing open here; Paper gives the player's crafting inventory.
     */
    public Inventory getTopInventory() {
        return top;
    }

    public void close() {
        player.closeInventory();
    }
}

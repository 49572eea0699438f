// Stand-in for the Paper API (see README).
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;

/**
 * Not cancellable here, unlike Paper's.
 */
public class InventoryOpenEvent extends InventoryEvent {
    public InventoryOpenEvent(InventoryView view) {
        super(view);
    }
}

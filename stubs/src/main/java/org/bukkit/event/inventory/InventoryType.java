// Stand-in for the Paper API (see README).
package org.bukkit.event.inventory;

/**
 * Only a few of Paper's types.
 */
public enum InventoryType {
    CHEST, DISPENSER, WORKBENCH, BREWING, HOPPER, PLAYER
}

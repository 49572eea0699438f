// Stand-in for the Paper API (see README).
package org.bukkit.event.inventory;

/**
 * Two click types here; Bukkit's ClickType has many more.
 */
public enum ClickType {
    LEFT, RIGHT
}

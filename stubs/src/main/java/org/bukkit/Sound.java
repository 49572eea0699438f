// Stand-in for the Paper API (see README).
package org.bukkit;

/**
 * Two sounds here; Bukkit defines many more.
 */
public enum Sound {
    ENTITY_PLAYER_LEVELUP, UI_BUTTON_CLICK
}

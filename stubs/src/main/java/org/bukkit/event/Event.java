// Stand-in for the Paper API (see README).
package org.bukkit.event;

/**
 * No handler list here; Bukkit's Event requires getHandlers.
 */
public abstract class Event {
    public enum Result {
        DENY, DEFAULT, ALLOW
    }
}

// Stand-in for the Paper API (see README).
package org.bukkit.plugin;

public interface Plugin {
    String getName();
}

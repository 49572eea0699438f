// Stand-in for UltimateAdvancementAPI (see README).
package com.fren_gor.ultimateAdvancementAPI;

import java.io.File;

import org.bukkit.plugin.Plugin;

public class AdvancementMain {
    private final Plugin owningPlugin;

    public AdvancementMain(Plugin owningPlugin) {
        this.owningPlugin = owningPlugin;
    }

    public void load() {
    }

    /** The stand-in keeps no advancement data; a database makes the API usable. */
    public void enableSQLite(File file) {
        // The file is ignored here, and no SQLite database is opened.
        UltimateAdvancementAPI.ENABLED.add(owningPlugin);
    }
}

// Stand-in for UltimateAdvancementAPI (see README).
package com.fren_gor.ultimateAdvancementAPI;

import com.fren_gor.ultimateAdvancementAPI.advancement.display.AdvancementFrameType;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

import standin.StandInPlayer;

/**
 * displayCustomToast casts the player to StandInPlayer and prints the toast as text, whereas the
 * library shows a real toast.
 */
public final class UltimateAdvancementAPI {
    static final Set<Plugin> ENABLED = new HashSet<>();

    private UltimateAdvancementAPI() {
    }

    public static UltimateAdvancementAPI getInstance(Plugin plugin) {
        if (!ENABLED.contains(plugin)) {
            throw new IllegalStateException("UltimateAdvancementAPI is not enabled: enable a database first");
        }
        return new UltimateAdvancementAPI();
    }

    /** Shows the toast on the player's output of the stand-in server. */
    public void displayCustomToast(Player player, ItemStack icon, String title, AdvancementFrameType frame) {
        ((StandInPlayer) player).show("toast (" + frame + ", " + icon.getType() + "): " + title);
    }
}

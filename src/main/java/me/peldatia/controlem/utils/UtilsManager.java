/*
 * Builds textured player-head items and shows them as custom advancement toasts through
 * UltimateAdvancementAPI. sendToast skips non-player senders and depends on the API the plugin
 * fetches in onEnable.
 */
package me.peldatia.controlem.utils;

import com.fren_gor.ultimateAdvancementAPI.advancement.display.AdvancementFrameType;

import me.peldatia.controlem.main.ControlEm;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class UtilsManager {

    private final ControlEm plugin;

    public UtilsManager(ControlEm plugin) {
        this.plugin = plugin;
    }

    /**
     * SkullUtil writes the texture URL into the skull meta; the name is set afterwards, and the
     * meta is then stored back on the item.
     */
    public ItemStack getCustomSkullItem(String url, String displayName) {
        ItemStack skullItem = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta skullMeta = (SkullMeta) skullItem.getItemMeta();
        SkullUtil.applyTexture(skullMeta, url);
        skullMeta.displayName(Component.text(displayName));
        skullItem.setItemMeta(skullMeta);
        return skullItem;
    }

    public void sendToast(CommandSender sender, String title) {
        if (!(sender instanceof Player p)) return;
        // The skull is the toast's icon, and GOAL selects the toast's frame style.
        plugin.getAdvancementAPI().displayCustomToast(p, this.getCustomSkullItem("https://textures.minecraft.net/texture/890b1cd0cb10dcc3e99bf4104b10360c9279fa0a2aa7bded1483359b0474e11e", "ignored"), title, AdvancementFrameType.GOAL);
    }
}

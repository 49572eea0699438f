/*
 * Enforces the control rules on player events, asking the plugin's ControlManager on every event
 * who controls whom. Chat and commands of a controlled player are cancelled with a message and the
 * ERROR sound, unless that player's UUID is in the manager's bypass-mute set. A controller's
 * command ending in "?" is cancelled and replayed through the victim's chat, which fires onCommand
 * again for the victim. The set is filled before that call and emptied after it, so only the
 * replayed command gets through. A quit by either party stops the Control they belong to.
 */
package me.peldatia.controlem.listeners;

import io.papermc.paper.event.player.AsyncChatEvent;

import me.peldatia.controlem.control.Control;
import me.peldatia.controlem.main.ControlEm;
import me.peldatia.controlem.utils.ControlManager;
import me.peldatia.controlem.utils.SoundManager;
import me.peldatia.controlem.utils.StringManager;
import me.peldatia.controlem.utils.enums.SoundType;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class ControlListeners implements Listener {

    private final ControlEm plugin;

    public ControlListeners(ControlEm plugin) {
        this.plugin = plugin;
    }

    /**
     * A controller's command that ends in "?" is run by the victim instead, without the "?". The
     * victim stands in bypassMute only while that command runs, so it is not blocked.
     */
    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent event) {
        Player p = event.getPlayer();
        ControlManager controlManager = plugin.getControlManager();
        if (controlManager.isControlling(p) && event.getMessage().endsWith("?")) {
            event.setCancelled(true);
            Player victim = controlManager.getControl(p).getVictim();
            controlManager.getBypassMute().add(victim.getUniqueId());
            // Cuts off the final "?": "/control info?" makes the victim issue "/control info", and
            // that nested command event reaches blockIfMuted with the victim in the bypass set.
            victim.chat(event.getMessage().substring(0, event.getMessage().length() - 1));
            controlManager.getBypassMute().remove(victim.getUniqueId());
        }
        else {
            blockIfMuted(p, event);
        }
    }

    @EventHandler
    public void onChat(AsyncChatEvent event) {
        blockIfMuted(event.getPlayer(), event);
    }

    /**
     * A control ends when its controller or its victim leaves.
     */
    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        Player p = event.getPlayer();
        ControlManager controlManager = plugin.getControlManager();
        // Controllers are checked first; the null check covers a quitter who is in no control.
        Control c = controlManager.isControlling(p) ? controlManager.getControl(p) : controlManager.getVictimControl(p);
        if (c != null) {
            c.stop();
        }
    }

    /**
     * A controlled player can neither chat nor run commands of their own.
     */
    private void blockIfMuted(Player p, Cancellable event) {
        if (plugin.getControlManager().isBeingControlled(p) && !plugin.getControlManager().getBypassMute().contains(p.getUniqueId())) {
            event.setCancelled(true);
            p.sendMessage(StringManager.PREFIX + "§cYou can't do this while you are being controlled!");
            SoundManager.playSound(p, SoundType.ERROR);
        }
    }
}

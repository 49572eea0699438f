/*
 * Suggests the first argument of /control to senders holding control.use. "info" is always
 * offered, "stop" only to a player who is controlling, and "settings" to players with
 * control.settings. It also offers online players who are neither controlling nor controlled, are
 * controllable and are not the sender. Candidates are filtered by the typed prefix, sorted and
 * returned. In all other cases it returns null, so Bukkit uses its default completions.
 */
package me.peldatia.controlem.commands.tabcomplete;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.peldatia.controlem.main.ControlEm;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ControlCommandTabCompleter implements TabCompleter {

    private final ControlEm plugin;

    public ControlCommandTabCompleter(ControlEm plugin) {
        this.plugin = plugin;
    }

    @Nullable
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, @NotNull String[] args) {
        // Only the first argument is completed, and later arguments fall through to null.
        if (cmd.getName().equalsIgnoreCase("control") && sender.hasPermission("control.use") && args.length == 1) {
            List<String> completions = new ArrayList<>();
            List<String> commandCompletions = new ArrayList<>(List.of("info"));
            if (sender instanceof Player p) {
                if (plugin.getControlManager().isControlling(p)) {
                    commandCompletions.add("stop");
                }
            }
            if (sender instanceof Player p && p.hasPermission("control.settings")) {
                commandCompletions.add("settings");
            }
            // Each online player must pass all four filters, which mirror the start-control checks
            // in ControlCommand, so only names that could currently be controlled are offered.
            Bukkit.getOnlinePlayers().stream()
                    .filter(all -> !plugin.getControlManager().isControlling(all))
                    .filter(all -> !plugin.getControlManager().isBeingControlled(all))
                    .filter(all -> plugin.getControlManager().isControllable(all))
                    .filter(all -> all != sender).forEach(all -> commandCompletions.add(all.getName()));
            // Keeps candidates that start with the typed text, ignoring case, so typing "st" keeps
            // "stop" and any listed name beginning with "st".
            StringUtil.copyPartialMatches(args[0], commandCompletions, completions);
            Collections.sort(completions);
            return completions;
        }
        return null;
    }
}

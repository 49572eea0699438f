/*
 * Runs the /control command. With no arguments it prints usage, with more than one it reports an
 * error, and with exactly one it handles "stop", "info" or "settings", or otherwise treats the
 * word as the name of a player to start controlling. Starting a control sends messages and a
 * toast, and creates a Control. It schedules a repeating task that flashes the action bar and
 * keeps the target spectating the controller, then disguises the controller. It adds the Control
 * to the manager's control table and stores the task id in it, so that Control.stop can cancel the
 * task later.
 */
package me.peldatia.controlem.commands;

import java.util.concurrent.atomic.AtomicInteger;

import me.peldatia.controlem.control.Control;
import me.peldatia.controlem.main.ControlEm;
import me.peldatia.controlem.utils.SoundManager;
import me.peldatia.controlem.utils.StringManager;
import me.peldatia.controlem.utils.enums.SoundType;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class ControlCommand implements CommandExecutor {

    /**
     * Gives access to the control, GUI, string and utils managers that every branch below uses.
     */
    private final ControlEm plugin;

    public ControlCommand(ControlEm plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, Command cmd, @NotNull String cmdLabel, String[] args) {
        // If the executor is invoked for a command with another name, nothing is sent and true is
        // still returned.
        if (cmd.getName().equalsIgnoreCase("control")) {
            // ------------------
            // No player given
            // ------------------
            if (args.length == 0) {
                // Senders without permission get only the no-permission message, with no sound.
                if (sender.hasPermission("control.use")) {
                    sender.sendMessage(StringManager.PREFIX + "§6Use §e/" + cmd.getName() + " [player] §6to control a player");
                    sender.sendMessage(StringManager.PREFIX + "§6Use §e/" + cmd.getName() + " stop §6to stop");
                    SoundManager.playSound(sender, SoundType.ERROR);
                }
                else {
                    sender.sendMessage(StringManager.NOPERM);
                }
            }
            // ------------------
            // Command arguments
            // ------------------
            else if (args.length == 1) {
                // Only players can use this command
                if (sender instanceof Player p) {
                    // Subcommand words are matched ignoring case before the player-name branch, so
                    // an argument equal to "stop", "info" or "settings" never reaches the
                    // start-control path.
                    if (args[0].equalsIgnoreCase("stop")) {
                        if (p.hasPermission("control.use")) {
                            // c.stop() sends the end messages, undisguises the players and removes
                            // the Control from the table, so nothing else is needed here.
                            if (plugin.getControlManager().isControlling(p)) {
                                Control c = plugin.getControlManager().getControl(p);
                                c.stop();
                            }
                            else {
                                p.sendMessage(StringManager.PREFIX + "§cYou are not controlling anyone!");
                                SoundManager.playSound(p, SoundType.ERROR);
                            }
                        }
                        else {
                            p.sendMessage(StringManager.NOPERM);
                        }
                    }
                    else if (args[0].equalsIgnoreCase("info")) {
                        if (p.hasPermission("control.info")) {
                            // The count picks the grammar: 1 gives "is" and "control", while 0 or
                            // 3 give "are" and "controls", for example "there are [3] active
                            // controls!".
                            int activeControls = plugin.getControlManager().getActiveControls();
                            String isOrAre = (activeControls == 1 ? "is" : "are");
                            String singularPlural = (activeControls == 1 ? "control" : "controls");
                            if (activeControls == 0) {
                                p.sendMessage(StringManager.PREFIX + "§6Currently there " + isOrAre + " §e" + activeControls + " §6active " + singularPlural + "!");
                            }
                            else {
                                StringBuilder sb = new StringBuilder();
                                // Each entry adds one "controller is controlling victim" line,
                                // with both names read from the cached name map by UUID rather
                                // than from the Player objects.
                                for (Control c : plugin.getControlManager().getControlTable()) {
                                    sb.append("§e")
                                            .append(plugin.getControlManager().getCachedNames().get(c.getController().getUniqueId()))
                                            .append(" §6is controlling §e")
                                            .append(plugin.getControlManager().getCachedNames().get(c.getVictim().getUniqueId()))
                                            .append("\n");
                                }
                                // Drops the trailing "\n" that the loop added after the last pair.
                                String s = sb.substring(0, sb.length() -1);
                                // Passes the leading text, the bracketed count, the pair list s
                                // and the trailing text to the string manager, which builds the
                                // message component.
                                p.sendMessage(plugin.getStringManager().hoverableMessage
                                        (
                                                Component.text(StringManager.PREFIX + "§6Currently there " + isOrAre + " "),
                                                "§e[" + activeControls + "]",
                                                s,
                                                " §6active " + singularPlural + "!"
                                        )
                                );
                            }
                            // Plays a click sound when controls exist and an error sound when
                            // there are none.
                            if (activeControls > 0) {
                                SoundManager.playSound(p, SoundType.CLICK);
                            }
                            else {
                                SoundManager.playSound(p, SoundType.ERROR);
                            }
                        }
                        else {
                            p.sendMessage(StringManager.NOPERM);
                        }
                    }
                    else if (args[0].equalsIgnoreCase("settings")) {
                        if (p.hasPermission("control.settings")) {
                            plugin.getGuiManager().openSettingsGui(p);
                            SoundManager.playSound(p, SoundType.SUCCESS);
                        }
                        else {
                            p.sendMessage(StringManager.NOPERM);
                        }
                    }
                    // Start controlling
                    else {
                        // The checks run in this order: permission, sender not already
                        // controlling, target online, target alive, target not the sender, target
                        // not already controlled, and target controllable. The first one that
                        // fails sends its own message and stops the start.
                        if (p.hasPermission("control.use")) {
                            if (!plugin.getControlManager().isControlling(p)) {
                                // Returns null when no online player matches the argument, which
                                // leads to the notOnline message below.
                                Player target = Bukkit.getPlayer(args[0]);
                                if (target != null) {
                                    if (!target.isDead()) {
                                        // Compares Player object identity to reject the sender
                                        // naming themselves.
                                        if (target != p) {
                                            if (!plugin.getControlManager().isBeingControlled(target)) {
                                                if (plugin.getControlManager().isControllable(target)) {
                                                    p.sendMessage(StringManager.PREFIX + "§6You are controlling §e" + target.getName() + " §6now!");
                                                    p.sendMessage(StringManager.PREFIX + "§6Add a §e\"?\" §6at the end of a command to make §e" + target.getName() + " §6execute it!");
                                                    // Constructing the Control here sets its start time
                                                    // before the toast, the task and the disguise are
                                                    // set up.
                                                    Control control = new Control(target, p, plugin);
                                                    String actionBar = "You are controlling §l" + target.getName() + "!";
                                                    // Send an advancement-like toast, too
                                                    plugin.getUtilsManager().sendToast(p, "§6You are controlling §e§l" + target.getName() + " §6now");
                                                    // Flash actionbar
                                                    String[] actionBars = {"§4" + actionBar, "§c" + actionBar, "§6" + actionBar, "§e" + actionBar};
                                                    // The lambda can capture only effectively final
                                                    // variables, so the frame counter is held in an
                                                    // AtomicInteger that it can change.
                                                    AtomicInteger i = new AtomicInteger(0);
                                                    // The task runs with no delay and then every 10
                                                    // ticks. With four frames, runs at i = 0, 1 and 2
                                                    // send frame i and advance the counter, and the run
                                                    // at i = 3 sends the last frame and resets it to 0,
                                                    // so the colours repeat every 40 ticks.
                                                    int taskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, () -> {
                                                        if (i.get() < actionBars.length - 1) {
                                                            p.sendActionBar(Component.text(actionBars[i.get()]));
                                                            i.set(i.get() + 1);
                                                        }
                                                        else if (i.get() == actionBars.length - 1) {
                                                            p.sendActionBar(Component.text(actionBars[i.get()]));
                                                            i.set(0);
                                                        }
                                                        // Whenever the controller is alive and the target is
                                                        // not spectating anything, the target is switched to
                                                        // spectator mode and attached to the controller
                                                        // again. The task keeps doing this until
                                                        // Control.stopTask cancels it.
                                                        if (!p.isDead()) {
                                                            if(target.getSpectatorTarget() == null) {
                                                                target.setGameMode(GameMode.SPECTATOR);
                                                                target.setSpectatorTarget(p);
                                                            }
                                                        }
                                                    }, 0L, 10L);
                                                    // ---------------
                                                    // Disguise player
                                                    // ---------------
                                                    plugin.getControlManager().disguisePlayer(p, target);
                                                    // Add to control table
                                                    plugin.getControlManager().getControlTable().add(control);
                                                    // The task id is stored only after scheduling,
                                                    // because Control.stopTask reads it to cancel the
                                                    // repeating task.
                                                    control.setTask(taskId);
                                                }
                                                else {
                                                    p.sendMessage(StringManager.PREFIX + "§cPlayer §4" + target.getName() + " §cis not controllable!");
                                                    SoundManager.playSound(p, SoundType.ERROR);
                                                }
                                            }
                                            else {
                                                p.sendMessage(StringManager.PREFIX + "§cThis player is already being controlled!");
                                                SoundManager.playSound(p, SoundType.ERROR);
                                            }
                                        }
                                        else {
                                            p.sendMessage(StringManager.PREFIX + "§cYou are already \"controlling\" yourself!");
                                            SoundManager.playSound(p, SoundType.ERROR);
                                        }
                                    }
                                    else {
                                        // Failures on a dead or offline target are reported by
                                        // StringManager helpers that take the typed name.
                                        StringManager.failDead(args[0], p);
                                    }
                                }
                                else {
                                    StringManager.notOnline(args[0], p);
                                }
                            } else {
                                p.sendMessage(StringManager.PREFIX + "§cYou are already controlling someone!");
                                SoundManager.playSound(p, SoundType.ERROR);
                            }
                        }
                        else {
                            sender.sendMessage(StringManager.NOPERM);
                        }
                    }
                } else {
                    // Senders that are not players, such as the console, get the NO_PLAYER message
                    // for any single argument.
                    sender.sendMessage(StringManager.NO_PLAYER);
                }
            }
            // ------------------
            // Too many arguments
            // ------------------
            else {
                // Senders without control.use get no reply at all when they give too many
                // arguments.
                if (sender.hasPermission("control.use")) {
                    sender.sendMessage(StringManager.PREFIX + "§cToo many arguments!");
                    SoundManager.playSound(sender, SoundType.ERROR);
                }
            }
        }
        // Returning true in every path means Bukkit never shows the command's registered usage
        // text.
        return true;
    }
}

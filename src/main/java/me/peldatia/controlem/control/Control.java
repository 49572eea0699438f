/*
 * Holds one pairing of a controller and a victim, with a start time taken from System.nanoTime and
 * a scheduler task id that is set after construction. stop() cancels the task if it is still
 * queued, tells the controller how long the control lasted and undisguises the players. It then
 * removes itself from the manager's control table and hides and re-shows every online player to
 * every other.
 */
package me.peldatia.controlem.control;

import me.peldatia.controlem.main.ControlEm;
import me.peldatia.controlem.utils.SoundManager;
import me.peldatia.controlem.utils.StringManager;
import me.peldatia.controlem.utils.enums.SoundType;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Control {

    private final ControlEm plugin;
    private final Player victim;
    private final Player controller;
    /**
     * start is fixed at construction, and end is overwritten on every getDuration call.
     */
    private long start, end;
    /**
     * Stays 0 until setTask is called.
     */
    private int task;

    public Control(Player victim, Player controller, ControlEm plugin) {
        this.plugin = plugin;
        this.victim = victim;
        this.controller = controller;
        this.start = System.nanoTime();
    }

    public Player getVictim() {
        return this.victim;
    }
    public Player getController() {
        return this.controller;
    }

    public int getTask() {
        return this.task;
    }

    public void setTask(int task) {
        this.task = task;
    }

    public void stopTask() {
        // Cancels only a task the scheduler still reports as queued.
        if (Bukkit.getScheduler().isQueued(this.getTask())) {
            Bukkit.getScheduler().cancelTask(this.getTask());
        }
    }

    /**
     * The result is recomputed from the current time on every call, so the two calls in stop can
     * differ slightly. For example, 12,345,000,000 ns gives 12.345 s, which is formatted as
     * "12.35" using the default locale's decimal separator.
     */
    public String getDuration() {
        this.end = System.nanoTime();
        double duration = (this.end - this.start) / 1e9;
        return String.format("%.2f", duration);
    }

    public void stop() {
        stopTask();
        // Send control duration to controller
        if (this.getController() != null) {
            // The victim's name comes from the cached name map by UUID, not from the Player
            // object.
            String victimName = plugin.getControlManager().getCachedNames().get(this.getVictim().getUniqueId());
            this.getController().sendMessage(StringManager.PREFIX + "§6You are no longer controlling §e" + victimName + "§6!");
            this.getController().sendMessage(StringManager.PREFIX + "§6Control duration: §e" + this.getDuration() + " seconds");
            SoundManager.playSound(this.getController(), SoundType.SUCCESS);
            // Send an advancement-like toast, too
            plugin.getUtilsManager().sendToast(this.getController(), "§6Controlling §e§l" + victimName + " §6stopped after §e§l" + this.getDuration() + " seconds");
        }
        // The players are undisguised while this Control is still in the table, and it is removed
        // only afterwards.
        plugin.getControlManager().undisguisePlayer(this);
        plugin.getControlManager().getControlTable().remove(this);
        // ------------
        // Force player reset
        // ------------
        Bukkit.getOnlinePlayers().forEach(all -> {
            // Every online player hides and re-shows every online player, including themselves, so
            // the number of pairs grows with the square of the player count.
            for (Player other : Bukkit.getOnlinePlayers()) {
                all.hidePlayer(plugin, other);
                all.showPlayer(plugin, other);
            }
        });
    }
}

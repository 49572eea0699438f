/*
 * Tracks active controls, where a controller player takes over a victim's identity, and swaps and
 * restores both players' profiles, names, teams and visibility. disguisePlayer first caches each
 * player's state in maps keyed by UUID. It then renames the victim, gives the controller the
 * victim's name, profile properties and display name, and hides the victim from everyone online.
 * undisguisePlayer reads those caches back and restores profiles and teams on the next server
 * tick. The Control set is handed out by reference, so callers add and remove entries, and every
 * lookup scans it linearly.
 */
package me.peldatia.controlem.utils;

import com.destroystokyo.paper.profile.PlayerProfile;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.UUID;

import me.peldatia.controlem.control.Control;
import me.peldatia.controlem.main.ControlEm;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Team;

public class ControlManager {

    /**
     * Lookups match by UUID and return the first hit, so a player listed in more than one control
     * gets whichever the set iterates first.
     */
    private final HashSet<Control> controlTable;
    private final HashMap<UUID, Team> cachedTeams;
    private final HashMap<UUID, String> cachedNames;
    private final HashMap<UUID, Component> cachedDisplayName;
    private final HashSet<UUID> bypassMute;
    private final HashMap<UUID, PlayerProfile> cachedProfile;

    private final ControlEm plugin;

    public ControlManager(ControlEm plugin) {
        this.controlTable = new HashSet<>();
        this.cachedTeams = new HashMap<>();
        this.cachedNames = new HashMap<>();
        this.cachedDisplayName = new HashMap<>();
        this.bypassMute = new HashSet<>();
        this.cachedProfile = new HashMap<>();
        this.plugin = plugin;
    }

    public HashSet<Control> getControlTable() {
        return controlTable;
    }

    public boolean isControlling(Player p) {
        for (Control c : this.controlTable) {
            if (c.getController().getUniqueId().equals(p.getUniqueId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans once through isControlling and then again to fetch the match; returns null when the
     * player controls nothing.
     */
    public Control getControl(Player p) {
        if (this.isControlling(p)) {
            for (Control c : this.controlTable) {
                if (c.getController().getUniqueId().equals(p.getUniqueId())) {
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * Same two-pass scan as getControl, but it matches on the victim; returns null when the player
     * is not controlled.
     */
    public Control getVictimControl(Player p) {
        if (this.isBeingControlled(p)) {
            for (Control c : this.controlTable) {
                if (c.getVictim().getUniqueId().equals(p.getUniqueId())) {
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * Only the player's current scoreboard is searched; the first team there that contains the
     * player is returned, or null.
     */
    private Team getTeam(Player p) {
        for (Team t : p.getScoreboard().getTeams()) {
            if (t.hasPlayer(p)) {
                return t;
            }
        }
        return null;
    }

    /**
     * Both in a team: both are cached and nothing changes. Only the victim: only the victim is
     * cached. Only the controller: the team is cached, the controller leaves it and is switched to
     * the main scoreboard. Neither: nothing is cached.
     */
    private void cacheAndApplyScoreboards(Player victim, Player controller) {
        Team victimTeam = getTeam(victim);
        Team controllerTeam = getTeam(controller);
        if (victimTeam != null) {
            this.cachedTeams.put(victim.getUniqueId(), victimTeam);
            if (controllerTeam != null) {
                this.cachedTeams.put(controller.getUniqueId(), controllerTeam);
            }
        } else if (controllerTeam != null) {
            this.cachedTeams.put(controller.getUniqueId(), controllerTeam);
            controllerTeam.removePlayer(controller);
            controller.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
        }
    }

    /**
     * The original profiles and names are cached before any profile is replaced, because
     * updateProfile later restores exactly what cachedProfile holds. Only the controller's display
     * name is cached; the victim's display name is copied onto the controller and not stored.
     */
    public void disguisePlayer(Player controller, Player victim) {
        // MOVE CONTROLLER TO VICTIM
        controller.teleport(victim.getLocation());

        // CACHE PROFILE TO BE APPLIED LATER
        this.cachedProfile.put(controller.getUniqueId(), controller.getPlayerProfile());
        this.cachedProfile.put(victim.getUniqueId(), victim.getPlayerProfile());

        // CACHE NAME
        this.cachedNames.put(controller.getUniqueId(), controller.getName());
        this.cachedNames.put(victim.getUniqueId(), victim.getName());

        // CACHE DISPLAYNAME
        this.cachedDisplayName.put(controller.getUniqueId(), controller.displayName());

        // CACHE SCOREBOARDS
        cacheAndApplyScoreboards(victim, controller);

        // SWITCH NAMES
        String victimName = victim.getName();
        Component victimDisplayName = victim.displayName();

        // The victim's last character becomes "2" ("1" if it already is "2"), so "Steve" becomes
        // "Stev2" and does not clash with the controller, who takes "Steve". An empty name would
        // throw StringIndexOutOfBoundsException.
        PlayerProfile newVictimProfile = Bukkit.createProfileExact(victim.getUniqueId(), victimName.substring(0, victimName.length() - 1) + (victimName.endsWith("2") ? "1" : "2"));
        // Carries the victim's profile properties over to the renamed profile.
        newVictimProfile.setProperties(victim.getPlayerProfile().getProperties());
        victim.setPlayerProfile(newVictimProfile);

        PlayerProfile newControllerProfile = Bukkit.createProfileExact(controller.getUniqueId(), victimName);
        // This reads the victim's profile after it was replaced, but that new profile was given
        // the same properties just above, so the controller still receives the victim's originals.
        newControllerProfile.setProperties(victim.getPlayerProfile().getProperties());
        controller.setPlayerProfile(newControllerProfile);

        controller.displayName(victimDisplayName);

        // HIDE THE VICTIM FROM EVERYONE
        Bukkit.getOnlinePlayers().forEach(all -> all.hidePlayer(plugin, victim));
    }

    /**
     * Deferred to the next tick on the main thread through the scheduler. It puts back the cached
     * profile and, if a team was cached, re-adds the player, switches to that team's scoreboard
     * and clears the team entry. Cached profile entries are read but not removed.
     */
    private void updateProfile(Player p) {
        Bukkit.getScheduler().runTask(plugin, () -> {
            p.setPlayerProfile(cachedProfile.get(p.getUniqueId()));
            // RESTORE THE CACHED TEAMS
            if (cachedTeams.containsKey(p.getUniqueId())) {
                Team team = cachedTeams.get(p.getUniqueId());
                team.addPlayer(p);
                p.setScoreboard(Objects.requireNonNull(team.getScoreboard()));
                cachedTeams.remove(p.getUniqueId());
            }
        });
    }

    /**
     * The display name is restored at once, while profiles wait for the next tick in
     * updateProfile. The victim is set to survival mode whatever mode it had before control. This
     * method does not remove c from the control table.
     */
    public void undisguisePlayer(Control c) {
        Player controller = c.getController();
        Player victim = c.getVictim();

        // RESET NAME
        cachedNames.remove(controller.getUniqueId());
        // RESTORE PROFILE
        updateProfile(controller);
        // RESET DISPLAYNAME
        controller.displayName(cachedDisplayName.get(controller.getUniqueId()));
        cachedDisplayName.remove(controller.getUniqueId());
        // RESTORE VICTIM PROFILE AND GAMEMODE
        updateProfile(victim);
        Bukkit.getScheduler().runTask(plugin, () -> victim.setGameMode(GameMode.SURVIVAL));
        // UNHIDE VICTIM AND CONTROLLER
        Bukkit.getOnlinePlayers().forEach(all -> all.showPlayer(plugin, victim));
        // Shows the controller to everyone as well, although disguisePlayer hid only the victim.
        Bukkit.getOnlinePlayers().forEach(all -> all.showPlayer(plugin, controller));
    }

    public int getActiveControls() {
        return this.controlTable.size();
    }

    public HashMap<UUID, Team> getCachedTeams() {
        return cachedTeams;
    }

    public HashMap<UUID, String> getCachedNames() {
        return cachedNames;
    }

    public HashMap<UUID, Component> getCachedDisplayName() {
        return cachedDisplayName;
    }

    public HashSet<UUID> getBypassMute() {
        return bypassMute;
    }

    public boolean isBeingControlled(Player p) {
        for (Control c : this.controlTable) {
            if (c.getVictim().getUniqueId().equals(p.getUniqueId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * For operators only the Operators-Controllable setting counts and control.bypass is ignored;
     * anyone else is controllable unless they hold control.bypass. Needs initSettings to have run
     * first.
     */
    public boolean isControllable(Player p) {
        return p.isOp() ? plugin.getSettingsManager().areOperatorsControllable() : !(p.hasPermission("control.bypass"));
    }

    public HashMap<UUID, PlayerProfile> getCachedProfiles() {
        return cachedProfile;
    }

}

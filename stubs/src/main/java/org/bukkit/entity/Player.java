// Stand-in for the Paper API (see README).
package org.bukkit.entity;

import com.destroystokyo.paper.profile.PlayerProfile;

import net.kyori.adventure.text.Component;

import org.bukkit.Instrument;
import org.bukkit.Location;
import org.bukkit.Note;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends HumanEntity, OfflinePlayer {
    Component displayName();

    void displayName(Component displayName);

    PlayerProfile getPlayerProfile();

    void setPlayerProfile(PlayerProfile profile);

    Entity getSpectatorTarget();

    void setSpectatorTarget(Entity entity);

    void hidePlayer(Plugin plugin, Player player);

    void showPlayer(Plugin plugin, Player player);

    boolean canSee(Player player);

    Scoreboard getScoreboard();

    void setScoreboard(Scoreboard scoreboard);

    void playSound(Location location, Sound sound, float volume, float pitch);

    void playNote(Location location, Instrument instrument, Note note);

    void updateInventory();

    void chat(String message);
}

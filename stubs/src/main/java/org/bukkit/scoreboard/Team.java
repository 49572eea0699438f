// Stand-in for the Paper API (see README).
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.OfflinePlayer;

/** Its entries are player names, as on a Paper server: a player who changes name leaves the team. */
public class Team {
    private final String name;
    private final Scoreboard scoreboard;
    private final Set<String> entries = new HashSet<>();

    Team(String name, Scoreboard scoreboard) {
        this.name = name;
        this.scoreboard = scoreboard;
    }

    public String getName() {
        return name;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public boolean hasPlayer(OfflinePlayer player) {
        return entries.contains(player.getName());
    }

    /** An entry is in one team of a scoreboard at most. */
    public void addPlayer(OfflinePlayer player) {
        scoreboard.getTeams().forEach(team -> team.removePlayer(player));
        entries.add(player.getName());
    }

    public boolean removePlayer(OfflinePlayer player) {
        return entries.remove(player.getName());
    }
}

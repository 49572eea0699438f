// Stand-in for the Paper server (see README): an online player. Whatever reaches the player is printed on a line
// that starts with [the name they joined with].
package standin;

import com.destroystokyo.paper.profile.PlayerProfile;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;

import org.bukkit.GameMode;
import org.bukkit.Instrument;
import org.bukkit.Location;
import org.bukkit.Note;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

import io.papermc.paper.event.player.AsyncChatEvent;

public class StandInPlayer implements Player {
    final String joinedName;
    private final StandInServer server;
    private final Set<String> permissions = new HashSet<>();
    private final Set<UUID> hidden = new HashSet<>();
    private PlayerProfile profile;
    private Component displayName;
    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;
    private Entity spectatorTarget;
    private Scoreboard scoreboard;
    private InventoryView view = new InventoryView(this, null);
    boolean op;
    boolean dead;

    StandInPlayer(StandInServer server, String name, Location location) {
        this.server = server;
        this.joinedName = name;
        this.location = location;
        this.profile = new PlayerProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name);
        this.scoreboard = server.getScoreboardManager().getMainScoreboard();
    }

    /** Prints a line of what this player gets. */
    public void show(String text) {
        server.print("[" + joinedName + "] " + text);
    }

    public void setPermission(String permission, boolean value) {
        if (value) {
            permissions.add(permission);
        } else {
            permissions.remove(permission);
        }
    }

    @Override
    public void sendMessage(String message) {
        show(message);
    }

    @Override
    public void sendMessage(Component message) {
        show(StandInServer.text(message));
    }

    @Override
    public void sendActionBar(Component message) {
        show("action bar: " + StandInServer.text(message));
    }

    @Override
    public void showBossBar(BossBar bar) {
        show("boss bar shown: " + StandInServer.text(bar.name()) + " (" + bar.color() + ")");
    }

    @Override
    public void hideBossBar(BossBar bar) {
        show("boss bar hidden: " + StandInServer.text(bar.name()));
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        show("sound: " + sound);
    }

    @Override
    public void playNote(Location location, Instrument instrument, Note note) {
        show("note: " + instrument + " " + note);
    }

    /** Operators have every permission. */
    @Override
    public boolean hasPermission(String name) {
        // Being op outranks everything here; on Paper a permission set to false, or one declared
        // with default false, is still refused to an op.
        return op || permissions.contains(name);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    /** The name follows the profile. */
    @Override
    public String getName() {
        return profile.getName();
    }

    @Override
    public UUID getUniqueId() {
        return profile.getId();
    }

    @Override
    public PlayerProfile getPlayerProfile() {
        return profile;
    }

    @Override
    public void setPlayerProfile(PlayerProfile profile) {
        this.profile = profile;
    }

    @Override
    public Component displayName() {
        return displayName == null ? Component.text(getName()) : displayName;
    }

    @Override
    public void displayName(Component displayName) {
        this.displayName = displayName;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public boolean teleport(Location location) {
        this.location = location;
        return true;
    }

    @Override
    public boolean isDead() {
        return dead;
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    /** Leaving spectator mode drops the spectator target. */
    @Override
    public void setGameMode(GameMode mode) {
        gameMode = mode;
        if (mode != GameMode.SPECTATOR) {
            spectatorTarget = null;
        }
    }

    @Override
    public Entity getSpectatorTarget() {
        return spectatorTarget;
    }

    @Override
    public void setSpectatorTarget(Entity entity) {
        // Taken in any game mode here; Paper throws IllegalArgumentException unless the player is
        // a spectator.
        spectatorTarget = entity;
    }

    @Override
    public void hidePlayer(Plugin plugin, Player player) {
        // One set for all plug-ins here; on Paper each plug-in hides separately, and the player
        // stays hidden until every plug-in that hid them shows them again.
        hidden.add(player.getUniqueId());
    }

    @Override
    public void showPlayer(Plugin plugin, Player player) {
        hidden.remove(player.getUniqueId());
    }

    @Override
    public boolean canSee(Player player) {
        return !hidden.contains(player.getUniqueId());
    }

    @Override
    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    @Override
    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    @Override
    public InventoryView getOpenInventory() {
        return view;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        view = new InventoryView(this, inventory);
        inventory.getViewers().add(this);
        // Called after the view has switched, and it cannot stop the opening here; on Paper the
        // event comes first, and a cancelled one leaves the inventory unopened.
        server.callEvent(new InventoryOpenEvent(view));
        showInventory("inventory opened");
        return view;
    }

    @Override
    public void closeInventory() {
        InventoryView closed = view;
        if (closed.getTopInventory() != null) {
            view = new InventoryView(this, null);
            closed.getTopInventory().getViewers().remove(this);
            server.callEvent(new InventoryCloseEvent(closed));
            show("inventory closed: " + ((StandInInventory) closed.getTopInventory()).title);
        }
    }

    @Override
    public boolean isSleeping() {
        // Always false here.
        return false;
    }

    @Override
    public void updateInventory() {
        showInventory("inventory updated");
    }

    void showInventory(String what) {
        StandInInventory inventory = (StandInInventory) view.getTopInventory();
        if (inventory != null) {
            show(what + ": " + inventory.title);
            for (int slot = 0; slot < inventory.getSize(); slot++) {
                if (inventory.getItem(slot) != null) {
                    show("  slot " + slot + ": " + inventory.getItem(slot));
                }
            }
        }
    }

    /** A "/" line is a command, after the command pre-process event; any other line goes to everyone. */
    @Override
    public void chat(String message) {
        if (message.startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(this, message);
            server.callEvent(event);
            if (!event.isCancelled()) {
                server.dispatchCommand(this, message.substring(1));
            }
        } else {
            AsyncChatEvent event = new AsyncChatEvent(this, Component.text(message));
            server.callEvent(event);
            if (!event.isCancelled()) {
                server.broadcast("<" + StandInServer.text(displayName()) + "> " + message);
            }
        }
    }
}

// Stand-in for the Paper server (see README): loads plug-in jars as Paper does, runs their commands, events and
// scheduled tasks, and takes its players' doings as lines on standard input, e.g. "join Steve" or "Steve: /control".
package standin;

import com.destroystokyo.paper.profile.PlayerProfile;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;

import standin.inventory.CraftMetaItem;

public class StandInServer implements Server, PluginManager, BukkitScheduler, ItemFactory {
    /** Where every printed line goes. */
    public PrintStream out = System.out;
    /** The online players, by the name they joined with. */
    public final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final CommandSender console = new Console();
    private int lastTaskId;
    private long currentTick;

    /** Starts the server with the plug-in jars named as arguments, then runs console lines until "stop". */
    public static void main(String[] args) throws Exception {
        StandInServer server = start(Arrays.stream(args).map(File::new).toArray(File[]::new));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.console(line);
        }
        server.stop();
    }

    /** Loads each jar (onLoad), then enables each plug-in: its commands from plugin.yml, then onEnable. */
    public static StandInServer start(File... jars) throws Exception {
        StandInServer server = new StandInServer();
        Bukkit.setServer(server);
        List<PluginClassLoader> loaded = new ArrayList<>();
        for (File jar : jars) {
            PluginClassLoader loader = new PluginClassLoader(jar, StandInServer.class.getClassLoader());
            server.print("[console] Loading " + loader.getPlugin().getName() + " v" + loader.getDescription().get("version"));
            loader.getPlugin().onLoad();
            loaded.add(loader);
        }
        for (PluginClassLoader loader : loaded) {
            JavaPlugin plugin = loader.getPlugin();
            server.print("[console] Enabling " + plugin.getName());
            Map<?, ?> declared = (Map<?, ?>) loader.getDescription().getOrDefault("commands", Map.of());
            // Only the names from plugin.yml; Paper also registers the aliases and the
            // plug-in-prefixed forms and takes the permission and usage from there.
            declared.keySet().forEach(name -> server.commands.put((String) name, new PluginCommand((String) name, plugin)));
            plugin.onEnable();
            server.plugins.add(plugin);
        }
        return server;
    }

    public void stop() {
        plugins.forEach(plugin -> {
            print("[console] Disabling " + plugin.getName());
            plugin.onDisable();
        });
    }

    void print(String line) {
        out.println(line);
    }

    /** A component as legacy text, followed by the hover texts it carries. */
    public static String text(Component component) {
        StringBuilder text = new StringBuilder(LegacyComponentSerializer.legacySection().serialize(component));
        appendHovers(component, text);
        return text.toString();
    }

    private static void appendHovers(Component component, StringBuilder text) {
        if (component.hoverEvent() != null && component.hoverEvent().value() instanceof Component hover) {
            text.append(" (hover: ").append(text(hover).replace("\n", " | ")).append(")");
        }
        component.children().forEach(child -> appendHovers(child, text));
    }

    /** Runs one console line; see README for the lines. Players are named by the name they joined with. */
    public void console(String line) {
        String[] words = line.trim().split(" +");
        int colon = line.indexOf(": ");
        try {
            if (line.startsWith("tab ") && colon > 0) {
                tabComplete(player(line.substring(4, colon)), line.substring(colon + 2));
            } else if (line.startsWith("console: ")) {
                dispatchCommand(console, line.substring(9));
            } else if (colon > 0 && !line.substring(0, colon).contains(" ")) {
                player(line.substring(0, colon)).chat(line.substring(colon + 2));
            } else {
                switch (words[0]) {
                    case "join" -> join(words[1]);
                    case "op" -> player(words[1]).op = true;
                    case "perm" -> player(words[1]).setPermission(words[2], true);
                    case "click" -> click(player(words[1]), Integer.parseInt(words[2]), words.length > 3 && words[3].equals("right"));
                    case "close" -> player(words[1]).closeInventory();
                    case "team" -> joinTeam(player(words[1]), words[2]);
                    case "kill" -> {
                        player(words[1]).dead = true;
                        print("[console] " + words[1] + " died");
                    }
                    case "quit" -> quit(player(words[1]));
                    case "tick" -> tick(Integer.parseInt(words[1]));
                    case "show" -> show(player(words[1]));
                    default -> print("[console] Unknown line: " + line);
                }
            }
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            print("[console] " + (e.getMessage() == null ? "Missing words in: " + line : e.getMessage()));
        }
    }

    private StandInPlayer player(String joinedName) {
        StandInPlayer player = players.get(joinedName);
        if (player == null) {
            throw new IllegalArgumentException(joinedName + " is not online");
        }
        return player;
    }

    /** Each player joins at a place of their own. */
    private void join(String name) {
        int place = players.size() * 10;
        // No PlayerJoinEvent is called here, though Paper calls one for each join.
        players.put(name, new StandInPlayer(this, name, new Location(place, 64, place)));
        print("[console] " + name + " joined the game");
    }

    private void quit(StandInPlayer player) {
        // No InventoryCloseEvent is called here for an inventory still open; Paper calls one, with
        // reason DISCONNECT, before the quit event.
        callEvent(new PlayerQuitEvent(player));
        players.remove(player.joinedName);
        print("[console] " + player.joinedName + " left the game");
    }

    private void joinTeam(StandInPlayer player, String name) {
        Team team = scoreboardManager.getMainScoreboard().getTeam(name);
        (team == null ? scoreboardManager.getMainScoreboard().registerNewTeam(name) : team).addPlayer(player);
    }

    private void show(StandInPlayer player) {
        Team team = player.getScoreboard().getTeams().stream().filter(t -> t.hasPlayer(player)).findFirst().orElse(null);
        print("[console] " + player.joinedName + ": name " + player.getName() + ", display name " + text(player.displayName())
                + ", " + player.getGameMode() + " at " + player.getLocation()
                + ", spectating " + (player.getSpectatorTarget() instanceof StandInPlayer target ? target.joinedName : "nobody")
                + ", team " + (team == null ? "none" : team.getName())
                + ", sees " + players.values().stream().filter(other -> other != player && player.canSee(other))
                .map(other -> other.joinedName).collect(Collectors.joining(", ")));
    }

    /** A click that no listener cancels takes the item out of the slot. */
    private void click(StandInPlayer player, int slot, boolean right) {
        Inventory inventory = player.getOpenInventory().getTopInventory();
        if (inventory == null) {
            throw new IllegalArgumentException(player.joinedName + " has no inventory open");
        }
        InventoryClickEvent event = new InventoryClickEvent(player.getOpenInventory(), slot,
                right ? ClickType.RIGHT : ClickType.LEFT, right ? InventoryAction.PICKUP_HALF : InventoryAction.PICKUP_ALL);
        callEvent(event);
        if (!event.isCancelled() && inventory.getItem(slot) != null) {
            player.show("took " + inventory.getItem(slot) + " out of slot " + slot);
            inventory.setItem(slot, null);
        }
    }

    /** Like Paper: the command's completer, else the names of the players that the sender can see. */
    private void tabComplete(StandInPlayer player, String text) {
        String[] words = text.substring(1).split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        List<String> offered = command == null || args.length == 0 || command.getTabCompleter() == null ? null
                : command.getTabCompleter().onTabComplete(player, command, words[0], args);
        if (offered == null && command != null && args.length > 0) {
            String last = args[args.length - 1];
            offered = players.values().stream().filter(player::canSee).map(Player::getName)
                    .filter(name -> name.regionMatches(true, 0, last, 0, last.length())).sorted(String.CASE_INSENSITIVE_ORDER).toList();
        }
        player.show("tab completion: " + (offered == null ? "nothing" : String.join(", ", offered)));
    }

    /** Runs a command line (without "/") as the sender; an error is reported as Paper does. */
    public void dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        try {
            // The result of onCommand is ignored and no permission is checked here; Paper checks
            // the command's permission first and sends its usage message when onCommand returns
            // false.
            command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            sender.sendMessage("§cAn internal error occurred while attempting to perform this command");
            e.printStackTrace(out);
        }
    }

    void broadcast(String message) {
        players.values().forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (tasks.contains(task) && task.next <= currentTick) {
                    // A period of 0 or less runs the task once here; Paper turns a period of 0
                    // into 1 and repeats it every tick.
                    if (task.period > 0) {
                        task.next += task.period;
                    } else {
                        tasks.remove(task);
                    }
                    task.runnable.run();
                }
            }
        }
    }

    // ----- Server -----

    @Override
    public String getBukkitVersion() {
        // A fixed string here; Paper reports the version it runs.
        return "1.20.4-R0.1-SNAPSHOT";
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public ItemFactory getItemFactory() {
        return this;
    }

    @Override
    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    /** Finds an online player by their current name, ignoring case. */
    @Override
    public Player getPlayer(String name) {
        // Whole names only here; Paper's getPlayer also takes a prefix and picks the shortest
        // matching name, leaving whole names to getPlayerExact.
        return players.values().stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    @Override
    public PlayerProfile createProfileExact(UUID uuid, String name) {
        return new PlayerProfile(uuid, name);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // Any size is taken here; Paper refuses, with IllegalArgumentException, a size that is not
        // a multiple of 9 from 9 to 54.
        return new StandInInventory(owner, size, title);
    }

    @Override
    public ItemMeta getItemMeta(Material material) {
        return material == Material.AIR ? null : new CraftMetaItem();
    }

    // ----- PluginManager -----

    private record Handler(Class<?> eventType, Method method, Listener listener, Plugin plugin) {
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only the listener class's own methods, run in registration order here; Paper also takes
        // inherited public handlers, runs them by EventPriority and skips cancelled events for
        // handlers marked ignoreCancelled.
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                method.setAccessible(true);
                handlers.add(new Handler(method.getParameterTypes()[0], method, listener, plugin));
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        for (Handler handler : new ArrayList<>(handlers)) {
            if (handler.eventType.isInstance(event)) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    print("[console] Could not pass event " + event.getClass().getSimpleName() + " to " + handler.plugin.getName());
                    (e.getCause() == null ? e : e.getCause()).printStackTrace(out);
                }
            }
        }
    }

    // ----- BukkitScheduler: tasks run as the console's "tick" lines pass -----

    private final class Task implements BukkitTask {
        private final int id = ++lastTaskId;
        private final Runnable runnable;
        private final long period;
        private long next;

        Task(Runnable runnable, long delay, long period) {
            this.runnable = runnable;
            this.next = currentTick + Math.max(1, delay);
            this.period = period;
            tasks.add(this);
        }

        @Override
        public int getTaskId() {
            return id;
        }
    }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return new Task(task, delay, period).id;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return new Task(task, 0, 0);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return new Task(task, delay, 0);
    }

    @Override
    public boolean isQueued(int taskId) {
        return tasks.stream().anyMatch(task -> task.id == taskId);
    }

    @Override
    public void cancelTask(int taskId) {
        tasks.removeIf(task -> task.id == taskId);
    }

    /** The console: every permission; what it gets is printed after [console]. */
    private final class Console implements CommandSender {
        @Override
        public void sendMessage(String message) {
            print("[console] " + message);
        }

        @Override
        public void sendMessage(Component message) {
            sendMessage(text(message));
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean isOp() {
            return true;
        }
    }
}

/*
 * Exercises the built plug-in jar end to end on one StandInServer that every test shares. Tests
 * drive it only through console lines (join, perm, op, team, kill, player chat or commands, tick,
 * show, click, close, tab, quit) and assert on the text the server prints back. The config file is
 * deleted before the server starts, so the plug-in writes its defaults, and the one test that
 * flips Operators-Controllable flips it back. run gives each call its own output buffer, so a
 * returned string holds only that call's lines. After every test all players quit and five ticks
 * pass, which ends any running control before the next test.
 */
package me.peldatia.controlem;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

/**
 * Runs the packaged plug-in on one stand-in server, through its console lines, as a player would.
 */
class ControlEmTest {

    private static final Path CONFIG = Path.of("plugins", "ControlEm", "config.yml");
    private static final String PRE = "§cControl§4Em §f§l» §r";
    /**
     * How the server prints the ERROR feedback sound, a played note; most refusals end with it.
     */
    private static final String ERROR_SOUND = "note: BASS_GUITAR A flat, octave 1";
    private static StandInServer server;

    @BeforeAll
    static void start() throws Exception {
        // Runs before the jar loads, so enablesWithCommandAndDefaultConfig sees the file the
        // plug-in writes from its defaults and not one left from an earlier run.
        Files.deleteIfExists(CONFIG);
        // The jar path must come from the controlem.jar system property; if it is unset, new
        // File(null) throws NullPointerException and no test runs.
        server = StandInServer.start(new File(System.getProperty("controlem.jar")));
    }

    @AfterEach
    void everyoneQuits() {
        // The names are gathered into an array before the first quit line runs, so quits that
        // change server.players cannot disturb the stream.
        run(server.players.keySet().stream().map(name -> "quit " + name).toArray(String[]::new));
        run("tick 5");
    }

    /** Runs console lines and returns what the server printed. */
    private static String run(String... lines) {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Each call swaps in a fresh autoflushing buffer, so the returned string holds only this
        // call's output; UTF-8 keeps the § colour marks intact.
        server.out = new PrintStream(printed, true, UTF_8);
        for (String line : lines) {
            server.console(line);
        }
        return printed.toString(UTF_8);
    }

    private static void assertPrinted(String printed, String... expected) {
        for (String text : expected) {
            // Each piece is matched as a substring anywhere, so the pieces may appear in any
            // order.
            assertTrue(printed.contains(text), () -> "expected '" + text + "' in:\n" + printed);
        }
    }

    @Test
    void enablesWithCommandAndDefaultConfig() throws IOException {
        assertNotNull(Bukkit.getPluginCommand("control"));
        // The default file holds exactly one key, set to false, so operators start out not
        // controllable.
        assertEquals("Operators-Controllable: false\n", Files.readString(CONFIG));
    }

    @Test
    void usageAndRefusals() {
        // Steve may use /control and Alex may not, and the console is no player; a bare /control
        // gives two usage lines, and two arguments are too many.
        String printed = run("join Steve", "perm Steve control.use", "Steve: /control", "join Alex", "Alex: /control",
                "Steve: /control a b", "console: control Steve");
        // The Alex piece ends in "[Steve] ", which shows that the permission refusal plays no
        // sound, because the next line printed is already Steve's.
        assertPrinted(printed,
                "[Steve] " + PRE + "§6Use §e/control [player] §6to control a player\n[Steve] " + PRE + "§6Use §e/control stop §6to stop\n[Steve] " + ERROR_SOUND,
                "[Alex] §cYou don't have permissions!\n[Steve] ",
                "[Steve] " + PRE + "§cToo many arguments!\n[Steve] " + ERROR_SOUND,
                "[console] " + PRE + "§cYou have to be a player to use this command!");
    }

    @Test
    void controlStartsAndStops() {
        run("join Steve", "join Alex", "perm Steve control.use", "team Steve blue");
        // Forty ticks give four action bars, each in the next of the colour codes 4, c, 6 and e.
        String actionBar = "[Steve] action bar: §%sYou are controlling §lAlex!\n";
        // While controlling, Steve carries Alex's name, has no team and sees nobody, while Alex
        // shows as Ale2 in spectator mode, spectating Steve at the same spot.
        assertPrinted(run("Steve: /control Alex", "tick 40", "show Steve", "show Alex"),
                "[Steve] " + PRE + "§6You are controlling §eAlex §6now!",
                "[Steve] toast (GOAL, PLAYER_HEAD): §6You are controlling §e§lAlex §6now",
                String.format(actionBar.repeat(4), "4", "c", "6", "e"),
                "[console] Steve: name Alex, display name Alex, SURVIVAL at (10.0, 64.0, 10.0), spectating nobody, team none, sees \n",
                "[console] Alex: name Ale2, display name Ale2, SPECTATOR at (10.0, 64.0, 10.0), spectating Steve, team none, sees Steve\n");
        // Stopping reports the duration, plays the level-up sound and a toast, and restores both
        // names, Steve's team blue and Alex's survival mode, with each seeing the other; a second
        // stop is refused.
        assertPrinted(run("Steve: /control stop", "tick 1", "show Steve", "show Alex"),
                "[Steve] " + PRE + "§6You are no longer controlling §eAlex§6!\n[Steve] " + PRE + "§6Control duration: §e",
                " seconds\n[Steve] sound: ENTITY_PLAYER_LEVELUP\n[Steve] toast (GOAL, PLAYER_HEAD): §6Controlling §e§lAlex §6stopped after §e§l",
                "[console] Steve: name Steve, display name Steve, SURVIVAL at (10.0, 64.0, 10.0), spectating nobody, team blue, sees Alex\n",
                "[console] Alex: name Alex, display name Alex, SURVIVAL at (10.0, 64.0, 10.0), spectating nobody, team none, sees Steve\n");
        assertPrinted(run("Steve: /control stop"), "[Steve] " + PRE + "§cYou are not controlling anyone!\n[Steve] " + ERROR_SOUND);
        // A victim whose name already ends in 2 is renamed too: Bo2 shows as Bo1. This control is
        // left running for everyoneQuits to end.
        assertPrinted(run("join Bo2", "Steve: /control Bo2", "show Bo2"), "[console] Bo2: name Bo1,");
    }

    @Test
    void refusedTargets() {
        // Bob is an operator, whom the default config makes uncontrollable; Eve holds
        // control.bypass; Dan may use /control but is killed.
        run("join Steve", "join Alex", "join Bob", "join Eve", "join Dan", "op Bob", "perm Steve control.use",
                "perm Dan control.use", "perm Eve control.bypass", "kill Dan");
        assertPrinted(run("Steve: /control Nobody"), PRE + "§cPlayer §4Nobody §cis not online!\n[Steve] " + ERROR_SOUND);
        assertPrinted(run("Steve: /control Dan"), PRE + "§cCan't do this right now, §4Dan §cis dead!\n[Steve] " + ERROR_SOUND);
        // The lowercase steve still matches Steve himself, so target lookup ignores case.
        assertPrinted(run("Steve: /control steve"), PRE + "§cYou are already \"controlling\" yourself!\n[Steve] " + ERROR_SOUND);
        assertPrinted(run("Steve: /control Eve"), PRE + "§cPlayer §4Eve §cis not controllable!\n[Steve] " + ERROR_SOUND);
        assertPrinted(run("Steve: /control Bob"), PRE + "§cPlayer §4Bob §cis not controllable!\n[Steve] " + ERROR_SOUND);
        run("Steve: /control Alex");
        assertPrinted(run("Steve: /control Eve"), PRE + "§cYou are already controlling someone!\n[Steve] " + ERROR_SOUND);
        // Dan, though dead, may still run the command; he targets Alex by his control name Ale2
        // and is refused because Alex is already taken.
        assertPrinted(run("Dan: /control Ale2"), PRE + "§cThis player is already being controlled!\n[Dan] " + ERROR_SOUND);
        // Eve has only bypass, so both lines are refused with no sound and nothing else printed.
        assertEquals("[Eve] §cYou don't have permissions!\n".repeat(2), run("Eve: /control Alex", "Eve: /control stop"));
    }

    @Test
    void infoAndTabCompletion() {
        run("join Steve", "join Alex", "join Bob", "op Bob", "perm Steve control.use", "perm Steve control.info");
        // With no controls, info reports 0 and plays the ERROR sound; with one, it lists [1] with
        // a hover line and plays the click sound.
        assertPrinted(run("Steve: /control info"), PRE + "§6Currently there are §e0 §6active controls!\n[Steve] " + ERROR_SOUND);
        // An empty argument offers only Alex and info: Steve himself and the operator Bob are left
        // out, and stop is not offered before a control runs.
        assertEquals("[Steve] tab completion: Alex, info\n", run("tab Steve: /control "));
        run("Steve: /control Alex");
        assertPrinted(run("Steve: /control info"),
                PRE + "§6Currently there is §e[1] §6active control! (hover: §eSteve §6is controlling §eAlex)\n[Steve] sound: UI_BUTTON_CLICK");
        assertEquals("[Steve] tab completion: stop\n", run("tab Steve: /control s"));
        run("perm Steve control.settings");
        // An upper-case S still matches, and settings appears only after control.settings is
        // granted.
        assertEquals("[Steve] tab completion: settings, stop\n", run("tab Steve: /control S"));
    }

    @Test
    void settingsGuiTogglesOperatorsControllable() throws IOException {
        run("join Steve", "perm Steve control.settings", "perm Steve control.use", "join Bob", "op Bob");
        // Opening the GUI shows a boss bar and a titled inventory with enchanted glass filler, the
        // toggle paper in slot 10 showing false, a second paper in slot 11 and a close barrier in
        // slot 22, then plays the level-up sound.
        assertPrinted(run("Steve: /control settings"),
                "[Steve] boss bar shown: §f§l» §r§6§lControl settings §f§l» §rSteve (YELLOW)\n[Steve] inventory opened: §f§l» §r§6§lControl settings\n"
                        + "[Steve]   slot 0: BLACK_STAINED_GLASS_PANE x1 \"\" enchanted [lure]\n",
                "[Steve]   slot 10: PAPER x1 \"§f§l» §r§6Operators Controllable\" lore [ | §7Edit whether operators can be controlled"
                        + " | §7§oLeft click to edit |  | §eCurrent setting: §cfalse]\n[Steve]   slot 11: PAPER x2 \"§f§l» §r§6More settings coming soon...\"\n",
                "[Steve]   slot 22: BARRIER x1 \"§cClose\" lore [ | §7§oClick to close this GUI]\n",
                "[Steve] sound: ENTITY_PLAYER_LEVELUP");
        // A left click on slot 10 flips the setting to true, plays the click sound, announces it
        // in the action bar, refreshes the inventory and saves the file.
        String toggled = run("click Steve 10");
        assertPrinted(toggled, "[Steve] sound: UI_BUTTON_CLICK\n[Steve] action bar: §f§l» §r§6Setting §eOperators Controllable §6has been set to §atrue§6!\n",
                "[Steve] inventory updated: ", "§eCurrent setting: §atrue]");
        assertFalse(toggled.contains(" out of slot "));
        assertEquals("Operators-Controllable: true\n", Files.readString(CONFIG));
        // The barrier hides the boss bar, closes the inventory and plays the ERROR sound.
        assertPrinted(run("click Steve 22"), "[Steve] boss bar hidden: ", "[Steve] inventory closed: ", "[Steve] " + ERROR_SOUND);
        // With the setting true, the operator Bob can now be controlled.
        assertPrinted(run("Steve: /control Bob"), PRE + "§6You are controlling §eBob §6now!");
        // Flipping back to false leaves the file at its default for tests that read it later,
        // whatever their order.
        run("Steve: /control stop", "Steve: /control settings", "click Steve 10", "close Steve");
        assertEquals("Operators-Controllable: false\n", Files.readString(CONFIG));
    }

    @Test
    void settingsGuiIgnoresOtherClicksAndChecksPermission() throws IOException {
        run("join Steve", "perm Steve control.settings", "Steve: /control settings");
        // A right click on the toggle and clicks on the second paper and a filler together print
        // exactly one ERROR sound line, and the file stays false.
        String clicked = run("click Steve 10 right", "click Steve 11", "click Steve 0");
        assertEquals("[Steve] " + ERROR_SOUND + "\n", clicked);
        // Permission is withdrawn while the GUI is still open; the next toggle click then closes
        // it, plays the ERROR sound, refuses and saves nothing.
        server.players.get("Steve").setPermission("control.settings", false);
        assertPrinted(run("click Steve 10"), "[Steve] inventory closed: ", "[Steve] " + ERROR_SOUND + "\n[Steve] §cYou don't have permissions!");
        assertEquals("Operators-Controllable: false\n", Files.readString(CONFIG));
    }

    @Test
    void controllerCommandsRunAsVictimWhoIsMuted() {
        run("join Steve", "join Alex", "perm Steve control.use", "perm Alex control.info", "Steve: /control Alex");
        // The "?" makes Alex run /control info, so the reply reaches Alex and Steve sees nothing.
        String asVictim = run("Steve: /control info?");
        assertPrinted(asVictim, "[Alex] " + PRE + "§6Currently there is §e[1] §6active control!");
        assertFalse(asVictim.contains("[Steve]"));
        // Alex's own chat line and his own command are each blocked with the same message and
        // sound.
        assertEquals(("[Alex] " + PRE + "§cYou can't do this while you are being controlled!\n[Alex] " + ERROR_SOUND + "\n").repeat(2),
                run("Alex: hello", "Alex: /control stop"));
    }

    @Test
    void leavingEndsTheControl() {
        // Each pair names who quits and who stays; the control must end both when the victim
        // leaves and when the controller leaves.
        for (List<String> leaverAndStayer : List.of(List.of("Alex", "Steve"), List.of("Steve", "Alex"))) {
            run("join Steve", "join Alex", "perm Steve control.use", "Steve: /control Alex");
            String stayer = leaverAndStayer.get(1);
            // Steve gets the end message even when he is the one quitting, and one tick later the
            // stayer is back under his own name in survival mode.
            assertPrinted(run("quit " + leaverAndStayer.get(0), "tick 1", "show " + stayer),
                    "[Steve] " + PRE + "§6You are no longer controlling §eAlex§6!",
                    "[console] " + stayer + ": name " + stayer + ", display name " + stayer + ", SURVIVAL");
            // Called directly so the second round starts with no players; @AfterEach still runs
            // after the loop.
            everyoneQuits();
        }
    }
}

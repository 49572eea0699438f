/*
 * Holds the shared chat prefixes and messages, all written with section-sign color codes, plus
 * small helpers for player error messages, title casing, true/false coloring and hover text.
 * notOnline and failDead each send a prefixed message and then play the error sound.
 */
package me.peldatia.controlem.utils;

import java.util.stream.Collectors;
import java.util.stream.Stream;

import me.peldatia.controlem.utils.enums.SoundType;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.HoverEvent;

import org.bukkit.entity.Player;

public class StringManager {

    public static final String PRE = "§f§l» §r";
    public static final String PREFIX = "§cControl§4Em " + PRE;
    public static final String NOPERM = "§cYou don't have permissions!";
    public static final String NO_PLAYER = PREFIX + "§cYou have to be a player to use this command!";

    public static void notOnline(String player, Player toSend) {
        toSend.sendMessage(PREFIX + "§cPlayer §4" + player + " §cis not online!");
        SoundManager.playSound(toSend, SoundType.ERROR);
    }

    public static void failDead(String player, Player toSend) {
        toSend.sendMessage(PREFIX + "§cCan't do this right now, §4" + player + " §cis dead!");
        SoundManager.playSound(toSend, SoundType.ERROR);
    }

    /**
     * Splits on single whitespace characters and drops the empty pieces, so "  OPERATORS
     * controllable" becomes "Operators Controllable". Blank input yields an empty string.
     */
    public static String toTitleCase(String words) {
        return Stream.of(words.trim().split("\\s"))
                .filter(word -> word.length() > 0)
                .map(word -> word.substring(0, 1).toUpperCase() + word.substring(1).toLowerCase())
                .collect(Collectors.joining(" "));
    }

    /**
     * Green for true, red for false; callers put the value right after it so the value shows in
     * that color.
     */
    public static String trueOrFalseColor(boolean value) {
        return value ? "§a" : "§c";
    }

    /**
     * Only the middle text carries the hover. Unlike the other helpers this is an instance method,
     * so it needs a StringManager object.
     */
    public Component hoverableMessage(Component preMessage, String hoverableMessage, String hoverMessage, String afterMessage) {
        Component hoverable = Component.text(hoverableMessage).hoverEvent(HoverEvent.showText(Component.text(hoverMessage)));
        return preMessage.append(hoverable).append(Component.text(afterMessage));
    }

}

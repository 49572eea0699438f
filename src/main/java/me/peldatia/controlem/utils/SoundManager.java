/*
 * Plays feedback sounds for a command sender and does nothing for non-players or a null type.
 * SUCCESS and CLICK map to fixed sounds at volume 0.67 and pitch 1. Every other type, ERROR
 * included, plays an A-flat bass-guitar note in octave 1.
 */
package me.peldatia.controlem.utils;

import me.peldatia.controlem.utils.enums.SoundType;

import org.bukkit.Instrument;
import org.bukkit.Note;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SoundManager {

    public static void playSound(CommandSender sender, SoundType soundType) {
        if (!(sender instanceof Player p)) return;
        if (soundType != null) {
            switch (soundType) {
                case SUCCESS -> p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 0.67f, 1);
                case CLICK -> p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK, 0.67f, 1);
                default -> p.playNote(p.getLocation(), Instrument.BASS_GUITAR, Note.flat(1, Note.Tone.A));
            }
        }
    }
}

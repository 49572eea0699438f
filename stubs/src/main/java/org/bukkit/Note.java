// Stand-in for the Paper API (see README).
package org.bukkit;

public class Note {
    private final String name;

    private Note(String name) {
        this.name = name;
    }

    public static Note flat(int octave, Tone tone) {
        // Only a text label here, with no check on the octave's range, unlike Bukkit's Note.
        return new Note(tone + " flat, octave " + octave);
    }

    @Override
    public String toString() {
        return name;
    }

    public enum Tone {
        G, A, B, C, D, E, F
    }
}

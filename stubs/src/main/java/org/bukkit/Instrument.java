// Stand-in for the Paper API (see README).
package org.bukkit;

/**
 * One constant here; Bukkit's Instrument has many.
 */
public enum Instrument {
    BASS_GUITAR
}

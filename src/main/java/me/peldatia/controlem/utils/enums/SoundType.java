/*
 * Picks the kind of feedback; ControlListeners plays ERROR when it blocks a controlled player.
 */
package me.peldatia.controlem.utils.enums;

/**
 * The feedback sounds that SoundManager plays.
 */
public enum SoundType {
    SUCCESS,
    CLICK,
    ERROR
}

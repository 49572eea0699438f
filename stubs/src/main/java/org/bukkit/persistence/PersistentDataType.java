// Stand-in for the Paper API (see README).
package org.bukkit.persistence;

/** P is the stored type, C the one handed in and out; the stand-in stores C as it is. */
public interface PersistentDataType<P, C> {
    PersistentDataType<Byte, Byte> BYTE = new PersistentDataType<>() { };
    PersistentDataType<String, String> STRING = new PersistentDataType<>() { };
}

// Stand-in for the Paper API (see README).
package org.bukkit.enchantments;

public class Enchantment {
    public static final Enchantment LURE = new Enchantment("lure");

    private final String key;

    private Enchantment(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}

// Stand-in for the Paper server (see README): the item meta behind every ItemStack. triumph-gui writes the fields
// displayName and lore of this class by reflection, as JSON text, the way Paper 1.20.4 keeps them.
package standin.inventory;

import com.destroystokyo.paper.profile.PlayerProfile;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;

import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

import standin.StandInServer;

/**
 * Keeps name and lore as Gson JSON text, and flags, enchantments and container values in
 * collections that clone copies.
 */
public class CraftMetaItem implements SkullMeta, PersistentDataContainer {
    private static final GsonComponentSerializer JSON = GsonComponentSerializer.gson();

    private String displayName;
    private List<String> lore;
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private Map<Enchantment, Integer> enchants = new HashMap<>();
    private Map<NamespacedKey, Object> data = new HashMap<>();
    private PlayerProfile profile;

    @Override
    public void displayName(Component displayName) {
        this.displayName = displayName == null ? null : JSON.serialize(displayName);
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore.stream().map(line -> StandInServer.text(JSON.deserialize(line))).toList());
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : lore.stream().map(line -> JSON.serialize(Component.text(line))).toList();
    }

    @Override
    public void addItemFlags(ItemFlag... flags) {
        this.flags.addAll(List.of(flags));
    }

    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // The restriction flag is ignored here, whereas Paper refuses levels outside the
        // enchantment's range unless that flag is true.
        return enchants.put(enchantment, level) == null;
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return this;
    }

    @Override
    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
        // The type argument is ignored and values are stored as given, unlike Paper, which
        // converts them through the type.
        data.put(key, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
        return (C) data.get(key);
    }

    @Override
    public void remove(NamespacedKey key) {
        data.remove(key);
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
    public CraftMetaItem clone() {
        try {
            CraftMetaItem copy = (CraftMetaItem) super.clone();
            copy.flags = EnumSet.copyOf(flags);
            copy.enchants = new HashMap<>(enchants);
            copy.data = new HashMap<>(data);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "\"" + (displayName == null ? "" : StandInServer.text(JSON.deserialize(displayName))) + "\""
                + (lore == null ? "" : " lore [" + String.join(" | ", getLore()) + "]")
                + (enchants.isEmpty() ? "" : " enchanted " + enchants.keySet());
    }
}

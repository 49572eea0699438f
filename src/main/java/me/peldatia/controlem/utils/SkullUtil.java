/*
 * Gives a skull the skin at a texture URL by attaching a newly built game profile to the given
 * SkullMeta.
 */
package me.peldatia.controlem.utils;

import com.destroystokyo.paper.profile.PlayerProfile;
import com.destroystokyo.paper.profile.ProfileProperty;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.inventory.meta.SkullMeta;

public class SkullUtil {

    /**
     * Puts the skin at the texture url on the skull: a new profile carries it as its "textures"
     * property, the Base64 of {"textures":{"SKIN":{"url":...}}}.
     */
    public static void applyTexture(SkullMeta skullMeta, String url) {
        // nameUUIDFromBytes hashes the URL, so the same URL always yields the same profile UUID;
        // the profile gets no name.
        PlayerProfile profile = Bukkit.createProfileExact(UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)), null);
        String textures = "{\"textures\":{\"SKIN\":{\"url\":\"" + url + "\"}}}";
        profile.setProperties(List.of(new ProfileProperty("textures", Base64.getEncoder().encodeToString(textures.getBytes(StandardCharsets.UTF_8)))));
        skullMeta.setPlayerProfile(profile);
    }
}

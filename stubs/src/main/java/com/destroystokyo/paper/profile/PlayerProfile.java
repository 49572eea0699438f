// Stand-in for the Paper API (see README).
package com.destroystokyo.paper.profile;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * A concrete class here; in Paper, PlayerProfile is an interface.
 */
public class PlayerProfile {
    private final UUID id;
    private final String name;
    private final Set<ProfileProperty> properties = new HashSet<>();

    public PlayerProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Set<ProfileProperty> getProperties() {
        return properties;
    }

    public void setProperties(Collection<ProfileProperty> properties) {
        this.properties.clear();
        this.properties.addAll(properties);
    }
}

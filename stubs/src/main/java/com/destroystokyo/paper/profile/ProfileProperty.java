// Stand-in for the Paper API (see README).
package com.destroystokyo.paper.profile;

/**
 * No equals here, unlike Paper's ProfileProperty, so sets keep equal properties apart.
 */
public class ProfileProperty {
    private final String name;
    private final String value;

    public ProfileProperty(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}

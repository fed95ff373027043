package com.example.keybindui.client.gui.widget;

import java.util.Objects;

/** One sidebar row. Equal when type and key are, so a selection survives a rebuild of the tabs. */
public final class SidebarTab {

    public enum Type { ALL, FAVORITES, CATEGORY, MOD, CONFLICTS, UNBOUND }

    public final Type type;
    /** Raw category or mod name for CATEGORY and MOD tabs, "" for the others. */
    public final String key;
    public final String label;
    public int count;

    public SidebarTab(Type type, String key, String label) {
        this.type = type;
        this.key = key;
        this.label = label;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SidebarTab t && t.type == type && t.key.equals(key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, key);
    }
}

package com.example.keybindui.client.keybind;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.KeyMapping;
import net.minecraft.network.chat.Component;

/**
 * Wrapper around a {@link KeyMapping} that pre-computes the strings needed for
 * filtering, sorting and display.
 */
public final class KeybindEntry implements Filterable {

    /** The underlying vanilla/mod key mapping this row represents. */
    public final KeyMapping mapping;
    public final String displayName;
    public final String modName;
    public final String rawCategory;
    public final String categoryLabel;

    // Lowercased space-joined search blob (name + mod + key), built on refresh.
    private String searchBlob = "";
    // Cached conflict flag.
    private boolean conflict = false;
    // Favourite flag.
    private boolean favorite = false;
    // Display-ready conflicting shortcut entries (name + origin mod).
    private final List<String> conflictWith = new ArrayList<>();

    /**
     * A null mapping is accepted; the name, category and label are then empty.
     */
    public KeybindEntry(KeyMapping mapping) {
        this.mapping = mapping;
        this.displayName = translate(mapping == null ? null : mapping.m_90860_());
        this.modName = ModResolver.getModName(mapping);
        this.rawCategory = mapping == null ? "" : orEmpty(mapping.m_90858_());
        this.categoryLabel = translate(this.rawCategory);
    }

    /**
     * Pre-compute everything that depends on other bindings (conflicts + search
     * index).
     */
    public void refresh(ConflictService conflicts) {
        // A null service means no conflict and an empty conflict list.
        this.conflict = conflicts != null && conflicts.hasConflict(mapping);

        // Cache which bindings this one collides with.
        conflictWith.clear();
        if (conflicts != null) {
            for (KeyMapping other : conflicts.conflictsFor(mapping)) {
                conflictWith.add(translate(other.m_90860_()) + " (" + ModResolver.getModName(other) + ")");
            }
        }

        // Built from the current key text, so a rebind is not searchable until refresh runs again;
        // before the first refresh the blob is empty. Locale.ROOT keeps lowercasing independent of
        // the user's locale.
        this.searchBlob = (displayName + " " + modName + " " + keyText()).toLowerCase(Locale.ROOT);
    }

    // --- Filterable ---------------------------------------------------------

    @Override
    public boolean isConflicting() {
        return conflict;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /** Raw key name (e.g. "key.attack"). */
    public String keyName() {
        return mapping == null ? "" : mapping.m_90860_();
    }

    /** Human-readable description of the bindings this one collides with. */
    public List<String> conflictWith() {
        // Returns the live internal list, which the next refresh clears and refills.
        return conflictWith;
    }

    @Override
    public String getModName() {
        return modName;
    }

    @Override
    public boolean isUnbound() {
        return mapping == null || mapping.m_90862_();
    }

    /** True if this entry matches a pre-lowercased multi-field search query. */
    public boolean matches(String lowerQuery) {
        // The caller must lowercase the query; an empty query matches every entry.
        return lowerQuery.isEmpty() || searchBlob.contains(lowerQuery);
    }

    @Override
    public boolean blobContains(String lowerTerm) {
        return searchBlob.contains(lowerTerm);
    }

    // --- Helpers ------------------------------------------------------------

    /** Human-readable current key; "" without a mapping, "SOLTO" when unbound, "?" on failure. */
    @Override
    public String keyText() {
        if (mapping == null) {
            return "";
        }
        if (mapping.m_90862_()) {
            return "SOLTO";
        }
        try {
            // Any failure while reading the key name falls back to "?".
            return mapping.m_90863_().getString();
        } catch (Throwable t) {
            return "?";
        }
    }

    private static String translate(String key) {
        if (key == null || key.isEmpty()) {
            return "";
        }
        try {
            return Component.m_237115_(key).getString();
        } catch (Throwable t) {
            // On failure, the untranslated key is shown instead.
            return key;
        }
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}

package com.example.keybindui.client.keybind;

/** What {@link SearchQuery} reads from an entry. */
public interface Filterable {
    boolean isConflicting();
    String getModName();
    boolean isUnbound();
    /** True if the pre-lowercased term occurs in the entry's search blob. */
    boolean blobContains(String lowerTerm);
    String keyText();
}

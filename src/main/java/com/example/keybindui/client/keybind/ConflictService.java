package com.example.keybindui.client.keybind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.KeyMapping;

/**
 * For each bound mapping, the other bound mappings that clash with it by the host's own rule
 * (KeyMapping.m_90850_). Rebuilt after every binding change.
 */
public final class ConflictService {

    private final Map<KeyMapping, List<KeyMapping>> clashes = new HashMap<>();

    public void rebuild(KeyMapping[] mappings) {
        clashes.clear();
        if (mappings == null) return;
        for (KeyMapping a : mappings) {
            if (a == null || a.m_90862_()) continue;
            for (KeyMapping b : mappings) {
                if (b != null && b != a && !b.m_90862_() && a.m_90850_(b)) {
                    clashes.computeIfAbsent(a, k -> new ArrayList<>()).add(b);
                }
            }
        }
    }

    public boolean hasConflict(KeyMapping mapping) {
        return clashes.containsKey(mapping);
    }

    /** Empty for null, unbound or clash-free mappings. */
    public List<KeyMapping> conflictsFor(KeyMapping mapping) {
        return clashes.getOrDefault(mapping, List.of());
    }
}

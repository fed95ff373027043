package com.example.keybindui.client.keybind;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.client.KeyMapping;

public final class KeyPlanner {

    private KeyPlanner() {}

    /**
     * Walks the mappings in priority order: each one not yet marked keeps its key and marks every
     * mapping that clashes with it. Unbinding the marked ones, returned in marking order, leaves no
     * clash, and the first mapping of each clash keeps its key.
     */
    public static List<KeyMapping> planResolve(List<KeyMapping> byPriority,
                                               Function<KeyMapping, List<KeyMapping>> conflictsFor) {
        Set<KeyMapping> marked = new LinkedHashSet<>();
        for (KeyMapping m : byPriority) {
            if (!marked.contains(m)) marked.addAll(conflictsFor.apply(m));
        }
        return new ArrayList<>(marked);
    }
}

package com.example.keybindui.client.keybind;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.fml.ModList;

/** Finds the mod a mapping belongs to from its name, "key.<modid>.<action>". */
public final class ModResolver {

    private ModResolver() {}

    /** The name's middle segment when that mod is loaded, else "minecraft" (so "key.hotbar.1" stays vanilla). */
    public static String getModId(KeyMapping mapping) {
        String name = mapping == null ? null : mapping.m_90860_();
        if (name != null) {
            String[] parts = name.split("\\.");
            if (parts.length >= 3 && parts[0].equals("key") && ModList.get().isLoaded(parts[1])) return parts[1];
        }
        return "minecraft";
    }

    public static String getModName(KeyMapping mapping) {
        String id = getModId(mapping);
        return ModList.get().getModContainerById(id).map(c -> c.getModInfo().getDisplayName()).orElse(id);
    }
}

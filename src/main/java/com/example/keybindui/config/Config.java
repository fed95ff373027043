package com.example.keybindui.config;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraftforge.fml.loading.FMLPaths;

/** Favourite key names, one a line in config/keybindui-favorites.txt; read on first use, written on each toggle. */
public final class Config {

    private static final Set<String> favorites = new LinkedHashSet<>();
    private static Path loadedFrom;

    private Config() {}

    public static boolean isFavorite(String keyName) {
        return load().contains(keyName);
    }

    public static void toggleFavorite(String keyName) {
        Set<String> set = load();
        if (!set.remove(keyName)) set.add(keyName);
        try {
            Files.createDirectories(loadedFrom.getParent());
            Files.write(loadedFrom, set);
        } catch (IOException e) {
            // The toggle still holds for this session; only the file is behind.
        }
    }

    private static Set<String> load() {
        Path file = FMLPaths.CONFIGDIR.get().resolve("keybindui-favorites.txt");
        if (!file.equals(loadedFrom)) {
            favorites.clear();
            loadedFrom = file;
            try {
                if (Files.exists(file)) favorites.addAll(Files.readAllLines(file));
            } catch (IOException e) {
                // An unreadable file starts with no favourites.
            }
        }
        return favorites;
    }
}

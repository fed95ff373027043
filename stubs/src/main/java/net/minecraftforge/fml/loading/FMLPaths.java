// Stand-in for Forge's FMLPaths, under the game directory the launcher sets.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    private static Path root = Path.of(".");
    private final String relative;

    FMLPaths(String relative) { this.relative = relative; }

    public static void loadAbsolutePaths(Path gameDir) { root = gameDir.toAbsolutePath(); }
    public Path get() { return root.resolve(relative); }
}

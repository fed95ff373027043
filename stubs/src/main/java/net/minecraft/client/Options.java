// Stand-in for the host's Options (Minecraft 1.20.1), for building and running off-game.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.client.settings.KeyModifier;

public class Options {
    public KeyMapping[] f_92059_;
    private final File optionsFile;

    /**
     * The game's Options reads options.txt in its constructor; this stub reads nothing until
     * m_92140_ is called.
     */
    public Options(Minecraft minecraft, File gameDir) {
        this.optionsFile = new File(gameDir, "options.txt");
        List<KeyMapping> keys = new ArrayList<>(List.of(
                new KeyMapping("key.attack", InputConstants.Type.MOUSE, 0, "key.categories.gameplay"),
                new KeyMapping("key.use", InputConstants.Type.MOUSE, 1, "key.categories.gameplay"),
                new KeyMapping("key.forward", 87, "key.categories.movement"),
                new KeyMapping("key.left", 65, "key.categories.movement"),
                new KeyMapping("key.back", 83, "key.categories.movement"),
                new KeyMapping("key.right", 68, "key.categories.movement"),
                new KeyMapping("key.jump", 32, "key.categories.movement"),
                new KeyMapping("key.sneak", 340, "key.categories.movement"),
                new KeyMapping("key.sprint", 341, "key.categories.movement"),
                new KeyMapping("key.drop", 81, "key.categories.inventory"),
                new KeyMapping("key.inventory", 69, "key.categories.inventory"),
                new KeyMapping("key.chat", 84, "key.categories.multiplayer")));
        for (int i = 1; i <= 9; i++) keys.add(new KeyMapping("key.hotbar." + i, 48 + i, "key.categories.inventory"));
        this.f_92059_ = keys.toArray(new KeyMapping[0]);
    }

    // Lines of the form key_<name>:<modifier>:<KEYSYM|MOUSE>:<code>
    public void m_92140_() {
        if (!optionsFile.exists()) return;
        try {
            // The game stores keys by name, not by numeric code, so its options.txt lines do not
            // fit this format.
            for (String line : Files.readAllLines(optionsFile.toPath())) {
                String[] parts = line.split(":");
                if (parts.length != 4 || !parts[0].startsWith("key_")) continue;
                for (KeyMapping km : f_92059_) {
                    if (km.m_90860_().equals(parts[0].substring(4))) {
                        km.setKeyModifierAndCode(KeyModifier.valueOf(parts[1]),
                                InputConstants.Type.valueOf(parts[2]).m_84895_(Integer.parseInt(parts[3])));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Writes only key lines, where the game saves every option.
     */
    public void m_92169_() {
        List<String> lines = new ArrayList<>();
        for (KeyMapping km : f_92059_) {
            lines.add("key_" + km.m_90860_() + ":" + km.getKeyModifier() + ":" + km.getKey().type() + ":" + km.getKey().m_84873_());
        }
        try {
            Files.createDirectories(optionsFile.toPath().getParent());
            Files.write(optionsFile.toPath(), lines);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

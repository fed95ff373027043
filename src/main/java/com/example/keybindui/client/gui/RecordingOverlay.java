package com.example.keybindui.client.gui;

import com.example.keybindui.client.keybind.ConflictService;
import com.example.keybindui.client.keybind.KeybindEntry;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.settings.KeyModifier;

/**
 * Modal that records a new binding for one entry: a key, a modifier + key combo, or a mouse button
 * (a click outside the box). ESC cancels. While active it consumes every key and click.
 */
public class RecordingOverlay {

    private static final int W = 300;
    private static final int MAX_LINES = 4;

    private final Options options;
    private final ConflictService conflicts;
    private final Runnable onChange;

    private boolean active = false;
    private KeybindEntry entry;
    // Modifier pressed first and held for the combo; NONE until one is pressed.
    private KeyModifier modifier = KeyModifier.NONE;
    private final List<String> clashes = new ArrayList<>();

    public RecordingOverlay(Options options, ConflictService conflicts, Runnable onChange) {
        this.options = options;
        this.conflicts = conflicts;
        this.onChange = onChange;
    }

    public boolean isActive() { return active; }

    public void open(KeybindEntry entry) {
        this.entry = entry;
        this.modifier = KeyModifier.NONE;
        clashes.clear();
        for (KeyMapping m : conflicts.conflictsFor(entry.mapping)) {
            clashes.add(ModernKeybindsScreen.nameOf(m));
        }
        this.active = true;
    }

    public boolean keyPressed(int keyCode, int scanCode) {
        if (!active) return false;
        // 256 = Escape: cancels and leaves the mapping as it was.
        if (keyCode == 256) {
            active = false;
            return true;
        }
        InputConstants.Key key = InputConstants.m_84827_(keyCode, scanCode);
        if (modifier == KeyModifier.NONE) {
            for (KeyModifier m : KeyModifier.values()) {
                if (m != KeyModifier.NONE && m.matches(key)) {
                    modifier = m;
                    return true;
                }
            }
        }
        // The held modifier's own key pressed again is bound alone, so Left Shift can still be a key.
        bind(modifier.matches(key) ? KeyModifier.NONE : modifier, key);
        return true;
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button, int screenW, int screenH) {
        if (!active) return false;
        int h = height();
        int x = (screenW - W) / 2;
        int y = (screenH - h) / 2;
        // A click outside the box binds that mouse button; inside it does nothing.
        if (mouseX < x || mouseX >= x + W || mouseY < y || mouseY >= y + h) {
            bind(modifier, InputConstants.Type.MOUSE.m_84895_(button));
        }
        return true;
    }

    private void bind(KeyModifier mod, InputConstants.Key key) {
        active = false;
        // Same steps as every binding change on the screen.
        entry.mapping.setKeyModifierAndCode(mod, key);
        KeyMapping.m_90854_();
        options.m_92169_();
        onChange.run();
    }

    private int height() {
        int shown = Math.min(clashes.size(), MAX_LINES);
        // 84px for the title, name, current key, prompt and footer; the clash list adds a header
        // row, 11px per shown line and one more row for the overflow note.
        return 84 + (clashes.isEmpty() ? 0 : 11 + shown * 11) + (clashes.size() > MAX_LINES ? 11 : 0);
    }

    public void render(GuiGraphics g, int screenW, int screenH, int mouseX, int mouseY) {
        if (!active) return;
        Font font = Minecraft.m_91087_().f_91062_;
        int h = height();
        int x = (screenW - W) / 2;
        int y = (screenH - h) / 2;

        Theme.modal(g, font, screenW, screenH, x, y, W, h, "Gravando atalho", 0xFF10B981);
        g.m_280056_(font, entry.displayName, x + 14, y + 32, 0xFFF3F4F6, false);
        g.m_280056_(font, "Atual: " + entry.keyText(), x + 14, y + 44, 0xFF9CA3AF, false);
        String prompt = modifier == KeyModifier.NONE
                ? "Aperte uma tecla ou um combo..."
                : "Combo: " + modifier.name().charAt(0) + modifier.name().substring(1).toLowerCase(Locale.ROOT)
                        + " + ...  (mesma tecla = sozinha)";
        g.m_280056_(font, prompt, x + 14, y + 56, 0xFF10B981, false);

        int ly = y + 70;
        if (!clashes.isEmpty()) {
            g.m_280056_(font, "Em conflito agora com:", x + 14, ly, 0xFFF87171, false);
            ly += 11;
            for (int i = 0; i < Math.min(clashes.size(), MAX_LINES); i++) {
                g.m_280056_(font, clashes.get(i), x + 14, ly, 0xFF9CA3AF, false);
                ly += 11;
            }
            if (clashes.size() > MAX_LINES) {
                g.m_280056_(font, "+" + (clashes.size() - MAX_LINES) + " mais", x + 14, ly, 0xFF4B5563, false);
            }
        }
        g.m_280137_(font, "clique fora = botão do mouse  ·  ESC cancela", screenW / 2, y + h - 14, 0xFF4B5563);
    }
}

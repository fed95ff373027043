/*
 * A modal confirmation dialog. open stores a title, message lines and a callback, and marks the
 * dialog active; keyPressed, mouseClicked and render return false or do nothing while it is
 * inactive. Enter or "Confirmar" closes the dialog and runs the callback, while Escape or
 * "Cancelar" only closes it. Position is recomputed from the screen size on every call, so render
 * and mouseClicked agree through height() and layoutButtons rather than through stored
 * coordinates.
 */
package com.example.keybindui.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public class ConfirmOverlay {

    /**
     * Fixed modal width in pixels; centring, button placement and line truncation all derive from
     * it.
     */
    private static final int W = 320;
    /**
     * Lines past this count are not drawn individually and are summarised by one "+N mais" row
     * instead.
     */
    private static final int MAX_LINES = 8;

    private boolean active = false;
    private String title = "";
    private final List<String> lines = new ArrayList<>();
    /**
     * A no-op default, so confirm does nothing harmful before the first open.
     */
    private Runnable onConfirm = () -> {};

    private record Btn(String label, int x, int y, int w, int h, Runnable action) {}

    public boolean isActive() { return active; }

    public void open(String title, List<String> lines, Runnable onConfirm) {
        this.title = title;
        this.lines.clear();
        // Lines are copied into the overlay's own list, so later adds or removes on the caller's
        // list do not change what is shown.
        this.lines.addAll(lines);
        this.onConfirm = onConfirm;
        this.active = true;
    }

    public void close() {
        active = false;
    }

    private void confirm() {
        // The flag is cleared before the callback runs, so a callback that calls open again leaves
        // the new dialog active.
        active = false;
        onConfirm.run();
    }

    private int height() {
        int shown = Math.min(lines.size(), MAX_LINES);
        boolean more = lines.size() > MAX_LINES;
        // The 58 px cover title, padding and button row, plus 11 per shown line and one extra row
        // when truncated; for example, 10 lines show 8, giving 58 + 88 + 11 = 157.
        return 58 + shown * 11 + (more ? 11 : 0);
    }

    public boolean keyPressed(int keyCode) {
        if (!active) return false;
        // 256 = Escape, 257 = Enter, 335 = keypad Enter
        if (keyCode == 256) {
            close();
        } else if (keyCode == 257 || keyCode == 335) {
            confirm();
        }
        // Every key is reported as handled while active, so nothing reaches the screen beneath.
        return true;
    }

    public boolean mouseClicked(double mouseX, double mouseY, int screenW, int screenH) {
        if (!active) return false;
        int x = (screenW - W) / 2;
        // This uses the same centring as render, so hit-testing matches where the buttons were
        // drawn.
        int y = (screenH - height()) / 2;
        for (Btn b : layoutButtons(x, y)) {
            // The bounds are half-open: a point on the right or bottom edge misses the button.
            if (mouseX >= b.x && mouseX < b.x + b.w && mouseY >= b.y && mouseY < b.y + b.h) {
                b.action.run();
                return true;
            }
        }
        return true; // modal swallows clicks
    }

    public void render(GuiGraphics g, int screenW, int screenH, int mouseX, int mouseY) {
        if (!active) return;
        Font font = Minecraft.m_91087_().f_91062_;
        int h = height();
        int x = (screenW - W) / 2;
        int y = (screenH - h) / 2;

        Theme.modal(g, font, screenW, screenH, x, y, W, h, title, 0xFFF3F4F6);

        int ly = y + 32;
        int shown = Math.min(lines.size(), MAX_LINES);
        for (int i = 0; i < shown; i++) {
            // Truncating to W - 28 leaves 14 px on each side, matching the x + 14 left margin.
            g.m_280056_(font, trunc(font, lines.get(i), W - 28), x + 14, ly, 0xFF9CA3AF, false);
            ly += 11;
        }
        if (lines.size() > MAX_LINES) {
            g.m_280056_(font, "+" + (lines.size() - MAX_LINES) + " mais", x + 14, ly, 0xFF4B5563, false);
        }

        for (Btn b : layoutButtons(x, y)) {
            boolean hover = mouseX >= b.x && mouseX < b.x + b.w && mouseY >= b.y && mouseY < b.y + b.h;
            g.m_280509_(b.x, b.y, b.x + b.w, b.y + b.h, hover ? 0xFF24242E : 0xFF141419);
            Theme.border(g, b.x, b.y, b.x + b.w, b.y + b.h, hover ? 0xFF10B981 : 0xFF2B2B36);
            g.m_280056_(font, b.label, b.x + (b.w - font.m_92895_(b.label)) / 2,
                    b.y + (b.h - font.f_92715_) / 2 + 1, hover ? 0xFFF3F4F6 : 0xFF9CA3AF, false);
        }
    }

    private List<Btn> layoutButtons(int modalX, int modalY) {
        Font font = Minecraft.m_91087_().f_91062_;
        // The button row sits 26 px above the modal's bottom edge, so it follows height() as the
        // line count changes.
        int rowY = modalY + height() - 26;
        String[] labels = {"Confirmar", "Cancelar"};
        Runnable[] acts = {this::confirm, this::close};
        int gap = 6, h = 18, padX = 12;
        int[] w = new int[labels.length];
        int total = 0;
        for (int i = 0; i < labels.length; i++) {
            w[i] = font.m_92895_(labels[i]) + padX * 2;
            total += w[i];
        }
        total += gap * (labels.length - 1);
        // The buttons are centred as a group; if w holds 70 and 64, the total with the 6 px gap is
        // 140, so the first button starts at modalX + 90.
        int bx = modalX + (W - total) / 2;
        List<Btn> out = new ArrayList<>(labels.length);
        for (int i = 0; i < labels.length; i++) {
            out.add(new Btn(labels[i], bx, rowY, w[i], h, acts[i]));
            bx += w[i] + gap;
        }
        return out;
    }

    private static String trunc(Font font, String text, int maxWidth) {
        // The text is returned unchanged when font.m_92895_(text) is within maxWidth.
        if (font.m_92895_(text) <= maxWidth) return text;
        // Otherwise maxWidth minus 5, clamped at zero, goes to m_92834_, and "..." is appended.
        return font.m_92834_(text, Math.max(0, maxWidth - 5)) + "...";
    }
}

// Stand-in for the host's GuiGraphics (Minecraft 1.20.1): draws into a BufferedImage.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class GuiGraphics {
    public final BufferedImage image;
    private final Graphics2D g;

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9));
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        g.setColor(new Color(argb, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public int m_280056_(Font font, String text, int x, int y, int argb, boolean shadow) {
        if (shadow) {
            g.setColor(new Color((argb & 0xFCFCFC) >> 2 | argb & 0xFF000000, true));
            g.drawString(text, x + 1, y + 8);
        }
        g.setColor(new Color(argb, true));
        g.drawString(text, x, y + 7);
        return x + font.m_92895_(text);
    }

    public void m_280137_(Font font, String text, int centerX, int y, int argb) {
        m_280056_(font, text, centerX - font.m_92895_(text) / 2, y, argb, true);
    }

    /**
     * Replaces any clip, and m_280618_ clears it; the game stacks scissor areas, intersecting
     * nested ones and restoring the outer one on disable.
     */
    public void m_280588_(int x1, int y1, int x2, int y2) {
        g.setClip(x1, y1, x2 - x1, y2 - y1);
    }

    public void m_280618_() {
        g.setClip(null);
    }
}

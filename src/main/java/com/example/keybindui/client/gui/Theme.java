package com.example.keybindui.client.gui;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

/** Drawing helpers shared by the screen, its widgets and its overlays. */
public final class Theme {

    private Theme() {}

    /**
     * A modal box over the dimmed screen: the box with its emerald border, the title and the
     * divider under it. Shared by the confirm, help and recording overlays.
     */
    public static void modal(GuiGraphics g, Font font, int screenW, int screenH, int x, int y, int w, int h,
                             String title, int titleColor) {
        g.m_280509_(0, 0, screenW, screenH, 0xC8060608);
        g.m_280509_(x, y, x + w, y + h, 0xFF15151A);
        border(g, x, y, x + w, y + h, 0xFF10B981);
        g.m_280056_(font, title, x + 14, y + 12, titleColor, false);
        g.m_280509_(x + 14, y + 26, x + w - 14, y + 27, 0xFF282835);
    }

    /** 1px border drawn inside the rectangle. */
    public static void border(GuiGraphics g, int x1, int y1, int x2, int y2, int argb) {
        g.m_280509_(x1, y1, x2, y1 + 1, argb);
        g.m_280509_(x1, y2 - 1, x2, y2, argb);
        g.m_280509_(x1, y1 + 1, x1 + 1, y2 - 1, argb);
        g.m_280509_(x2 - 1, y1 + 1, x2, y2 - 1, argb);
    }
}

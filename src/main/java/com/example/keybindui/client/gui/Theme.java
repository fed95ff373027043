package com.example.keybindui.client.gui;

import net.minecraft.client.gui.GuiGraphics;

/** Drawing helpers shared by the screen, its widgets and its overlays. */
public final class Theme {

    private Theme() {}

    /** 1px border drawn inside the rectangle. */
    public static void border(GuiGraphics g, int x1, int y1, int x2, int y2, int argb) {
        g.m_280509_(x1, y1, x2, y1 + 1, argb);
        g.m_280509_(x1, y2 - 1, x2, y2, argb);
        g.m_280509_(x1, y1 + 1, x1 + 1, y2 - 1, argb);
        g.m_280509_(x2 - 1, y1 + 1, x2, y2 - 1, argb);
    }
}

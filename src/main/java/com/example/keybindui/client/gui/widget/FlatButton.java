package com.example.keybindui.client.gui.widget;

import com.example.keybindui.client.gui.Theme;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/** Flat button with a centred label; danger() and primary() give it a red or emerald accent. */
public class FlatButton extends AbstractWidget {

    private final Runnable action;
    // 0 = no accent: the border lights up emerald only on hover.
    private int accent = 0;

    public FlatButton(int x, int y, int w, int h, Component message, Runnable action) {
        super(x, y, w, h, message);
        this.action = action;
    }

    public FlatButton danger() {
        accent = 0xFFEF4444;
        return this;
    }

    public FlatButton primary() {
        accent = 0xFF10B981;
        return this;
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        boolean hover = this.m_5953_(mouseX, mouseY);
        int x = this.m_252754_(), y = this.m_252907_(), x2 = x + this.f_93618_, y2 = y + this.f_93619_;
        g.m_280509_(x, y, x2, y2, hover ? 0xFF24242E : 0xFF141419);
        Theme.border(g, x, y, x2, y2, accent != 0 ? accent : (hover ? 0xFF10B981 : 0xFF2B2B36));
        int color = hover ? 0xFFF3F4F6 : (accent != 0 ? accent : 0xFF9CA3AF);
        g.m_280137_(Minecraft.m_91087_().f_91062_, this.m_6035_().getString(), x + this.f_93618_ / 2,
                y + (this.f_93619_ - 8) / 2, color);
    }

    /** Only a left click inside runs the action; m_5953_ is false while hidden. */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button != 0 || !this.m_5953_(mouseX, mouseY)) return false;
        action.run();
        return true;
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {
        output.m_169146_(NarratedElementType.TITLE, this.m_6035_());
    }
}

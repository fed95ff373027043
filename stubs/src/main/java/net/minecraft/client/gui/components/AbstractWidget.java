// Stand-in for the host's AbstractWidget (Minecraft 1.20.1), for building and running off-game.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected int f_93618_;
    protected int f_93619_;
    public boolean f_93624_ = true;
    private int x, y;
    private boolean focused;
    private Component message;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (f_93624_) m_87963_(g, mouseX, mouseY, partialTick);
    }

    protected abstract void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick);

    protected abstract void m_168797_(NarrationElementOutput output);

    public void m_264152_(int x, int y) { this.x = x; this.y = y; }
    public int m_252754_() { return x; }
    public int m_252907_() { return y; }
    public void m_93666_(Component message) { this.message = message; }
    public Component m_6035_() { return message; }
    public boolean m_93696_() { return focused; }
    public void m_93692_(boolean focused) { this.focused = focused; }

    public boolean m_5953_(double mouseX, double mouseY) {
        return f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }

    /**
     * Unlike the game's widget, this reports a left click inside without checking the active flag,
     * calling a click handler or playing a sound.
     */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return button == 0 && m_5953_(mouseX, mouseY);
    }

    public boolean m_6050_(double mouseX, double mouseY, double delta) { return false; }
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) { return false; }
    public boolean m_5534_(char codePoint, int modifiers) { return false; }
}

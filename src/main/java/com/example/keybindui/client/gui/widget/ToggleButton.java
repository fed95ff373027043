/*
 * Draws an on/off switch with its label and flips its own boolean on a left click inside, then
 * passes the new value to the consumer. The value can only change through clicks, so the state
 * shown starts from the constructor's initial argument.
 */
package com.example.keybindui.client.gui.widget;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/** On/off switch with its label; a click flips it and hands on the new value. */
public class ToggleButton extends AbstractWidget {

    private boolean value;
    private final Consumer<Boolean> onChange;

    public ToggleButton(int x, int y, int w, int h, Component label, boolean initial, Consumer<Boolean> onChange) {
        super(x, y, w, h, label);
        this.value = initial;
        this.onChange = onChange;
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x = this.m_252754_(), y = this.m_252907_();
        // 20x10 track on the left, vertically centred; the knob sits at the "on" or "off" end.
        int ty = y + (this.f_93619_ - 10) / 2;
        g.m_280509_(x + 4, ty, x + 24, ty + 10, value ? 0xFF10B981 : 0xFF2B2B36);
        // The track runs from x+4 to x+24, so an 8 px knob at x+5 or x+15 leaves a 1 px margin at
        // either end.
        int kx = value ? x + 15 : x + 5;
        g.m_280509_(kx, ty + 1, kx + 8, ty + 9, 0xFFF3F4F6);
        int color = this.m_5953_(mouseX, mouseY) ? 0xFFF3F4F6 : 0xFF9CA3AF;
        g.m_280056_(Minecraft.m_91087_().f_91062_, this.m_6035_().getString(), x + 30, y + (this.f_93619_ - 8) / 2,
                color, false);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Other buttons and clicks outside return false, so they stay free for other widgets.
        if (button != 0 || !this.m_5953_(mouseX, mouseY)) return false;
        value = !value;
        // The consumer is called after the flip, so it receives the value that is now drawn.
        onChange.accept(value);
        return true;
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {
        // Reads the label together with the current state, as "ligado" or "desligado".
        output.m_169146_(NarratedElementType.TITLE,
                Component.m_237113_(this.m_6035_().getString() + ": " + (value ? "ligado" : "desligado")));
    }
}

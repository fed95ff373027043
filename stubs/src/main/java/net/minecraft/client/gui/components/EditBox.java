// Stand-in for the host's EditBox (Minecraft 1.20.1), for building and running off-game.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private Component hint = Component.m_237119_();
    private Consumer<String> responder = v -> {};

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /**
     * There is no length cap here; the game's box cuts the value to its maximum, 32 by default.
     */
    public void m_94144_(String value) {
        this.value = value;
        responder.accept(value);
    }

    public String m_94155_() { return value; }
    public void m_257771_(Component hint) { this.hint = hint; }
    public void m_94151_(Consumer<String> responder) { this.responder = responder; }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!m_93696_() || keyCode != 259 || value.isEmpty()) return false;
        m_94144_(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (!m_93696_() || codePoint < ' ' || codePoint == 127) return false;
        m_94144_(value + codePoint);
        return true;
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_(), y = m_252907_();
        g.m_280509_(x, y, x + f_93618_, y + f_93619_, m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
        g.m_280509_(x + 1, y + 1, x + f_93618_ - 1, y + f_93619_ - 1, 0xFF000000);
        boolean empty = value.isEmpty();
        g.m_280056_(font, empty ? hint.getString() : value + (m_93696_() ? "_" : ""), x + 4, y + (f_93619_ - 8) / 2,
                empty ? 0xFF707070 : 0xFFE0E0E0, true);
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {
        output.m_169146_(NarratedElementType.TITLE, Component.m_237113_(value));
    }
}

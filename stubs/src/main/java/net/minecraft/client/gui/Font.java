// Stand-in for the host's Font (Minecraft 1.20.1): 6 px per character, 9 px high.
package net.minecraft.client.gui;

public class Font {
    public final int f_92715_ = 9;

    public int m_92895_(String text) {
        return text.length() * 6;
    }

    public String m_92834_(String text, int maxWidth) {
        return text.substring(0, Math.max(0, Math.min(text.length(), maxWidth / 6)));
    }
}

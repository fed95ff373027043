// Stand-in for the host's NarrationElementOutput (Minecraft 1.20.1).
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

public interface NarrationElementOutput {
    void m_169146_(NarratedElementType type, Component contents);
}

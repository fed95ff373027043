// Stand-in for the host's NarratedElementType (Minecraft 1.20.1).
package net.minecraft.client.gui.narration;

public enum NarratedElementType { TITLE }

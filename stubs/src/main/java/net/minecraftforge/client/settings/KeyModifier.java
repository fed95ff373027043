// Stand-in for Forge's KeyModifier, for building and running off-game.
package net.minecraftforge.client.settings;

import com.mojang.blaze3d.platform.InputConstants;

public enum KeyModifier {
    /**
     * Here CONTROL never checks the macOS command keys, unlike Forge.
     */
    CONTROL("Ctrl", 341, 345), SHIFT("Shift", 340, 344), ALT("Alt", 342, 346), NONE("", -2, -2);

    public final String label;
    private final int left, right;

    KeyModifier(String label, int left, int right) {
        this.label = label;
        this.left = left;
        this.right = right;
    }

    public boolean matches(InputConstants.Key key) {
        return key.type() == InputConstants.Type.KEYSYM && (key.m_84873_() == left || key.m_84873_() == right);
    }
}

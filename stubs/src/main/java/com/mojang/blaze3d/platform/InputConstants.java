// Stand-in for the host's InputConstants (Minecraft 1.20.1), for building and running off-game.
package com.mojang.blaze3d.platform;

import net.minecraft.network.chat.Component;

public class InputConstants {
    public static final Key f_84822_ = Type.KEYSYM.m_84895_(-1);

    /**
     * The stub ignores scanCode; in the game, a keyCode of -1 looks the key up by scan code
     * instead.
     */
    public static Key m_84827_(int keyCode, int scanCode) {
        return Type.KEYSYM.m_84895_(keyCode);
    }

    public enum Type {
        KEYSYM, MOUSE;

        public Key m_84895_(int code) {
            return new Key(this, code);
        }
    }

    public record Key(Type type, int value) {
        public int m_84873_() {
            return value;
        }

        public Component m_84875_() {
            String name;
            if (type == Type.MOUSE) name = "Button " + (value + 1);
            else if (value == 32) name = "Space";
            else if (value > 32 && value <= 96) name = String.valueOf((char) value);
            else if (value >= 340 && value <= 346 && value != 343)
                name = (value < 344 ? "Left " : "Right ") + new String[]{"Shift", "Control", "Alt"}[(value - 340) % 4];
            else name = "Key " + value;
            return Component.m_237113_(name);
        }
    }
}

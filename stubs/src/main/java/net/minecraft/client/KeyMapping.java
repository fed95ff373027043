// Stand-in for the host's KeyMapping (Minecraft 1.20.1 with Forge's additions), for building and running off-game.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.settings.KeyModifier;

public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    private static final Map<InputConstants.Key, KeyMapping> MAP = new HashMap<>();

    private final String name;
    private final String category;
    private final InputConstants.Key defaultKey;
    private InputConstants.Key key;
    private KeyModifier modifier = KeyModifier.NONE;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this(name, InputConstants.Type.KEYSYM, keyCode, category);
    }

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.category = category;
        this.defaultKey = this.key = type.m_84895_(keyCode);
        ALL.put(name, this);
        MAP.put(key, this);
    }

    public static void m_90835_(InputConstants.Key key) {
        KeyMapping mapping = MAP.get(key);
        if (mapping != null) mapping.clickCount++;
    }

    public static void m_90854_() {
        MAP.clear();
        for (KeyMapping mapping : ALL.values()) MAP.put(mapping.key, mapping);
    }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public String m_90860_() { return name; }
    public String m_90858_() { return category; }
    public boolean m_90862_() { return key.equals(InputConstants.f_84822_); }
    public InputConstants.Key m_90861_() { return defaultKey; }
    public KeyModifier getDefaultKeyModifier() { return KeyModifier.NONE; }
    public InputConstants.Key getKey() { return key; }
    public KeyModifier getKeyModifier() { return modifier; }

    /**
     * Compares key and modifier only; Forge's version also checks both mappings' conflict
     * contexts.
     */
    public boolean m_90850_(KeyMapping other) {
        return key.equals(other.key) && modifier == other.modifier;
    }

    public Component m_90863_() {
        if (modifier == KeyModifier.NONE) return key.m_84875_();
        return Component.m_237113_(modifier.label + " + " + key.m_84875_().getString());
    }

    /**
     * Forge also moves the mapping in its key lookup; here MAP keeps the old key until m_90854_
     * rebuilds it.
     */
    public void setKeyModifierAndCode(KeyModifier modifier, InputConstants.Key key) {
        this.modifier = modifier;
        this.key = key;
    }
}

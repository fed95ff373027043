/*
 * Declares one key mapping, registers it through the Forge key-mapping event, and checks it at the
 * end of each client tick. When OPEN_MANAGER.m_90859_() reports true and no screen is showing, the
 * handler opens a ModernKeybindsScreen. The tick handler only does useful work once the mapping
 * has been registered.
 */
package com.example.keybindui.client;

import com.example.keybindui.client.gui.ModernKeybindsScreen;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;

public final class KeybindUiClient {

    public static final KeyMapping OPEN_MANAGER = new KeyMapping(
            "key.keybindui.open_manager",
            InputConstants.f_84822_.m_84873_(),
            "key.categories.keybindui"
    );

    private KeybindUiClient() {}

    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(OPEN_MANAGER);
    }

    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Client tick events fire in both phases, so acting only on END keeps the check to once
        // per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        while (OPEN_MANAGER.m_90859_()) {
            // The loop keeps running until m_90859_ returns false, but a screen opens only while
            // mc.f_91080_ is null.
            if (mc.f_91080_ == null) {
                mc.m_91152_(new ModernKeybindsScreen(null, mc.f_91066_));
            }
        }
    }
}

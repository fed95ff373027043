/*
 * Checks when the open key opens the manager. A press on code 75 is queued with
 * KeyMapping.m_90835_, then client tick events are posted on the Forge event bus one phase at a
 * time. Only an END tick opens the manager, and a further queued press while the manager is open
 * leaves the same screen in place.
 */
package com.example.keybindui;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.example.keybindui.client.gui.ModernKeybindsScreen;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import org.junit.jupiter.api.Test;

class OpenManagerTest extends Game {

    private static void tick(TickEvent.Phase phase) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(phase));
    }

    @Test
    void openKeyOpensTheManagerOnAnEndTickOnly() {
        // Game.start pressed K with no screen open: the launcher's END tick opened the manager.
        assertInstanceOf(ModernKeybindsScreen.class, mc.f_91080_);
        // Closing the screen first means only the following END tick can open the manager.
        mc.m_91152_(null);
        KeyMapping.m_90835_(InputConstants.m_84827_(75, 0));
        tick(TickEvent.Phase.START);
        // A START tick alone leaves no screen open.
        assertNull(mc.f_91080_);
        tick(TickEvent.Phase.END);
        Screen opened = mc.f_91080_;
        assertInstanceOf(ModernKeybindsScreen.class, opened);
        KeyMapping.m_90835_(InputConstants.m_84827_(75, 0));
        tick(TickEvent.Phase.END);
        // assertSame shows that the open screen is neither replaced nor reopened.
        assertSame(opened, mc.f_91080_);
    }
}

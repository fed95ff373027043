/*
 * Registers two handlers from KeybindUiClient when the mod is constructed. The key-mapping
 * registration handler goes on the mod event bus and the client-tick handler on the global Forge
 * bus, both at normal priority and without cancelled events.
 */
package com.example.keybindui;

import com.example.keybindui.client.KeybindUiClient;

import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The id given to the Mod annotation is the one Forge loads this class under.
 */
@Mod("keybindui")
public final class KeybindUi {

    public KeybindUi() {
        // RegisterKeyMappingsEvent is a mod-lifecycle event, so it has to be attached to the mod
        // bus rather than the global one.
        FMLJavaModLoadingContext.get().getModEventBus().addListener(EventPriority.NORMAL, false,
                RegisterKeyMappingsEvent.class, KeybindUiClient::onRegisterKeyMappings);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false,
                TickEvent.ClientTickEvent.class, KeybindUiClient::onClientTick);
    }
}

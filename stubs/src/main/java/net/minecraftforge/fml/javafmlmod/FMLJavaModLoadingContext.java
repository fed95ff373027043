// Stand-in for Forge's FMLJavaModLoadingContext; the launcher begins a new one before it constructs the mod.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;
    private final IEventBus modEventBus = new IEventBus();

    public static FMLJavaModLoadingContext get() { return current; }
    public IEventBus getModEventBus() { return modEventBus; }

    public static IEventBus begin() {
        current = new FMLJavaModLoadingContext();
        return current.modEventBus;
    }
}

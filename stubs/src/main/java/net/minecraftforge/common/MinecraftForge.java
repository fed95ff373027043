// Stand-in for Forge's MinecraftForge; the launcher sets a new bus at each start.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    public static IEventBus EVENT_BUS = new IEventBus();
}

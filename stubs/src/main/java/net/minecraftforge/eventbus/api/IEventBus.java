// Stand-in for Forge's event bus: hands a posted event to the listeners added for its class.
package net.minecraftforge.eventbus.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class IEventBus {
    private record Listener(Class<?> type, Consumer<Object> action) {}

    private final List<Listener> listeners = new ArrayList<>();

    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> type, Consumer<T> action) {
        listeners.add(new Listener(type, event -> action.accept(type.cast(event))));
    }

    public boolean post(Event event) {
        for (Listener l : List.copyOf(listeners)) if (l.type.isInstance(event)) l.action.accept(event);
        return false;
    }
}

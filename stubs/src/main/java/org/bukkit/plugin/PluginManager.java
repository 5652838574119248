// Stand-in of the Bukkit API (not served here): only the members that are called.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final Map<String, Plugin> plugins = new HashMap<>();
    private final List<Consumer<Event>> handlers = new ArrayList<>();

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /** Registers the plugin under its name, then calls its onEnable. */
    public void enablePlugin(Plugin plugin) {
        // An exception thrown by onEnable propagates to the caller, whereas Bukkit logs it and
        // carries on.
        plugins.put(plugin.getName(), plugin);
        if (plugin instanceof JavaPlugin) {
            ((JavaPlugin) plugin).onEnable();
        }
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // getMethods finds only public methods, whereas Bukkit also registers the listener class's
        // non-public @EventHandler methods; priority is never read here.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(event -> {
                    if (method.getParameterTypes()[0].isInstance(event)) {
                        try {
                            method.invoke(listener, event);
                        }
                        catch (IllegalAccessException | InvocationTargetException e) {
                            Logger.getLogger(plugin.getName()).log(Level.SEVERE, "Could not pass event "
                                    + event.getClass().getSimpleName() + " to " + plugin.getName(), e.getCause());
                        }
                    }
                });
            }
        }
    }

    /** Hands the event to every registered handler that takes it; one handler's exception does not stop the others. */
    public void callEvent(Event event) {
        handlers.forEach(handler -> handler.accept(event));
    }
}

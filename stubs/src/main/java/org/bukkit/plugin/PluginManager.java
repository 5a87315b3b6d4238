// Stand-in for the Bukkit 1.12 API (see README): keeps the listeners and calls their @EventHandler methods
// by priority, LOWEST to MONITOR, cancelled events included.
package org.bukkit.plugin;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private record Handler(EventPriority priority, Listener listener, Method method, JavaPlugin plugin) {
    }

    private final List<Handler> handlers = new ArrayList<>();
    private final PrintStream out;

    public PluginManager(PrintStream out) {
        this.out = out;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // No check that the plugin is enabled, unlike Bukkit, which throws; any one-argument
        // method counts here, not just Event handlers.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1) {
                handlers.add(new Handler(annotation.priority(), listener, method, plugin));
            }
        }
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    /** Passes the event to every handler that takes its type; a handler's exception is printed and the rest still run. */
    public void callEvent(Object event) {
        for (Handler handler : handlers) {
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (ReflectiveOperationException e) {
                    out.println("Could not pass event " + event.getClass().getSimpleName() + " to " + handler.plugin().getDescription().getName());
                    (e.getCause() == null ? e : e.getCause()).printStackTrace(out);
                }
            }
        }
    }
}

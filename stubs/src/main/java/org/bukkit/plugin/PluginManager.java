// Stand-in for the server's API: loads and enables plug-ins, and calls their listeners' @EventHandler methods.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
    private final Server server;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<>();

    public PluginManager(Server server) { this.server = server; }

    /** Creates the main class that the loader's plugin.yml names, and enables it. */
    @SuppressWarnings("unchecked")
    public void loadPlugin(ClassLoader loader) throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        enablePlugin(plugin, (String) description.get("name"), (Map<String, Map<String, String>>) description.get("commands"));
    }

    public void enablePlugin(JavaPlugin plugin, String name, Map<String, Map<String, String>> commands) {
        plugin.init(server, name, commands);
        plugins.add(plugin);
        plugin.setEnabled(true);
    }

    public List<JavaPlugin> getPlugins() { return plugins; }

    public JavaPlugin getPlugin(String name) {
        return plugins.stream().filter(plugin -> plugin.getName().equals(name)).findFirst().orElse(null);
    }

    public void disablePlugin(JavaPlugin plugin) {
        if (plugin.isEnabled()) plugin.setEnabled(false);
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.put(listener, plugin); }

    /**
     * Returns the event, where Bukkit's callEvent returns nothing, and runs handlers in
     * registration order with no priorities.
     */
    public <T> T callEvent(T event) throws ReflectiveOperationException {
        for (Map.Entry<Listener, JavaPlugin> entry : listeners.entrySet()) {
            for (Method method : entry.getKey().getClass().getMethods()) {
                // A disabled plug-in's listeners are skipped here, where Bukkit unregisters them
                // on disable.
                if (entry.getValue().isEnabled() && method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(entry.getKey(), event);
                }
            }
        }
        return event;
    }
}

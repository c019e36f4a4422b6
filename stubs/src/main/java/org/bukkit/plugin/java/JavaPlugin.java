// Stand-in for the server's API: a plug-in with its name, data folder plugins/<name>, config.yml and commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class JavaPlugin implements CommandExecutor {
    private final Map<String, Command> commands = new HashMap<>();
    private Server server;
    private String name;
    private File configFile;
    private FileConfiguration config;
    private boolean enabled;

    /** Called by the server before the plug-in is enabled, with what its plugin.yml says. */
    public final void init(Server server, String name, Map<String, Map<String, String>> commands) {
        this.server = server;
        this.name = name;
        this.configFile = new File("plugins/" + name, "config.yml");
        if (commands != null) commands.forEach((command, values) -> this.commands.put(command, new Command(values == null ? null : values.get("usage"), this)));
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }

    public final boolean isEnabled() { return enabled; }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Runs the hook even when the state is unchanged, whereas Bukkit calls onEnable or
        // onDisable only on a change.
        if (enabled) onEnable(); else onDisable();
    }

    public String getName() { return name; }

    public Server getServer() { return server; }

    public Logger getLogger() { return server.getLogger(); }

    public Command getCommand(String name) { return commands.get(name); }

    /** Copies the jar's config.yml into the data folder when none is there. */
    public void saveDefaultConfig() {
        if (configFile.exists()) return;
        configFile.getParentFile().mkdirs();
        // A missing config.yml resource makes Files.copy throw NullPointerException, whereas
        // Bukkit throws IllegalArgumentException.
        try (InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.copy(defaults, configFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    /**
     * Sets no defaults from the jar's config.yml, unlike Bukkit's reloadConfig.
     */
    public void reloadConfig() { config = YamlConfiguration.loadConfiguration(configFile); }
}

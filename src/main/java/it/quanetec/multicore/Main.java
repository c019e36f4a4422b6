/*
 * Plugin entry point. On enable it writes the default config if none exists, creates the userdata
 * folder, registers the adminrevive, multicore and lives commands and three player listeners, and
 * then picks the revive executor. With revivalEnabled on, a revivalEconomyCost of 0 selects the
 * free executor; any other cost needs a Vault Economy provider, and without one the plugin
 * disables itself. The economy field is filled only by setupEconomy and is handed to
 * EcoReviveExecutor.
 */
package it.quanetec.multicore;

import it.quanetec.multicore.CommandExecutors.AdminReviveExecutor;
import it.quanetec.multicore.CommandExecutors.LivesExecutor;
import it.quanetec.multicore.CommandExecutors.MulticoreExecutor;
import it.quanetec.multicore.CommandExecutors.RevivalExecutors.EcoReviveExecutor;
import it.quanetec.multicore.CommandExecutors.RevivalExecutors.NoReviveExecutor;
import it.quanetec.multicore.Listeners.PlayerDeathListener;
import it.quanetec.multicore.Listeners.PlayerFirstJoinListener;
import it.quanetec.multicore.Listeners.PlayerLoginListener;

import java.io.File;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {
    private Economy economy;
    public Boolean eco;

    @Override
    public void onEnable() {

        // Checking for files (config and userdata)
        saveDefaultConfig();
        FileConfiguration config = getConfig();
        // This relative path resolves against the server's working directory; the command classes
        // use the same literal path to find per-player files.
        File userdataDir = new File("plugins/Multicore/userdata");
        if (!userdataDir.exists()) {
            userdataDir.mkdirs();
        }

        // Register command executors
        MulticoreExecutor multicoreExecutor = new MulticoreExecutor(this);
        AdminReviveExecutor adminReviveExecutor = new AdminReviveExecutor(this);
        getCommand("adminrevive").setExecutor(new AdminReviveExecutor(this));
        getCommand("adminrevive").setTabCompleter(adminReviveExecutor);
        getCommand("multicore").setExecutor(new MulticoreExecutor(this));
        getCommand("multicore").setTabCompleter(multicoreExecutor);
        getCommand("lives").setExecutor(new LivesExecutor(this));

        // Register Listeners
        getServer().getPluginManager().registerEvents(new PlayerFirstJoinListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerDeathListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerLoginListener(this), this);

        // When revivalEnabled is false, no executor is set for revive.
        if (config.getBoolean("revivalEnabled")){
            if (config.getDouble("revivalEconomyCost") == 0){
                getCommand("revive").setExecutor(new NoReviveExecutor(this));
            } else {
                // The other commands and the listeners are already registered at this point; after
                // disablePlugin, the return skips registering revive.
                if (!setupEconomy()) {
                    this.getLogger().severe("Configuration is set to require Vault but it cannot be found! Disabling plugin.");
                    getServer().getPluginManager().disablePlugin(this);
                    return;
                }
                getCommand("revive").setExecutor(new EcoReviveExecutor(this, economy));
            }
        }
    }

    @Override
    public void onDisable() {

    }

    private boolean setupEconomy() {
        // Vault must be installed and must have registered an Economy service; if either is
        // missing, this returns false.
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        economy = rsp.getProvider();
        return economy != null;
    }
}

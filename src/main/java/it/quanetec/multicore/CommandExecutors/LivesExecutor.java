/*
 * Shows the calling player their remaining lives, read from their UUID-named YAML file under
 * plugins/Multicore/userdata, but only when livesEnabled is set.
 */
package it.quanetec.multicore.CommandExecutors;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class LivesExecutor implements CommandExecutor {

    private final JavaPlugin plugin;

    public LivesExecutor(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // The config switch is tested before the sender type, so with lives disabled the console
        // also gets the disabled message.
        if (plugin.getConfig().getBoolean("livesEnabled")){

        if (!(sender instanceof Player player)){
            sender.sendMessage("You must be a player to use this command.");
            return false;
        }

        File userdataDir = new File("plugins/Multicore/userdata");
        File playerFile = new File(userdataDir, player.getUniqueId() + ".yml");
        // A missing file loads as an empty configuration, so getInt reports 0 lives instead of
        // failing.
        YamlConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);

        sender.sendMessage(ChatColor.GREEN + "You have " + ChatColor.YELLOW + playerData.getInt("lives") + ChatColor.GREEN + " lives left.");
        } else {
            sender.sendMessage(ChatColor.RED + "Lives are disabled. Ask an operator to enable them in the plugin config.");
        }
        // The disabled case also returns true, so Bukkit prints no usage text for it.
        return true;
    }
}

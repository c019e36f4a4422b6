/*
 * Subcommand form of the lives query: it reports the calling player's lives from their UUID-named
 * userdata YAML file after checking the sender and the livesEnabled switch.
 */
package it.quanetec.multicore.CommandExecutors.SubCommands;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class LivesCommand {
    public static void execute(CommandSender sender, JavaPlugin plugin) {
        // Check if sender is a player
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "You must be a player to use this command.");
            return;
        }
        // Does the server have lives enabled
        if (!plugin.getConfig().getBoolean("livesEnabled")) {
            sender.sendMessage(ChatColor.RED + "Lives are not enabled on this server.");
            return;
        }
        File userdataDir = new File("plugins/Multicore/userdata");
        File playerFile = new File(userdataDir, player.getUniqueId() + ".yml");
        YamlConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);
        // A missing userdata file loads as an empty configuration and is reported as 0 lives.
        sender.sendMessage(ChatColor.GREEN + "You have " + ChatColor.YELLOW + playerData.getInt("lives") + ChatColor.GREEN + " lives left.");
    }
}

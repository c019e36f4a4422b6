/*
 * Rewrites a player's userdata file to defaults: lives set to the plugin config's lives value and
 * banned set to false. It requires the multicore.admin.reset permission and takes the target name
 * from args[1].
 */
package it.quanetec.multicore.CommandExecutors.SubCommands;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class ResetPlayerDataCommand {
    public static void execute(CommandSender sender, JavaPlugin plugin, String[] args){
        if (!sender.hasPermission("multicore.admin.reset")) {
            sender.sendMessage("You do not have permission to use this command.");
            return;
        }
        if (args.length < 2 || args[1] == null) {
            sender.sendMessage(ChatColor.RED + "Missing player argument.");
            return;
        }
        // getPlayer only finds online players, so the target must be online to be reset.
        Player mentionedPlayer = plugin.getServer().getPlayer(args[1]);
        if (mentionedPlayer == null) {
            sender.sendMessage(ChatColor.RED + "Player not found.");
            return;
        }
        FileConfiguration config = plugin.getConfig();
        File userdataDir = new File("plugins/Multicore/userdata");
        File playerFile = new File(userdataDir, mentionedPlayer.getUniqueId() + ".yml");
        // This check only warns; the reset still goes ahead.
        if (!mentionedPlayer.hasPlayedBefore()){
            sender.sendMessage(args[1] + " has not played before.");
        }
        if (!userdataDir.exists()) {
            userdataDir.mkdirs();
        }
        // Deleting first makes loadConfiguration start from an empty configuration, so any keys
        // other than lives and banned are dropped.
        if (playerFile.exists()) {
            playerFile.delete();
        }
        YamlConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);
        playerData.set("lives", config.getInt("lives"));
        playerData.set("banned", false);
        // A save failure is only printed as a stack trace; the sender is still told the data was
        // reset.
        try {
        playerData.save(playerFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        sender.sendMessage("Player data reset.");
    }
}

/*
 * Revives a deathbanned player for free once four checks pass in order: revival is enabled in the
 * config, a name was given, the server has seen that name before, and the player's userdata file
 * marks them banned. The revive itself is left to RevivePlayer; success is broadcast to everyone
 * naming the sender, while failure is told only to the sender. Every path returns true, so no
 * usage line follows.
 */
package it.quanetec.multicore.CommandExecutors.RevivalExecutors;

import it.quanetec.multicore.Subroutines.RevivePlayer;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Free /revive, set when revivalEconomyCost is 0. It revives the banned player named in the
 * argument; with nothing to pay, the console may use it too.
 */
public class NoReviveExecutor implements CommandExecutor {

    private final JavaPlugin plugin;

    public NoReviveExecutor(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!plugin.getConfig().getBoolean("revivalEnabled")) {
            sender.sendMessage(ChatColor.RED + "Revival is disabled.");
            return true;
        }
        // With no argument, reading args[0] would throw, so the length test must come first.
        if (args.length == 0 || args[0] == null) {
            sender.sendMessage(ChatColor.RED + "Player not found.");
            return true;
        }
        OfflinePlayer player = Bukkit.getOfflinePlayer(args[0]);
        if (!player.hasPlayedBefore()) {
            sender.sendMessage(ChatColor.RED + "Whoops. Looks like this player hasn't joined before.");
            return true;
        }
        // Relative path, so it resolves against the server's working folder; the file is named by
        // UUID, and a missing file or key reads as not banned.
        File userdataDir = new File("plugins/Multicore/userdata");
        File playerFile = new File(userdataDir, player.getUniqueId() + ".yml");
        YamlConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);
        if (!playerData.getBoolean("banned")) {
            sender.sendMessage(ChatColor.RED + "This player is not deathbanned.");
            return true;
        }
        if (RevivePlayer.RevivePlayer(player)) {
            Bukkit.broadcastMessage(ChatColor.DARK_GREEN + player.getName() + ChatColor.GREEN + " has been revived by " + ChatColor.DARK_GREEN + sender.getName() + ChatColor.GREEN + "!");
        } else {
            sender.sendMessage(ChatColor.RED + "An error occurred while reviving the player." + ChatColor.BOLD + " Did you enter their username correctly?");
        }
        return true;
    }
}

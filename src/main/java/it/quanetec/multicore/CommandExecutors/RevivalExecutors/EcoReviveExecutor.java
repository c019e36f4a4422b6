/*
 * Lets a player pay from their own balance to revive another, deathbanned player. The checks run
 * in order: revival is enabled, an argument is given, the target has joined before, the sender is
 * a player, the cost is nonzero, Vault is present and the target's userdata file marks them
 * banned. It then withdraws the cost, calls RevivePlayer.RevivePlayer and refunds the money if
 * that call reports failure. The Economy instance comes from Main once Vault's provider has been
 * found.
 */
package it.quanetec.multicore.CommandExecutors.RevivalExecutors;

import it.quanetec.multicore.Subroutines.RevivePlayer;

import java.io.File;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class EcoReviveExecutor implements CommandExecutor {

    private final JavaPlugin plugin;
    private final Economy econ;

    public EcoReviveExecutor(JavaPlugin plugin, Economy econ) {
        this.plugin = plugin;
        this.econ = econ;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!plugin.getConfig().getBoolean("revivalEnabled")) {
            sender.sendMessage(ChatColor.RED + "Revival is disabled.");
            return true;
        }
        // An empty args array, or a null first element, falls to the "Player not found" branch.
        if (args.length != 0 && args[0] != null) {
            String playerName = args[0];
            OfflinePlayer player = Bukkit.getOfflinePlayer(playerName);
            if (!player.hasPlayedBefore()){
                sender.sendMessage(ChatColor.RED + "Whoops. Looks like this player hasn't joined before.");
                return true;
            }
            if (!(sender instanceof Player commandSender)) {
                sender.sendMessage(ChatColor.RED + "You must be a player to use this command.");
                return true;
            }
            // A cost of 0 is handled by a separate free executor that Main registers instead, so
            // this class treats 0 as disabled.
            if (plugin.getConfig().getDouble("revivalEconomyCost") != 0) {
                if (plugin.getServer().getPluginManager().getPlugin("Vault") != null) { // Is Vault installed
                    File userdataDir = new File("plugins/Multicore/userdata");
                    File playerFile = new File(userdataDir, player.getUniqueId() + ".yml");
                    YamlConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);
                    // The banned flag comes from the target's UUID-named userdata file; a missing
                    // file reads as false and gives "not deathbanned".
                    if (playerData.getBoolean("banned")){
                        // The cost is re-read from the config at each use. For example, with
                        // revivalEconomyCost 50 and a balance of 50, the >= check passes and the
                        // balance drops to 0.
                        if (econ.getBalance(commandSender) >= plugin.getConfig().getDouble("revivalEconomyCost")) {
                            // The money is taken before the revive, so the refund below can give
                            // it back if RevivePlayer returns false.
                            econ.withdrawPlayer(commandSender, plugin.getConfig().getDouble("revivalEconomyCost"));
                            if (RevivePlayer.RevivePlayer(player)) {
                                Bukkit.broadcastMessage(ChatColor.DARK_GREEN + player.getName() + ChatColor.GREEN + " has been revived by " + ChatColor.DARK_GREEN + sender.getName() + ChatColor.GREEN + "!");
                                return true;
                            } else {
                                sender.sendMessage(ChatColor.RED + "An error occurred while reviving the player." + ChatColor.BOLD + " Did you enter their username correctly?");
                                // After the refund, control falls through to return false, so
                                // Bukkit also prints the usage.
                                econ.depositPlayer(commandSender, plugin.getConfig().getDouble("revivalEconomyCost"));
                            }
                        }
                        else {
                            sender.sendMessage(ChatColor.RED + "You do not have enough money to revive this player.");
                            return true;
                        }
                    }
                    else {
                        sender.sendMessage(ChatColor.RED + "This player is not deathbanned.");
                        return true;
                    }
                }
                else {
                    plugin.getLogger().warning("Vault is required for economy revival. This means that you have done something wrong in your config.yml file.");
                    sender.sendMessage(ChatColor.RED + "Vault is required for economy revival. Please contact an administrator.");
                }
            }
            else {
                sender.sendMessage(ChatColor.RED + "Revival is disabled.");
                return true;
            }
        }
        else {
            sender.sendMessage(ChatColor.RED + "Player not found.");
            return true;
        }
        // Reached only after the refund path or the missing-Vault path.
        return false;
    }
}

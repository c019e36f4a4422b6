/*
 * Handles an admin revive command whose behaviour depends on the deathAction config value. In
 * spectate mode it switches an online spectator back to survival. In ban mode it looks the name up
 * as an offline player, passes it to RevivePlayer.RevivePlayer and broadcasts on success. When
 * onCommand returns false, Bukkit prints the command's usage text; true means the command was
 * handled, even if nobody was revived.
 */
package it.quanetec.multicore.CommandExecutors;

import it.quanetec.multicore.Subroutines.RevivePlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class AdminReviveExecutor implements CommandExecutor, TabCompleter {

    private final JavaPlugin plugin;

    public AdminReviveExecutor(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {

        // With no argument there is no name to look up, and returning false also makes Bukkit show
        // the usage.
        if (args.length == 0) {
            commandSender.sendMessage(ChatColor.RED + "Player not found.");
            return false;
        }

        String playerName = args[0];
        // Bukkit.getPlayer only finds online players: the spectate branch needs one, the ban branch
        // looks the name up among offline players too.
        Player player = Bukkit.getPlayer(playerName);

        // deathAction is read from the current config on every call, so the branch taken follows
        // whatever the config holds at that moment.
        if (Objects.equals(plugin.getConfig().getString("deathAction"), "spectate")){
            if (player == null){
                commandSender.sendMessage(ChatColor.RED + "Player not found.");
                return false;
            }
            // Spectator mode is the only sign of being dead in this branch; a player in any other
            // mode gets the "not deathbanned" reply.
            if (player.getGameMode().equals(GameMode.SPECTATOR)){
                player.setGameMode(GameMode.SURVIVAL);
                commandSender.sendMessage(ChatColor.GREEN + "Player revived.");
            }
            else {
                commandSender.sendMessage(ChatColor.RED + "This player is not deathbanned.");
            }
            return true;
        }

        else if (Objects.equals(plugin.getConfig().getString("deathAction"), "ban")){
            OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(playerName);
            // getOfflinePlayer returns an object even for names that never joined, so
            // hasPlayedBefore is what rejects unknown names.
            if (!offlinePlayer.hasPlayedBefore()){
                commandSender.sendMessage(ChatColor.RED + "Player not found.");
                return false;
            }

            if (RevivePlayer.RevivePlayer(offlinePlayer)){
                Bukkit.broadcastMessage(ChatColor.DARK_GREEN + offlinePlayer.getName() + ChatColor.GREEN + " has been revived by " + ChatColor.DARK_GREEN + commandSender.getName() + ChatColor.GREEN + "!");
            } else {
                commandSender.sendMessage(ChatColor.RED + "An error occurred while reviving the player." + ChatColor.BOLD + " Did you enter their username correctly?");
            }
            return true;
        }

        // Reached for any other deathAction value, including a missing key.
        return false;
    }

    @Override
    public List<String> onTabComplete(CommandSender commandSender, Command command, String alias, String[] args) {
        if (args.length == 1) {
            List<String> playerNames = new ArrayList<>();
            for (Player player : Bukkit.getOnlinePlayers()) {
                playerNames.add(player.getName());
            }
        }
        return null;
    }
}

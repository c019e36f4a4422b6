/*
 * Sends a fixed list of Multicore commands to any sender, with no config or permission checks.
 */
package it.quanetec.multicore.CommandExecutors.SubCommands;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class HelpCommand {
    public static void execute(CommandSender sender) {
        sender.sendMessage(ChatColor.GREEN + "Multicore Help");
        sender.sendMessage(ChatColor.GREEN + "/multicore help - Displays the help menu.");
        sender.sendMessage(ChatColor.GREEN + "/multicore lives (/lives) - Displays the number of lives you have left.");
        sender.sendMessage(ChatColor.GREEN + "/multicore reload - Reloads the plugin.");
    }
}

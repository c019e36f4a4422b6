/*
 * Dispatches /multicore on its first argument, compared without regard to case: lives and reset
 * hand off to their subcommand classes along with the plug-in, reload rereads the config in place,
 * and help reaches the help screen through the final else. Tab completion offers the listed
 * subcommand names, only while the first argument is being typed.
 */
package it.quanetec.multicore.CommandExecutors;

import it.quanetec.multicore.CommandExecutors.SubCommands.HelpCommand;
import it.quanetec.multicore.CommandExecutors.SubCommands.LivesCommand;
import it.quanetec.multicore.CommandExecutors.SubCommands.ResetPlayerDataCommand;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Handles /multicore and its subcommands. No argument, or an unknown one, shows the help.
 */
public class MulticoreExecutor implements CommandExecutor, TabCompleter {

    /**
     * Only tab completion reads this list; onCommand matches its own literals, so a new subcommand
     * needs a branch there as well as an entry here.
     */
    private static final List<String> SUBCOMMANDS = List.of("help", "lives", "reload", "reset");

    private final JavaPlugin plugin;

    public MulticoreExecutor(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            HelpCommand.execute(sender);
        } else if (args[0].equalsIgnoreCase("lives")) {
            LivesCommand.execute(sender, plugin);
        } else if (args[0].equalsIgnoreCase("reload")) {
            plugin.reloadConfig();
            sender.sendMessage(ChatColor.GREEN + "Multicore config reloaded.");
        } else if (args[0].equalsIgnoreCase("reset")) {
            ResetPlayerDataCommand.execute(sender, plugin, args);
        } else {
            HelpCommand.execute(sender);
        }
        // Always true, so the server never follows up with the command's usage line.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) {
            List<String> completions = new ArrayList<>();
            for (String subcommand : SUBCOMMANDS) {
                // Prefix match on the lowered text: "re" gives reload and reset, and an empty
                // first word gives all four names.
                if (subcommand.startsWith(args[0].toLowerCase())) {
                    completions.add(subcommand);
                }
            }
            return completions;
        }
        // Null past the first argument leaves completion to the server, which by default offers
        // online player names.
        return null;
    }
}

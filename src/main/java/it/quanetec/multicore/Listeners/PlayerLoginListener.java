/*
 * Refuses the login of any player whose userdata file has banned set to true, the flag that
 * DeathbanPlayer writes and RevivePlayer clears. The check runs at login, which comes before the
 * join event, so it reads the file before the join listener could create one.
 */
package it.quanetec.multicore.Listeners;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PlayerLoginListener implements Listener
{

    private final JavaPlugin plugin;
    public PlayerLoginListener(JavaPlugin plugin) { this.plugin = plugin; }

    @EventHandler
    public void onPlayerLogin (PlayerLoginEvent event)
    {
        plugin.getConfig();
        Player player = event.getPlayer();
        String playerName = player.getName();
        File userdataDir = new File("plugins/Multicore/userdata");
        File playerFile = new File(userdataDir, player.getUniqueId() + ".yml");
        // A missing file loads as an empty configuration and reads banned as false, so players
        // without a file are let in.
        YamlConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);

        Bukkit.getLogger().info("login listener worked, player: " + playerName);
        // check if player is banned
        if (playerData.getBoolean("banned"))
        {
            Bukkit.getLogger().info("Player " + playerName + " is deathbanned." + playerData.getBoolean("banned"));
            // Disallowing with KICK_OTHER stops the connection with this message, and the player
            // stays out until the flag is cleared.
            event.disallow(PlayerLoginEvent.Result.KICK_OTHER, "You are deathbanned on this server. Try find someone who can revive you.");
        }
        else
            {
                Bukkit.getLogger().info("Player " + playerName + " is not deathbanned." + playerData.getBoolean("banned"));
            }
    }
}

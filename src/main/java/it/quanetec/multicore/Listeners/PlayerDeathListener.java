/*
 * Applies the configured death penalty when a player dies, using the plugin config and the
 * player's YAML userdata file, which is named by UUID. With livesEnabled on, a death first spends
 * one stored life, and only a death with no lives left triggers deathAction. With lives off, every
 * death triggers deathAction directly. The ban action marks the file through DeathbanPlayer and
 * kicks the player through a console command, and the login listener then refuses them.
 */
package it.quanetec.multicore.Listeners;

import it.quanetec.multicore.Subroutines.DeathbanPlayer;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import org.bukkit.GameMode;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PlayerDeathListener implements Listener {

    private final JavaPlugin plugin;
    public PlayerDeathListener(JavaPlugin plugin) { this.plugin = plugin; }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();

        // This may be null when the key is absent; each broadcast branch checks for that first, so
        // a missing message just means no broadcast.
        String deathMessage = plugin.getConfig().getString("deathMessage");
        // The path is relative, so it resolves against the server's working directory; the join,
        // login, ban and revive code use the same layout.
        File userdataDir = new File("plugins/Multicore/userdata");
        File playerFile = new File(userdataDir, player.getUniqueId() + ".yml");
        // A missing file loads as an empty configuration, so getInt below returns 0 and the player
        // goes straight to the death action.
        YamlConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);

        // check if lives are enabled
        if (plugin.getConfig().getBoolean("livesEnabled")) {
            // update players lives
            int lives = playerData.getInt("lives");
            // A death with lives left only spends one: with 1 life the death saves 0 and does
            // nothing else, and the next death finds 0 and takes the else branch.
            if (lives > 0) {
                lives--;

                playerData.set("lives" , lives);
                // If saving fails, the error is only printed, the file keeps the old count, and
                // the player keeps that life.
                try { playerData.save(playerFile); } catch (IOException e) { e.printStackTrace(); }
            } else {
                // A deathAction other than spectate or ban matches neither branch, so the death
                // brings no penalty and no broadcast.
                if (Objects.equals(plugin.getConfig().getString("deathAction"), "spectate")) {
                    player.setGameMode(GameMode.SPECTATOR);
                    if (deathMessage != null && deathMessage.contains("{player}")) {
                        // replace swaps every {player} token for the player's name; a message
                        // without the token is broadcast as written.
                        plugin.getServer().broadcastMessage(deathMessage.replace("{player}", player.getName()));
                    } else if (deathMessage != null) {
                        plugin.getServer().broadcastMessage(deathMessage);
                    }
                } else if (Objects.equals(plugin.getConfig().getString("deathAction"), "ban")) {
                    // ban player
                    DeathbanPlayer.DeathbanPlayer(player);

                    // kick player
                    plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), "kick " + player.getName() + " You have died and been banned from the server.");

                    // broadcast death message
                    if (deathMessage != null && deathMessage.contains("{player}")) {
                        plugin.getServer().broadcastMessage(deathMessage.replace("{player}", player.getName()));
                    } else if (deathMessage != null) {
                        plugin.getServer().broadcastMessage(deathMessage);
                    }
                }
            }
        } else {
            // Without lives, every death applies deathAction at once, with the same spectate and
            // ban handling as the zero-lives branch.
            if (Objects.equals(plugin.getConfig().getString("deathAction"), "spectate")) {
                player.setGameMode(GameMode.SPECTATOR);
                if (deathMessage != null && deathMessage.contains("{player}")) {
                    plugin.getServer().broadcastMessage(deathMessage.replace("{player}", player.getName()));
                } else if (deathMessage != null) {
                    plugin.getServer().broadcastMessage(deathMessage);
                }
            } else if (Objects.equals(plugin.getConfig().getString("deathAction"), "ban")) {
                // ban player
                DeathbanPlayer.DeathbanPlayer(player);

                // kick player
                plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), "kick " + player.getName() + " You have died and been banned from the server.");

                // broadcast death message
                if (deathMessage != null && deathMessage.contains("{player}")) {
                    plugin.getServer().broadcastMessage(deathMessage.replace("{player}", player.getName()));
                } else if (deathMessage != null) {
                    plugin.getServer().broadcastMessage(deathMessage);
                }
            }
        }
    }

}

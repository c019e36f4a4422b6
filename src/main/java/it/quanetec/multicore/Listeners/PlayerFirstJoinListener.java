/*
 * Makes sure every joining player has a userdata YAML file holding the starting lives from the
 * plugin config and banned set to false. New players and returning players without a file get the
 * same defaults. After a join, the death, login, ban and revive code can read a file for anyone
 * who has joined.
 */
package it.quanetec.multicore.Listeners;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PlayerFirstJoinListener implements Listener
{
    private final JavaPlugin plugin;

    public PlayerFirstJoinListener(JavaPlugin plugin) { this.plugin = plugin; }

    @EventHandler
    public void onFirstJoin(PlayerJoinEvent event)
    {
        FileConfiguration config = plugin.getConfig();
        Player player = event.getPlayer();
        File userdataDir = new File("plugins/Multicore/userdata");
        File playerFile = new File(userdataDir, player.getUniqueId() + ".yml");

        // if player has not played before, store default values
        if (!player.hasPlayedBefore())
        {
            // The directory is created before saving, and mkdirs also builds any missing parent
            // folders.
            if (!userdataDir.exists()) userdataDir.mkdirs(); // create userdata directory
            // An existing file is left as it is, since this method writes only when the file is
            // missing, so a player's lives and ban flag are never reset here.
            if (!playerFile.exists())
            {
                // create userdata file
                YamlConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);
                // Starting lives come from the config's lives key; getInt gives 0 when that key is
                // absent.
                playerData.set("lives" , config.getInt("lives"));
                playerData.set("banned", false);
                try { playerData.save(playerFile); } catch (IOException e) { e.printStackTrace(); }
            }
        } // if a player has played before, but has no userdata file, create it
        else if (!playerFile.exists())
        {
            if(!userdataDir.exists()) userdataDir.mkdirs();

            YamlConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);
            playerData.set("lives" , config.getInt("lives"));
            playerData.set("banned", false);
            try{ playerData.save(playerFile); } catch (IOException e) { e.printStackTrace(); }
        }
    }
}

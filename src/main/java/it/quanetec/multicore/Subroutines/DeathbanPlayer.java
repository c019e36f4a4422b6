/*
 * Sets the banned flag in a player's userdata file to true, loading and saving the file on each
 * call, and returns whether the save succeeded.
 */
package it.quanetec.multicore.Subroutines;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class DeathbanPlayer
{

    public static Boolean DeathbanPlayer(Player player) // function to deathban a player
    {
        //get userdata file for player
        File userdataDir = new File("plugins/Multicore/userdata");
        File playerFile = new File(userdataDir, player.getUniqueId() + ".yml");
        YamlConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);

        // edit userdata file
        playerData.set("banned", true);

        // Any exception from saving is printed and turned into false; the login check only sees
        // the ban once this save has worked.
        try { playerData.save(playerFile); }
        catch (Exception e) { e.printStackTrace(); return false; }
        return true;
    }
}

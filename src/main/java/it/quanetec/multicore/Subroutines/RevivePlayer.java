/*
 * Clears the banned flag in a player's userdata file, the reverse of DeathbanPlayer, so the login
 * listener admits them again; it takes an OfflinePlayer, so a player who is not online can be
 * revived.
 */
package it.quanetec.multicore.Subroutines;

import java.io.File;

import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.YamlConfiguration;

public class RevivePlayer
{
    public static Boolean RevivePlayer(OfflinePlayer player)
    {
        // get userdata file for player
        File userdataDir = new File("plugins/Multicore/userdata");
        File playerFile = new File(userdataDir, player.getUniqueId() + ".yml");
        YamlConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);

        // edit userdata file
        playerData.set("banned", false);

        // If saving fails it returns false and the file stays as it was; reviving never changes
        // the lives count.
        try { playerData.save(playerFile); }
        catch (Exception e) { e.printStackTrace(); return false; }
        return true;
    }

}

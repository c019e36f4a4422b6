// Stand-in for the server's API: an online player; what it is sent is printed, marked with its name.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Player extends OfflinePlayer implements CommandSender {
    private GameMode gameMode = GameMode.SURVIVAL;

    public Player(String name) { super(name); }

    public GameMode getGameMode() { return gameMode; }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
        Bukkit.getServer().print(getName() + " is now in " + gameMode + " mode");
    }

    @Override
    public void sendMessage(String message) { Bukkit.getServer().print("[to " + getName() + "] " + message); }

    @Override
    public boolean hasPermission(String permission) { return false; }
}

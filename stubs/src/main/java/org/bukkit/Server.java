// Stand-in for the game server and its API: it loads plugins/*.jar, runs lines typed on its console
// (standard input) and prints every message, broadcast and log line, colour codes left out.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private static final Path PLAYED_FILE = Path.of("players.txt");

    private final PrintStream out;
    private final Logger logger = Logger.getAnonymousLogger();
    private final PluginManager pluginManager = new PluginManager(this);
    private final ServicesManager servicesManager = new ServicesManager();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Set<String> played = new LinkedHashSet<>();
    private final Map<String, Double> balances = new HashMap<>();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) { print(message); }

        public String getName() { return "CONSOLE"; }

        public boolean hasPermission(String permission) { return true; }
    };

    /** A server in the working folder; with vault, a plug-in named Vault and an in-memory Economy. */
    public Server(PrintStream out, boolean vault) throws IOException {
        this.out = out;
        // Each new server replaces the static one, whereas Bukkit refuses to set its server a
        // second time.
        Bukkit.server = this;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) { print("[" + record.getLevel() + "] " + record.getMessage()); }

            public void flush() {}

            public void close() {}
        });
        if (Files.exists(PLAYED_FILE)) played.addAll(Files.readAllLines(PLAYED_FILE));
        if (vault) {
            servicesManager.register(Economy.class, new Economy() {
                public double getBalance(OfflinePlayer player) { return balances.getOrDefault(player.getName(), 0.0); }

                public void withdrawPlayer(OfflinePlayer player, double amount) { balances.put(player.getName(), getBalance(player) - amount); }

                public void depositPlayer(OfflinePlayer player, double amount) { balances.put(player.getName(), getBalance(player) + amount); }
            });
            pluginManager.enablePlugin(new JavaPlugin(), "Vault", null);
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(System.out, Arrays.asList(args).contains("--vault"));
        File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.pluginManager.loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
        }
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null && !line.equals("stop"); ) {
            try {
                server.line(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        server.stop();
    }

    /** Runs one console line: join, quit, die, as, tab, money, or else a command of the console. */
    public void line(String line) throws Exception {
        String[] words = line.split(" ", 3);
        String name = words.length > 1 ? words[1] : "";
        Player player = getPlayer(name);
        if (words[0].equals("join")) {
            join(new Player(name));
        } else if (words[0].equals("quit")) {
            players.remove(name);
        } else if (words[0].equals("tab")) {
            String[] command = line.substring(4).split(" ", -1);
            Command found = getCommand(command[0]);
            print(found == null ? "Unknown command." : found.tabComplete(console, command[0], Arrays.copyOfRange(command, 1, command.length)).toString());
        } else if (words[0].equals("money")) {
            if (servicesManager.getRegistration(Economy.class) == null) print("No economy on this server.");
            else {
                if (words.length > 2) balances.put(name, Double.parseDouble(words[2]));
                print(name + " has " + balances.getOrDefault(name, 0.0));
            }
        } else if ((words[0].equals("die") || words[0].equals("as")) && player == null) {
            print(name + " is not online.");
        } else if (words[0].equals("die")) {
            pluginManager.callEvent(new PlayerDeathEvent(player));
        } else if (words[0].equals("as") && words.length > 2) {
            dispatchCommand(player, words[2]);
        } else {
            dispatchCommand(console, line);
        }
    }

    private void join(Player player) throws Exception {
        PlayerLoginEvent login = pluginManager.callEvent(new PlayerLoginEvent(player));
        if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            print(player.getName() + " was refused: " + login.getKickMessage());
            return;
        }
        players.put(player.getName(), player);
        print(player.getName() + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
        if (played.add(player.getName())) Files.write(PLAYED_FILE, played);
    }

    public void stop() {
        pluginManager.getPlugins().forEach(pluginManager::disablePlugin);
    }

    /** Runs a command line as the sender: the built-in kick, or a plug-in's command. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        Command command = getCommand(words[0]);
        // Without an argument or the permission, kick is looked up among plug-in commands instead
        // of getting Bukkit's usage or permission reply.
        if (words[0].equals("kick") && args.length > 0 && sender.hasPermission("bukkit.command.kick")) {
            if (players.remove(args[0]) == null) sender.sendMessage(args[0] + " is not online.");
            else print(args[0] + " was kicked: " + String.join(" ", Arrays.copyOfRange(args, 1, args.length)));
        } else if (command == null) {
            sender.sendMessage("Unknown command.");
            return false;
        } else {
            command.execute(sender, words[0], args);
        }
        return true;
    }

    /**
     * Plain labels only, with none of the aliases or plugin:command forms that Bukkit accepts.
     */
    private Command getCommand(String label) {
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            if (plugin.getCommand(label) != null) return plugin.getCommand(label);
        }
        return null;
    }

    public void print(String line) { out.println(line.replaceAll("\u00a7.", "")); }

    public boolean hasPlayed(String name) { return played.contains(name); }

    /**
     * Exact, case-sensitive lookup, whereas Bukkit's getPlayer also matches a name prefix.
     */
    public Player getPlayer(String name) { return players.get(name); }

    /**
     * Always a new OfflinePlayer, even for an online player, whom Bukkit returns as the Player
     * itself.
     */
    public OfflinePlayer getOfflinePlayer(String name) { return new OfflinePlayer(name); }

    public Collection<Player> getOnlinePlayers() { return players.values(); }

    /**
     * Only prints; Bukkit also sends it to each online player and returns how many received it.
     */
    public void broadcastMessage(String message) { print("[broadcast] " + message); }

    public Logger getLogger() { return logger; }

    public CommandSender getConsoleSender() { return console; }

    public PluginManager getPluginManager() { return pluginManager; }

    public ServicesManager getServicesManager() { return servicesManager; }
}

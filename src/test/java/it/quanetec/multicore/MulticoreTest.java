/*
 * Each test empties the plugins folder and players.txt, can write a config.yml made from the
 * bundled default with some keys replaced, starts a Server with or without an economy, and loads
 * the plug-in from the test class path. It then types console lines and checks the printed text
 * and the players' userdata YAML files. All printing lands in one buffer that run clears first, so
 * start must come before any run and each check sees only its own lines.
 */
package it.quanetec.multicore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/** Drives the plug-in through the stand-in server, from an empty server folder each time. */
class MulticoreTest {
    /**
     * Holds every printed line, log records included; only run resets it, so right after start it
     * still holds what enabling printed.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    /** Starts the server with the default config.yml, each setting ("key: value") replacing its line. */
    private void start(boolean vault, String... settings) throws Exception {
        // Reverse order deletes children before their folders, so each folder is empty by its
        // turn; clearing players.txt makes every name unseen again.
        for (String path : new String[] {"plugins", "players.txt"}) {
            try (Stream<Path> files = Files.exists(Path.of(path)) ? Files.walk(Path.of(path)) : Stream.empty()) {
                files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
        }
        if (settings.length > 0) {
            String config = new String(getClass().getResourceAsStream("/config.yml").readAllBytes());
            // Multiline mode anchors ^ and $ at each line, so the whole line of that key becomes
            // the setting; the colon right after the key keeps "lives" from touching livesEnabled,
            // and a key missing from the default changes nothing.
            for (String setting : settings) config = config.replaceAll("(?m)^" + setting.split(":")[0] + ":.*$", setting);
            Files.createDirectories(Path.of("plugins/Multicore"));
            // Written before the server starts so the plug-in reads it; with no settings nothing
            // is written here and the plug-in makes its own default.
            Files.writeString(Path.of("plugins/Multicore/config.yml"), config);
        }
        // The vault flag decides whether an Economy service and a plug-in named Vault exist, which
        // a nonzero revival cost needs.
        server = new Server(new PrintStream(output, true), vault);
        server.getPluginManager().loadPlugin(getClass().getClassLoader());
    }

    /** What the console lines printed. */
    private String run(String... lines) throws Exception {
        output.reset();
        for (String line : lines) server.line(line);
        return output.toString();
    }

    private File userdataFile(String name) {
        // The UUID comes from the name alone, so a file can be found or written before that player
        // ever joins.
        return new File("plugins/Multicore/userdata", Bukkit.getOfflinePlayer(name).getUniqueId() + ".yml");
    }

    private YamlConfiguration userdata(String name) {
        return YamlConfiguration.loadConfiguration(userdataFile(name));
    }

    @Test
    void enableWritesConfigAndUserdataFolder() throws Exception {
        start(false);
        assertEquals("ban", YamlConfiguration.loadConfiguration(new File("plugins/Multicore/config.yml")).getString("deathAction"));
        assertTrue(new File("plugins/Multicore/userdata").isDirectory());
        assertTrue(run("revive Alex").contains("Whoops"));
    }

    @Test
    void costWithoutVaultDisablesThePlugin() throws Exception {
        start(false, "revivalEconomyCost: 10");
        // Read without run, since the disable notice was printed during start.
        assertTrue(output.toString().contains("Disabling plugin"));
        assertTrue(run("lives").contains("Multicore is disabled"));
    }

    @Test
    void firstJoinGivesStartingLivesAndKeepsAnExistingFile() throws Exception {
        start(false);
        run("join Alex");
        assertEquals(3, userdata("Alex").getInt("lives"));
        assertFalse(userdata("Alex").getBoolean("banned"));
        YamlConfiguration bob = new YamlConfiguration();
        bob.set("lives", 1);
        // A file made before Bob's first join; the join must keep lives at 1, not reset them to 3.
        bob.save(userdataFile("Bob"));
        run("join Bob");
        assertEquals(1, userdata("Bob").getInt("lives"));
    }

    @Test
    void deathCountsDownThenBansKicksAndRefusesLogin() throws Exception {
        // One life: the first death leaves 0 lives and no ban, the second bans, kicks and
        // broadcasts, and the next join is refused at login.
        start(false, "lives: 1");
        run("join Alex", "die Alex");
        assertEquals(0, userdata("Alex").getInt("lives"));
        String death = run("die Alex");
        assertTrue(userdata("Alex").getBoolean("banned"));
        assertTrue(death.contains("Alex was kicked"));
        assertTrue(death.contains("[broadcast] Alex has run out of lives!"));
        assertTrue(run("join Alex").contains("Alex was refused: You are deathbanned"));
    }

    @Test
    void deathWithoutLivesPutsSpectateModeAtOnce() throws Exception {
        start(false, "livesEnabled: false", "deathAction: spectate");
        String death = run("join Alex", "die Alex");
        assertTrue(death.contains("Alex is now in SPECTATOR mode"));
        assertTrue(death.contains("[broadcast] Alex has run out of lives!"));
        assertFalse(userdata("Alex").getBoolean("banned"));
    }

    @Test
    void livesShowsTheSendersLivesAndRefusesTheConsole() throws Exception {
        start(false);
        run("join Alex");
        // "as" runs the rest of the line as Alex, whose replies carry a [to Alex] prefix; lines
        // without it run as the console.
        assertTrue(run("as Alex lives").contains("[to Alex] You have 3 lives left."));
        assertTrue(run("as Alex multicore lives").contains("[to Alex] You have 3 lives left."));
        assertTrue(run("lives").contains("You must be a player"));
        assertTrue(run("multicore lives").contains("You must be a player"));
    }

    @Test
    void livesDisabled() throws Exception {
        start(false, "livesEnabled: false");
        run("join Alex");
        assertTrue(run("as Alex lives").contains("Lives are disabled"));
        assertTrue(run("as Alex multicore lives").contains("Lives are not enabled"));
    }

    @Test
    void helpAndReload() throws Exception {
        start(false);
        assertTrue(run("multicore help").contains("Multicore Help"));
        assertTrue(run("multicore").contains("Multicore Help"));
        assertTrue(run("multicore what").contains("Multicore Help"));
        // One key on disk now, but the plug-in keeps its loaded values until reload, so lives stay
        // on for the next check.
        Files.writeString(Path.of("plugins/Multicore/config.yml"), "livesEnabled: false\n");
        run("join Alex");
        assertTrue(run("as Alex lives").contains("You have 3 lives left"));
        assertTrue(run("multicore reload").contains("Multicore config reloaded."));
        assertTrue(run("as Alex lives").contains("Lives are disabled"));
    }

    @Test
    void resetNeedsPermissionAndAName() throws Exception {
        start(false);
        run("join Alex", "die Alex");
        // Players hold no permissions on this server and the console holds all, so only the
        // console's resets get past the check.
        assertTrue(run("as Alex multicore reset Alex").contains("You do not have permission"));
        assertTrue(run("multicore reset").contains("Missing player argument."));
        assertTrue(run("multicore reset Bob").contains("Player not found."));
        assertEquals(2, userdata("Alex").getInt("lives"));
        YamlConfiguration alex = userdata("Alex");
        // The ban is set by hand so the reset can be seen clearing it as well as restoring 3
        // lives.
        alex.set("banned", true);
        alex.save(userdataFile("Alex"));
        assertTrue(run("multicore reset Alex").contains("Player data reset."));
        assertEquals(3, userdata("Alex").getInt("lives"));
        assertFalse(userdata("Alex").getBoolean("banned"));
    }

    @Test
    void tabCompletion() throws Exception {
        start(false);
        run("join Alex", "join Bob");
        // Prefix match: "re" gives both subcommands, and "A" gives Alex among online names but not
        // Bob.
        assertTrue(run("tab multicore re").contains("[reload, reset]"));
        assertTrue(run("tab adminrevive A").contains("[Alex]"));
    }

    @Test
    void adminReviveInBanModeLetsTheOfflinePlayerBackIn() throws Exception {
        start(false, "lives: 0");
        run("join Alex", "die Alex");
        assertTrue(run("adminrevive Alex").contains("[broadcast] Alex has been revived by CONSOLE!"));
        assertTrue(run("join Alex").contains("Alex joined the game"));
        assertTrue(run("adminrevive Nobody").contains("Player not found."));
        assertTrue(run("adminrevive").contains("/adminrevive <player>"));
    }

    @Test
    void adminReviveInSpectateModeGivesSurvivalBack() throws Exception {
        start(false, "lives: 0", "deathAction: spectate");
        run("join Alex", "die Alex");
        String revive = run("adminrevive Alex");
        assertTrue(revive.contains("Alex is now in SURVIVAL mode"));
        assertTrue(revive.contains("Player revived."));
        // The usage line prints only when an executor returns false, so its absence shows the
        // success path returned true.
        assertFalse(revive.contains("<player>"));
        assertTrue(run("adminrevive Alex").contains("This player is not deathbanned."));
    }

    @Test
    void freeRevive() throws Exception {
        start(false, "lives: 0");
        run("join Alex", "join Bob", "die Alex");
        assertTrue(run("as Bob revive Alex").contains("[broadcast] Alex has been revived by Bob!"));
        assertTrue(run("join Alex").contains("Alex joined the game"));
        assertTrue(run("revive Alex").contains("This player is not deathbanned."));
        assertTrue(run("revive Nobody").contains("hasn't joined before"));
    }

    @Test
    void paidReviveTakesTheCost() throws Exception {
        start(true, "lives: 0", "revivalEconomyCost: 50");
        // Bob holds 40 against a cost of 50, so the first try must fail and leave Alex banned.
        run("join Alex", "join Bob", "die Alex", "money Bob 40");
        assertTrue(run("as Bob revive Alex").contains("You do not have enough money"));
        assertTrue(userdata("Alex").getBoolean("banned"));
        run("money Bob 60");
        assertTrue(run("as Bob revive Alex").contains("[broadcast] Alex has been revived by Bob!"));
        assertFalse(userdata("Alex").getBoolean("banned"));
        // 60 minus the cost of 50 leaves 10.0, so exactly the cost was taken.
        assertTrue(run("money Bob").contains("Bob has 10.0"));
    }
}

/*
 * Checks the /openiron command's replies by running scripted console lines through ConsoleRun.run,
 * then using ConsoleRun.answers to pick out what was printed for each typed line. Lines run in
 * order within one run, so "join" and "op" must come before any line that uses that player. A line
 * starting "as <player>" runs as that player, and any other line runs as the console. Alice is
 * never op'd except in the givekey success test, so her attempts show the refusal while the
 * console's succeed.
 */
package bukkit.openiron.vert3x;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 2 to 6: /openiron and its sub-commands, run through the stand-in server's console. */
class CommandTest {

    /**
     * JUnit gives each test its own empty directory, and ConsoleRun puts the plugins folder inside
     * it, so no settings file or edit carries over between tests.
     */
    @TempDir
    Path dir;

    /**
     * Every "as Alice" check expects exactly this chat line, whichever sub-command was refused.
     */
    private static final String NO_PERMISSION = "§cYou don't have permission to perform this command.§r";

    @Test
    void openironAloneUnknownArgumentAndNoPermission() throws Exception {
        // The console runs the first two commands and gets usage errors, while Alice, who was
        // never op'd, is refused before any argument is checked.
        String out = ConsoleRun.run(dir, "join Alice", "openiron", "openiron foo", "as Alice openiron");

        // With no sub-command the console gets two lines, the error and a usage line naming the
        // three sub-commands.
        assertEquals(List.of("[console] §cNot enough arguments.§r", "[console] §cUsage: /openiron <info|givekey|reload> [...]§r"), ConsoleRun.answers(out, "openiron"));
        // An unknown sub-command gets the error alone, with no usage line, unlike the
        // missing-argument case above.
        assertEquals(List.of("[console] §cThe given argument doesn't match any of the existing ones for this command.§r"), ConsoleRun.answers(out, "openiron foo"));
        assertEquals(List.of("[Alice] chat: " + NO_PERMISSION), ConsoleRun.answers(out, "as Alice openiron"));
    }

    /**
     * Alice is op'd first, which is what lets her give keys. The second command uses "key" as
     * another name for givekey and names Bob, so the item goes to Bob rather than to the sender.
     */
    @Test
    void givekeyGivesTheKeyFromSettingsToSenderOrNamedPlayer() throws Exception {
        String out = ConsoleRun.run(dir, "join Alice", "join Bob", "op Alice", "as Alice openiron givekey", "inv Alice", "as Alice openiron key Bob", "inv Bob");

        // The material comes from the bundled settings' minecraft:iron_shovel and is listed under
        // its 1.12 name IRON_SPADE. The count is 1, followed by the configured name and two lore
        // lines.
        String key = "IRON_SPADE x1 name=§7Iron Key§r lore=[§8Right click on an iron door or trapdoor with this§r, §8in your main hand to open it.§r]";
        // With no player argument, a player sender receives the key, and the reply says "to you"
        // instead of a name.
        assertEquals(List.of("[Alice] chat: §eSuccessfully gave 1 key to you.§r"), ConsoleRun.answers(out, "as Alice openiron givekey"));
        assertEquals(List.of("[Alice] inv 0: " + key), ConsoleRun.answers(out, "inv Alice"));
        assertEquals(List.of("[Alice] chat: §eSuccessfully gave 1 key to Bob.§r"), ConsoleRun.answers(out, "as Alice openiron key Bob"));
        assertEquals(List.of("[Bob] inv 0: " + key), ConsoleRun.answers(out, "inv Bob"));
    }

    @Test
    void givekeyErrors() throws Exception {
        // Each console line trips one argument check, and "give Nobody" shows that "give" is also
        // accepted as a sub-command name. The console has no inventory, so givekey without a
        // player is an error there.
        String out = ConsoleRun.run(dir, "join Alice", "openiron givekey", "openiron give Nobody", "openiron givekey Alice 2",
                "openiron givekey Alice 0", "openiron givekey Alice two", "openiron givekey Alice 1 2", "as Alice openiron givekey", "inv Alice");

        assertEquals(List.of("[console] §cSpecify a player.§r", "[console] §cUsage: /openiron givekey <player> [amount]§r"), ConsoleRun.answers(out, "openiron givekey"));
        assertEquals(List.of("[console] §cThe given player couldn't be found.§r"), ConsoleRun.answers(out, "openiron give Nobody"));
        // The cap is the key material's own limit of 1, so 2 fails even though it is positive. The
        // reload test shows a stone key accepting 5.
        assertEquals(List.of("[console] §cThe amount you typed (2) is greater than the maximum allowed amount for the item type (1).§r"), ConsoleRun.answers(out, "openiron givekey Alice 2"));
        // An amount of 0 fails the separate lower bound of 1, which has its own message.
        assertEquals(List.of("[console] §cThe amount may not be lower than 1.§r"), ConsoleRun.answers(out, "openiron givekey Alice 0"));
        assertEquals(List.of("[console] §cYou must use an integer for the amount.§r"), ConsoleRun.answers(out, "openiron givekey Alice two"));
        // A fourth word gets the too-many error followed by givekey's usage line.
        assertEquals(List.of("[console] §cToo many arguments.§r", "[console] §cUsage: /openiron givekey <player> [amount]§r"), ConsoleRun.answers(out, "openiron givekey Alice 1 2"));
        assertEquals(List.of("[Alice] chat: " + NO_PERMISSION), ConsoleRun.answers(out, "as Alice openiron givekey"));
        // Neither the console's failed lines nor Alice's refused one put anything in her
        // inventory.
        assertEquals(List.of("[Alice] inv: empty"), ConsoleRun.answers(out, "inv Alice"));
    }

    @Test
    void infoShowsVersionAndAuthor() throws Exception {
        // "information" is accepted in place of "info", and info takes no arguments, so "info x"
        // fails.
        String out = ConsoleRun.run(dir, "join Alice", "openiron information", "openiron info x", "as Alice openiron info");

        // The answer is three lines: a heading, the version and the author.
        assertEquals(List.of("[console] §6§lOpen§7§lIron§9 plugin information:§r", "[console] §9  Version: §a1.0§r", "[console] §9  Author: §1§l§oCorvane§r"),
                ConsoleRun.answers(out, "openiron information"));
        assertEquals(List.of("[console] §cToo many arguments.§r", "[console] §cUsage: /openiron info§r"), ConsoleRun.answers(out, "openiron info x"));
        assertEquals(List.of("[Alice] chat: " + NO_PERMISSION), ConsoleRun.answers(out, "as Alice openiron info"));
    }

    @Test
    void reloadTakesEditsToTheFile() throws Exception {
        // This empty run only copies the bundled Settings.yml into the plugin folder, so the file
        // exists and can be edited before the real run.
        ConsoleRun.run(dir);
        Path settings = ConsoleRun.settings(dir);
        // Plain literal replacements switch the key material to stone and the door timing from 0
        // to 20.
        Files.writeString(settings, Files.readString(settings).replace("minecraft:iron_shovel", "minecraft:stone").replace("timing: 0", "timing: 20"));
        String out = ConsoleRun.run(dir, "join Alice", "openiron reload", "openiron givekey Alice 5", "inv Alice", "openiron reload x", "as Alice openiron reload");

        assertEquals(List.of("[console] §eSuccessfully reloaded §6Settings.yml§e file.§r"), ConsoleRun.answers(out, "openiron reload"));
        // Only the start of the line is compared, because lore follows. A stack of 5 passes here
        // because the amount limit follows the configured material, stone, rather than the iron
        // shovel's limit of 1.
        assertTrue(ConsoleRun.answers(out, "inv Alice").get(0).startsWith("[Alice] inv 0: STONE x5 name=§7Iron Key§r"), out);
        assertEquals(List.of("[console] §cToo many arguments.§r", "[console] §cUsage: /openiron reload§r"), ConsoleRun.answers(out, "openiron reload x"));
        assertEquals(List.of("[Alice] chat: " + NO_PERMISSION), ConsoleRun.answers(out, "as Alice openiron reload"));
        // After the reload the edited timing is still in the file, so reloading did not write the
        // bundled value back over it.
        assertTrue(Files.readString(settings).contains("timing: 20"));
    }

    @Test
    void tabCompletesSubCommandsAndPlayers() throws Exception {
        // Each "tab <sender> <partial line>" asks for completions, and a trailing space asks for
        // the next, still empty, word.
        String out = ConsoleRun.run(dir, "join Alice", "join Bob", "tab Alice openiron r", "tab console openiron ", "tab Alice openiron givekey B", "tab Alice openiron info ", "tab Alice openiron givekey Bob ");

        // Alice is not op'd, yet she still gets completions, and "r" narrows the list to the one
        // matching sub-command.
        assertEquals(List.of("[Alice] tab: reload"), ConsoleRun.answers(out, "tab Alice openiron r"));
        // The console's answers are tagged "CONSOLE" here, and with an empty word it is offered
        // all three sub-commands.
        assertEquals(List.of("[CONSOLE] tab: givekey, info, reload"), ConsoleRun.answers(out, "tab console openiron "));
        // The word after givekey is completed from the names of online players.
        assertEquals(List.of("[Alice] tab: Bob"), ConsoleRun.answers(out, "tab Alice openiron givekey B"));
        // Past the last argument a sub-command takes, including givekey's amount, the list is
        // empty.
        assertEquals(List.of("[Alice] tab: "), ConsoleRun.answers(out, "tab Alice openiron info "));
        assertEquals(List.of("[Alice] tab: "), ConsoleRun.answers(out, "tab Alice openiron givekey Bob "));
        // An empty completion list must come back without any exception being printed.
        assertFalse(out.contains("Exception"), out);
    }
}

/*
 * Writes malformed settings before the first start, then checks how each entry behaves in play and
 * what is written back to the file. A second test swaps the key material for several spellings and
 * checks the item type that givekey produces.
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

/** Job 11 for the key item and door flags, and the material names the key item is read from. */
class SettingsRepairTest {

    @TempDir
    Path dir;

    @Test
    void malformedEntriesAreReadAsDefaultsAndWrittenBack() throws Exception {
        Path settings = ConsoleRun.settings(dir);
        // The file is written before any run, so the plugin folder does not exist yet.
        Files.createDirectories(settings.getParent());
        // Every entry here is the wrong type or a misspelling, and the permission and other
        // sections are left out entirely.
        Files.writeString(settings, String.join("\n", "custom-item:", "  required: 'yes'", "  item: stonee", "  name: '§7Key'", "  lore: not a list",
                "iron-door:", "  swing-arm: 'off'", "  play-sound: 5", "  cancel-if-sneaking: 'no'", "  timing: soon", ""));
        String out = ConsoleRun.run(dir, "join Alice", "op Alice", "door 1 64 1", "click Alice 1 64 1", "as Alice openiron givekey", "inv Alice", "click Alice 1 64 1 sneak");

        // The click without a key prints nothing.
        assertEquals(List.of(), ConsoleRun.answers(out, "click Alice 1 64 1"));
        // "stonee" is read as STONE and the written name is kept. The lore, which is not a list,
        // is replaced by the bundled two lines.
        assertEquals(List.of("[Alice] inv 0: STONE x1 name=§7Key lore=[§8Right click on an iron door or trapdoor with this§r, §8in your main hand to open it.§r]"),
                ConsoleRun.answers(out, "inv Alice"));
        List<String> sneakClick = ConsoleRun.answers(out, "click Alice 1 64 1 sneak");
        assertTrue(sneakClick.contains("[world] sound at 1,64,1: BLOCK_IRON_DOOR_OPEN BLOCKS 16.0 1.0"), out);
        assertTrue(sneakClick.contains("[world] block 1,64,1: IRON_DOOR_BLOCK open"), out);
        // swing-arm 'off' results in no swing packet being sent.
        assertFalse(out.contains("packet: PacketPlayOutAnimation"), out);
        String file = Files.readString(settings);
        // Afterwards the item is stored as bukkit:stone, section signs are stored as &, play-sound
        // 5 becomes true, and timing "soon" becomes 0. required 'yes' and swing-arm 'off' stay as
        // they were written.
        for (String entry : List.of("required: 'yes'", "item: bukkit:stone", "name: '&7Key'", "- '&8in your main hand to open it.&r'", "swing-arm: 'off'", "play-sound: true", "timing: 0")) {
            assertTrue(file.contains(entry), entry + " in\n" + file);
        }
    }

    @Test
    void keyItemMaterialIsReadInEveryForm() throws Exception {
        ConsoleRun.run(dir);
        Path settings = ConsoleRun.settings(dir);
        String bundled = Files.readString(settings);
        // The material is given as a bukkit: key, a numeric id, a bare name, a quoted number and a
        // misspelled minecraft: key, and each must give the item type shown.
        List<String[]> cases = List.of(new String[] {"bukkit:stone", "STONE"}, new String[] {"id:1", "STONE"}, new String[] {"stone", "STONE"},
                new String[] {"'57'", "DIAMOND_BLOCK"}, new String[] {"minecraft:iron_shovl", "IRON_SPADE"});
        for (String[] c : cases) {
            Files.writeString(settings, bundled.replace("minecraft:iron_shovel", c[0]));
            String out = ConsoleRun.run(dir, "join Alice", "openiron givekey Alice", "inv Alice");
            assertTrue(ConsoleRun.answers(out, "inv Alice").get(0).startsWith("[Alice] inv 0: " + c[1] + " x1"), c[0] + ":\n" + out);
        }
        // The last case wrote iron_shovl, yet the file now holds minecraft:iron_shovel, so the
        // matched name was written back.
        assertTrue(Files.readString(settings).contains("item: minecraft:iron_shovel"));
    }
}

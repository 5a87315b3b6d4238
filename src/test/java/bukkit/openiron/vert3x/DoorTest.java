/*
 * Checks iron door and trapdoor clicks by placing blocks with "door" or "trapdoor", clicking with
 * "click <player> x y z [sneak]", and reading the printed sound, packet, block-state and cancel
 * lines. Tests that change behaviour first rewrite Settings.yml, either through
 * ConsoleRun.editSettings or by writing the file, and then start a new run that reads it. Where
 * order matters the whole answer list is compared: the sound, then the swing packet to each online
 * player, then the new block state, then the cancelled click.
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

/** Jobs 7 to 10 and the permission repairs of job 11: iron doors and trapdoors opened by hand. */
class DoorTest {

    /**
     * Each test starts from an empty directory, so any settings edit must happen inside that test.
     */
    @TempDir
    Path dir;

    /**
     * Both states describe the lower block at 1,64,1 placed by "door 1 64 1", and they are
     * reported there even when the upper half at 1,65,1 is clicked.
     */
    private static final String OPEN = "[world] block 1,64,1: IRON_DOOR_BLOCK open";
    private static final String CLOSED = "[world] block 1,64,1: IRON_DOOR_BLOCK closed";
    /**
     * Only the text is fixed here; the prefix in front of it changes with the configured
     * message-type.
     */
    private static final String REFUSAL = "§cYou can't open iron doors§r";

    @Test
    void clickTogglesDoorFromEitherHalfOnce() throws Exception {
        // The first click on the lower half opens the door, and the second click, on the upper
        // half, closes it again.
        String out = ConsoleRun.run(dir, "join Alice", "join Bob", "door 1 64 1", "click Alice 1 64 1", "click Alice 1 65 1");

        // Bob gets the swing packet too, so it goes to every online player, with animation 0
        // meaning the main hand. Because the whole list is compared, nothing else is printed, such
        // as a second state change.
        assertEquals(List.of("[world] sound at 1,64,1: BLOCK_IRON_DOOR_OPEN BLOCKS 16.0 1.0", "[Alice] packet: PacketPlayOutAnimation Alice 0",
                "[Bob] packet: PacketPlayOutAnimation Alice 0", OPEN, "[server] Alice's HAND click cancelled"), ConsoleRun.answers(out, "click Alice 1 64 1"));
        List<String> top = ConsoleRun.answers(out, "click Alice 1 65 1");
        // The close sound plays at the clicked upper block, 1,65,1, while the state line further
        // down still names 1,64,1.
        assertTrue(top.contains("[world] sound at 1,65,1: BLOCK_IRON_DOOR_CLOSE BLOCKS 16.0 1.0"), out);
        assertTrue(top.contains(CLOSED), out);
    }

    @Test
    void clickTogglesTrapdoor() throws Exception {
        String out = ConsoleRun.run(dir, "join Alice", "trapdoor 3 64 3", "click Alice 3 64 3", "block 3 64 3");

        // A trapdoor has its own open sound, and "block 3 64 3" reads its state afterwards.
        assertTrue(ConsoleRun.answers(out, "click Alice 3 64 3").contains("[world] sound at 3,64,3: BLOCK_IRON_TRAPDOOR_OPEN BLOCKS 16.0 1.0"), out);
        assertEquals(List.of("[world] block 3,64,3: IRON_TRAPDOOR open"), ConsoleRun.answers(out, "block 3 64 3"));
    }

    @Test
    void playerWithoutPermissionIsRefused() throws Exception {
        // "perm ... false" takes the door permission away from Bob, who is never op'd.
        String out = ConsoleRun.run(dir, "join Bob", "door 1 64 1", "perm Bob openiron.open.door false", "click Bob 1 64 1", "block 1 64 1");

        // With the bundled settings, the refusal goes to the action bar as a title packet followed
        // by a sound for Bob alone. No swing is sent and no cancel line is printed.
        assertEquals(List.of("[Bob] packet: PacketPlayOutTitle ACTIONBAR " + REFUSAL, "[Bob] sound: ENTITY_ITEM_BREAK AMBIENT 1.0 1.0"), ConsoleRun.answers(out, "click Bob 1 64 1"));
        assertEquals(List.of(CLOSED), ConsoleRun.answers(out, "block 1 64 1"));
    }

    /**
     * After the rejoin, Alice's swing packet must go through her new connection. The old one
     * prints nothing once it is disconnected, and a dead entity would print as "a removed entity".
     */
    @Test
    void rejoinedPlayerGetsPacketsOnNewConnection() throws Exception {
        String out = ConsoleRun.run(dir, "join Alice", "door 1 64 1", "click Alice 1 64 1", "quit Alice", "join Alice", "click Alice 1 65 1");

        assertTrue(ConsoleRun.answers(out, "click Alice 1 65 1").contains("[Alice] packet: PacketPlayOutAnimation Alice 0"), out);
    }

    @Test
    void timedDoorClosesAfterTheTicksAndIgnoresClicksMeanwhile() throws Exception {
        // Setting timing to 20 makes an opened door close itself after 20 ticks.
        ConsoleRun.editSettings(dir, "timing: 0", "timing: 20");
        String out = ConsoleRun.run(dir, "join Alice", "door 1 64 1", "click Alice 1 64 1", "click Alice 1 65 1", "tick 19", "tick");

        assertTrue(ConsoleRun.answers(out, "click Alice 1 64 1").contains(OPEN), out);
        // Clicking the upper half while the timed door is open is cancelled, but it produces no
        // sound, swing or state change.
        assertEquals(List.of("[server] Alice's HAND click cancelled"), ConsoleRun.answers(out, "click Alice 1 65 1"));
        // 19 ticks are one short of the 20 configured, so nothing has happened yet.
        assertEquals(List.of(), ConsoleRun.answers(out, "tick 19"));
        // The next tick, the 20th, plays the close sound and shuts the door.
        assertEquals(List.of("[world] sound at 1,64,1: BLOCK_IRON_DOOR_CLOSE BLOCKS 16.0 1.0", CLOSED), ConsoleRun.answers(out, "tick"));
    }

    @Test
    void keyItemRequirementSneakingAndKeyClicksElsewhere() throws Exception {
        // The first pair turns the key requirement on. The second pair uses (?s) so that .*
        // crosses lines, and greedily reaches the last cancel-if-sneaking after the iron-trapdoor
        // heading, setting it to false while the door's stays true.
        ConsoleRun.editSettings(dir, "required: false", "required: true", "(?s)(iron-trapdoor:.*cancel-if-sneaking:) true", "$1 false");
        String out = ConsoleRun.run(dir, "join Alice", "door 1 64 1", "trapdoor 3 64 3", "click Alice 1 64 1", "openiron givekey Alice",
                "click Alice 1 64 1 sneak", "click Alice 1 65 1", "click Alice 3 64 3 sneak", "click Alice 5 64 5");

        // Without the key, the click prints nothing at all, not even a cancel line.
        assertEquals(List.of(), ConsoleRun.answers(out, "click Alice 1 64 1"));
        // With the key in hand but sneaking, the door stays shut, because the door still cancels
        // on sneak.
        assertFalse(ConsoleRun.answers(out, "click Alice 1 64 1 sneak").contains(OPEN), out);
        assertTrue(ConsoleRun.answers(out, "click Alice 1 65 1").contains(OPEN), out);
        // The trapdoor opens even while sneaking, because its flag was set to false above.
        assertTrue(ConsoleRun.answers(out, "click Alice 3 64 3 sneak").contains("[world] block 3,64,3: IRON_TRAPDOOR open"), out);
        // Holding the key against a block with no door there cancels both the HAND and OFF_HAND
        // events. Door clicks list only HAND.
        assertEquals(List.of("[server] Alice's HAND click cancelled", "[server] Alice's OFF_HAND click cancelled"), ConsoleRun.answers(out, "click Alice 5 64 5"));
    }

    @Test
    void soundAndSwingArmOff() throws Exception {
        ConsoleRun.editSettings(dir, "play-sound: true", "play-sound: false", "swing-arm: true", "swing-arm: false");
        String out = ConsoleRun.run(dir, "join Alice", "door 1 64 1", "click Alice 1 64 1");

        // With both flags off, only the state change and the cancelled click remain.
        assertEquals(List.of(OPEN, "[server] Alice's HAND click cancelled"), ConsoleRun.answers(out, "click Alice 1 64 1"));
    }

    @Test
    void refusalIsShownAsConfigured() throws Exception {
        // The empty run copies the bundled file, and each case below rewrites that same original
        // text, so edits from one case never carry into the next.
        ConsoleRun.run(dir);
        String bundled = Files.readString(ConsoleRun.settings(dir));
        // Each pair holds one replacement entry and Bob's expected first line. "title:5;40" keeps
        // the default fade-out of 20. "sub_title" sends an empty title with the text as subtitle.
        // "sound: none" keeps the action bar and drops the sound.
        List<String[]> cases = List.of(new String[] {"message-type: chat", "[Bob] chat: " + REFUSAL},
                new String[] {"message-type: title:5;40", "[Bob] title: " + REFUSAL + " (5, 40, 20)"},
                new String[] {"message-type: sub_title:1;2;3", "[Bob] title:  subtitle: " + REFUSAL + " (1, 2, 3)"},
                new String[] {"sound: none", "[Bob] packet: PacketPlayOutTitle ACTIONBAR " + REFUSAL});
        for (String[] c : cases) {
            // replaceFirst changes only the first match, either the bundled "sound:
            // entity_item_break;1" entry or the first "message-type: action_bar" entry.
            Files.writeString(ConsoleRun.settings(dir), bundled.replaceFirst(c[0].startsWith("sound") ? "sound: entity_item_break;1" : "message-type: action_bar", c[0]));
            String out = ConsoleRun.run(dir, "join Bob", "door 1 64 1", "perm Bob openiron.open.door false", "click Bob 1 64 1");
            List<String> click = ConsoleRun.answers(out, "click Bob 1 64 1");
            assertEquals(c[1], click.get(0), c[0]);
            // The case with no sound expects 1 line, and every other case expects 2: the message
            // and then the sound.
            assertEquals(c[0].startsWith("sound") ? 1 : 2, click.size(), c[0] + ":\n" + out);
        }

        // The first action_bar entry becomes a bare "title", and every later action_bar entry
        // becomes "title:30;40;50".
        Files.writeString(ConsoleRun.settings(dir), bundled.replaceFirst("message-type: action_bar", "message-type: title").replace("message-type: action_bar", "message-type: title:30;40;50"));
        String out = ConsoleRun.run(dir, "join Bob", "door 1 64 1", "perm Bob openiron.open.door false", "click Bob 1 64 1", "click Bob 1 65 1");
        // A bare title shows 10, 70, 20, and both door halves show those timings rather than 30,
        // 40, 50.
        assertEquals("[Bob] title: " + REFUSAL + " (10, 70, 20)", ConsoleRun.answers(out, "click Bob 1 64 1").get(0), out);
        assertEquals("[Bob] title: " + REFUSAL + " (10, 70, 20)", ConsoleRun.answers(out, "click Bob 1 65 1").get(0), out);
    }

    @Test
    void permissionSettingsRepairAndPermissionFalse() throws Exception {
        // The volume after the semicolon is removed.
        ConsoleRun.editSettings(dir, "sound: entity_item_break;1", "sound: entity_item_break;");
        String out = ConsoleRun.run(dir, "join Bob", "door 1 64 1", "perm Bob openiron.open.door false", "click Bob 1 64 1");

        // With that malformed sound, the refusal is shown without any sound.
        assertEquals(List.of("[Bob] packet: PacketPlayOutTitle ACTIONBAR " + REFUSAL), ConsoleRun.answers(out, "click Bob 1 64 1"));
        // The malformed sound entry is written back as entity_item_break;1.
        assertTrue(Files.readString(ConsoleRun.settings(dir)).contains("sound: entity_item_break;1"));

        // The door's permission section becomes plain false, and the old section is moved under an
        // unused key.
        ConsoleRun.editSettings(dir, "  permission:\n    name: openiron.open.door", "  permission: false\n  unused:\n    name: openiron.open.door");
        out = ConsoleRun.run(dir, "join Bob", "door 1 64 1", "perm Bob openiron.open.door false", "click Bob 1 64 1");
        // With permission false, no check is made, so Bob opens the door even though his
        // permission was taken away.
        assertTrue(ConsoleRun.answers(out, "click Bob 1 64 1").contains(OPEN), out);

        // A string that is neither false nor a section leads to the normal refusal, sound
        // included.
        ConsoleRun.editSettings(dir, "  permission: false", "  permission: 'no section'");
        out = ConsoleRun.run(dir, "join Bob", "door 1 64 1", "perm Bob openiron.open.door false", "click Bob 1 64 1");
        assertEquals(List.of("[Bob] packet: PacketPlayOutTitle ACTIONBAR " + REFUSAL, "[Bob] sound: ENTITY_ITEM_BREAK AMBIENT 1.0 1.0"), ConsoleRun.answers(out, "click Bob 1 64 1"));

        // With (?s), the lazy .*? replaces only the trapdoor's permission section, up to its
        // swing-arm line, with false.
        ConsoleRun.editSettings(dir, "(?s)(iron-trapdoor:\n  permission:).*?(\n  swing-arm)", "$1 false$2");
        out = ConsoleRun.run(dir, "join Bob", "trapdoor 3 64 3", "perm Bob openiron.open.trapdoor false", "click Bob 3 64 3");
        assertTrue(ConsoleRun.answers(out, "click Bob 3 64 3").contains("[world] block 3,64,3: IRON_TRAPDOOR open"), out);
        // The trapdoor opens, and "permission: false" stays in the file instead of being replaced
        // by a section.
        assertTrue(Files.readString(ConsoleRun.settings(dir)).contains("iron-trapdoor:\n  permission: false\n"));
    }
}

/*
 * Checks in a single run that enabling the plug-in logs its version and copies the bundled
 * Settings.yml byte for byte. The same run checks that the command, its tab completer and the
 * click listener each answer.
 */
package bukkit.openiron.vert3x;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EnableTest {

    @TempDir
    Path dir;

    @Test
    void enableCopiesSettingsAndHooksUpCommandAndListeners() throws Exception {
        String out = ConsoleRun.run(dir, "join Alice", "openiron info", "tab Alice openiron ", "door 1 64 1", "click Alice 1 64 1");

        assertTrue(out.contains("[server] Enabling OpenIron v1.0"), out);
        try (InputStream bundled = getClass().getResourceAsStream("/Settings.yml")) {
            // Byte-for-byte equality shows the copied file is not reformatted or repaired on first
            // start.
            assertArrayEquals(bundled.readAllBytes(), Files.readAllBytes(ConsoleRun.settings(dir)));
        }
        assertTrue(out.contains("[console] §9  Version: §a1.0§r"), out);
        assertTrue(out.contains("[Alice] tab: givekey, info, reload"), out);
        assertTrue(out.contains("[world] block 1,64,1: IRON_DOOR_BLOCK open"), out);
        // No exception text may appear anywhere in the output.
        assertFalse(out.contains("Exception"), out);
    }
}

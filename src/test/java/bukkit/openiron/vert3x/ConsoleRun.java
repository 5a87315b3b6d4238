package bukkit.openiron.vert3x;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.bukkit.craftbukkit.v1_12_R1.Console;

/**
 * Runs the stand-in server's console with the plug-in built in target/classes, as the start command
 * runs it with the jar, and returns all it printed.
 */
final class ConsoleRun {

    private ConsoleRun() {
    }

    static String run(Path dir, String... lines) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Console.run(new File("target/classes"), dir.resolve("plugins").toFile(),
                new BufferedReader(new StringReader(String.join("\n", lines))), new PrintStream(bytes, true, StandardCharsets.UTF_8));
        return bytes.toString(StandardCharsets.UTF_8);
    }

    static Path settings(Path dir) {
        return dir.resolve("plugins/OpenIron/Settings.yml");
    }
}

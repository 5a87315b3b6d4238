package bukkit.openiron.vert3x;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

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
        // Each test's plugins folder lies under its temp dir, so every test starts without a
        // Settings.yml. The console reads the typed lines until their end.
        Console.run(new File("target/classes"), dir.resolve("plugins").toFile(),
                new BufferedReader(new StringReader(String.join("\n", lines))), new PrintStream(bytes, true, StandardCharsets.UTF_8));
        return bytes.toString(StandardCharsets.UTF_8);
    }

    /** What the console printed in answer to each line typed as given, without the server's closing line. */
    static List<String> answers(String out, String typed) {
        // Every typed line is echoed after a "\n> " prompt. A block belongs to a line only if the
        // line is followed at once by a newline, so "click … 1" never picks up "click … 1 sneak".
        // The echo itself is skipped.
        return Arrays.stream(out.split("\n> ")).filter(p -> p.startsWith(typed + "\n"))
                .flatMap(p -> Arrays.stream(p.split("\n")).skip(1)).filter(l -> !l.startsWith("[server] Disabling")).collect(Collectors.toList());
    }

    static Path settings(Path dir) {
        return dir.resolve("plugins/OpenIron/Settings.yml");
    }

    /** Starts the server once, so the bundled Settings.yml is copied, then rewrites it, pairs of a regular expression and its replacement. */
    static void editSettings(Path dir, String... fromTo) throws IOException {
        run(dir);
        String text = Files.readString(settings(dir));
        for (int i = 0; i < fromTo.length; i += 2) {
            // These are regular expressions, so "$1" in a replacement refers to a group. An odd
            // count of arguments throws on the last one.
            text = text.replaceAll(fromTo[i], fromTo[i + 1]);
        }
        Files.writeString(settings(dir), text);
    }
}

/*
 * Calls TextDisplay.getTextDisplay directly to check how a message-type string is turned into a
 * display and its fade-in, stay and fade-out timings. It also checks which strings give null.
 */
package bukkit.openiron.vert3x;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class TextDisplayTest {

    private static int[] timings(TextDisplay display) {
        return new int[] {display.getFadeIn(), display.getStay(), display.getFadeOut()};
    }

    @Test
    void titleTakesOneTwoOrThreeTimings() {
        // A single timing sets only the fade-in, and stay and fade-out keep 70 and 20. Case does
        // not matter.
        assertArrayEquals(new int[] {5, 70, 20}, timings(TextDisplay.getTextDisplay("TITLE:5")));
        assertArrayEquals(new int[] {5, 40, 20}, timings(TextDisplay.getTextDisplay("title:5;40")));
        TextDisplay subTitle = TextDisplay.getTextDisplay("SUB_TITLE:1;2;3");
        assertEquals(TextDisplay.SUB_TITLE, subTitle);
        assertArrayEquals(new int[] {1, 2, 3}, timings(subTitle));
        assertEquals(TextDisplay.ACTION_BAR, TextDisplay.getTextDisplay("ACTION_BAR"));
    }

    @Test
    void badFormsGiveNull() {
        // An empty, non-numeric or skipped timing, a fourth timing, timings on a type that has
        // none, or an unknown name each give null.
        for (String bad : new String[] {"TITLE:", "TITLE:x", "TITLE:1;x", "TITLE:1;;3", "TITLE:1;2;3;4", "CHAT:5", "ACTIONBAR"}) {
            assertNull(TextDisplay.getTextDisplay(bad), bad);
        }
    }
}

/*
 * Checks that Version accepts only "a.b" or "a.b.c", and that anything else becomes 0.0. It also
 * checks that compare orders versions field by field, treating a missing patch as zero.
 */
package bukkit.openiron.vert3x;

import static bukkit.openiron.vert3x.Version.Operator.EQUALS;
import static bukkit.openiron.vert3x.Version.Operator.GREATER;
import static bukkit.openiron.vert3x.Version.Operator.GREATER_OR_EQUAL;
import static bukkit.openiron.vert3x.Version.Operator.LESS;
import static bukkit.openiron.vert3x.Version.Operator.LESS_OR_EQUAL;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VersionTest {

    @Test
    void parsesOneOrTwoDotsAndNothingElse() {
        assertEquals("1.12.2", new Version("1.12.2").toString());
        // A zero patch is left out of the printed form.
        assertEquals("1.12", new Version("1.12.0").toString());
        assertEquals(11, new Version("1.11").getRelease());
        // A suffix, a single number or a fourth field all give 0.0.
        assertEquals("0.0", new Version("1.12.2-R0.1").toString());
        assertEquals("0.0", new Version("1").toString());
        assertEquals("0.0", new Version("1.2.3.4").toString());
    }

    @Test
    void comparesFieldByField() {
        Version v1122 = new Version("1.12.2");
        // 1.11.2 is less than 1.12 because the release field decides before the patch does.
        assertTrue(new Version("1.11.2").compare(LESS, new Version("1.12")));
        assertTrue(v1122.compare(GREATER, new Version("1.11")));
        assertTrue(v1122.compare(GREATER, new Version("1.12.1")));
        // 12 against 9 is compared as numbers, not as text, so 1.12.2 is not less than 1.9.2.
        assertFalse(v1122.compare(LESS, new Version("1.9.2")));
        assertTrue(v1122.compare(GREATER_OR_EQUAL, new Version("1.12.2")));
        assertTrue(new Version("1.9").compare(LESS_OR_EQUAL, new Version("1.9.0")));
        assertFalse(v1122.compare(LESS_OR_EQUAL, new Version("1.9")));
        // 1.12 equals 1.12.0 because the missing patch counts as 0.
        assertTrue(new Version("1.12").compare(EQUALS, new Version("1.12.0")));
    }
}

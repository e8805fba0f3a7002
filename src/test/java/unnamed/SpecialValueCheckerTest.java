/*
 * Checks that SpecialValueChecker.contains is true for -1 and -2 and false for their neighbours 0
 * and -3.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SpecialValueCheckerTest {
    @Test
    public void matchesOnlyMinusOneAndMinusTwo() {
        SpecialValueChecker checker = new SpecialValueChecker();
        assertTrue(checker.contains(-1));
        assertTrue(checker.contains(-2));
        assertFalse(checker.contains(0));
        assertFalse(checker.contains(-3));
    }
}

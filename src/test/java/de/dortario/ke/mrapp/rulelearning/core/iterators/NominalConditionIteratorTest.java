/*
 * Checks that createIterable yields one nominal condition per attribute value, in the attribute's
 * own order (2, 0, 1, not sorted). The iterable starts afresh on each loop. A numeric attribute is
 * refused by both the factory and the constructor.
 */
package de.dortario.ke.mrapp.rulelearning.core.iterators;

import de.dortario.ke.mrapp.rulelearning.core.TestAttribute;
import de.dortario.ke.mrapp.rulelearning.core.model.rules.NominalCondition;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Tests the enumeration of candidate conditions (J10).
 */
class NominalConditionIteratorTest {

    /**
     * J10: one condition per value, in order, again on every loop; a numeric attribute is refused.
     */
    @Test
    void enumeratesCandidateConditions() {
        Iterable<NominalCondition> conditions = NominalConditionIterator.createIterable(
                TestAttribute.nominal(3, 2.0, 0.0, 1.0));
        List<NominalCondition> expected = List.of(new NominalCondition(3, 2), new NominalCondition(3, 0),
                new NominalCondition(3, 1));

        // Two passes show the iterable gives a new iterator each time instead of being used up.
        for (int loop = 0; loop < 2; loop++) {
            List<NominalCondition> actual = new ArrayList<>();
            conditions.forEach(actual::add);
            assertEquals(expected, actual);
        }

        assertThrows(IllegalArgumentException.class,
                () -> NominalConditionIterator.createIterable(TestAttribute.numeric(0)));
        assertThrows(IllegalArgumentException.class, () -> new NominalConditionIterator(TestAttribute.numeric(0)));
    }

}

package de.dortario.ke.mrapp.rulelearning.core.model.rules;

import de.dortario.ke.mrapp.rulelearning.core.TestAttribute;
import de.dortario.ke.mrapp.rulelearning.core.model.Attribute;
import de.dortario.ke.mrapp.rulelearning.core.model.AttributeHashMap;

import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Tests conditions, bodies, heads, rules and rule sets (J9).
 */
class RulesTest {

    /**
     * Creates an attribute map with the values of the attributes with index 0 and 1.
     *
     * @param value0 The value of the attribute with index 0
     * @param value1 The value of the attribute with index 1
     * @return The attribute map
     */
    private static AttributeHashMap features(final double value0, final double value1) {
        AttributeHashMap features = new AttributeHashMap();
        features.putValue(0, value0);
        features.putValue(1, value1);
        return features;
    }

    /**
     * J9: rules in a set get ids from it, match attribute maps, and print with the default prediction last.
     */
    @Test
    void buildsAndAppliesRules() {
        Attribute color = TestAttribute.nominal(0, 0.0, 1.0);
        Attribute size = TestAttribute.numeric(1);
        Head positive = new Head(new NominalCondition(2, 1));
        Rule red = new Rule(new Body(new NominalCondition(color, 1)), positive);
        Rule large = new Rule(new Body(new NumericCondition(size, NumericCondition.Comparator.GREATER, 5)), positive);
        RuleSet<Rule> ruleSet = new RuleSet<>(new Head(new NominalCondition(2, 0)), red, large);
        assertEquals(Long.valueOf(0), red.getId());
        assertEquals(Long.valueOf(1), large.getId());
        assertSame(large, ruleSet.getById(1L));
        assertSame(red, ruleSet.getFirstMatch(features(1, 9)));
        assertSame(large, ruleSet.getFirstMatch(features(0, 9)));
        assertNull(ruleSet.getFirstMatch(features(0, 1)));
        assertEquals(Set.of(red, large), ruleSet.getAllMatches(features(1, 9)));
        assertTrue(ruleSet.test(features(0, 9)));
        assertFalse(ruleSet.test(features(0, 5)));
        red.getConfusionMatrix().addTruePositive();
        assertEquals("{2=1.0} <- {0=1.0} (id=0, confusionMatrix=(TP=1.0, FP=0.0, TN=0.0, FN=0.0))", red.toString());
        assertEquals("{2=1.0} <- {1>5.0} (id=1)", large.toString());
        assertEquals("{" + red + ",\n " + large + ",\n {2=0.0} <- {}}", ruleSet.toString());
        assertEquals("{{2=0.0} <- {}}", new RuleSet<>(new Head(new NominalCondition(2, 0))).toString());
    }

    /**
     * Each of the six comparators, and a condition on a missing attribute fails whatever its comparator.
     */
    @Test
    void conditions() {
        AttributeHashMap map = features(3, 2);
        boolean[] expected = {false, true, true, true, false, false};
        NumericCondition.Comparator[] comparators = NumericCondition.Comparator.values();

        for (int i = 0; i < comparators.length; i++) {
            assertEquals(expected[i], new NumericCondition(1, comparators[i], 1).test(map), comparators[i].name());
            assertEquals(i == 0 || i == 3 || i == 5, new NumericCondition(1, comparators[i], 2).test(map));
            assertFalse(new NumericCondition(5, comparators[i], 1).test(map));
        }

        assertTrue(new NominalCondition(0, 3).test(map));
        assertFalse(new NominalCondition(0, 2).test(map));
        assertFalse(new NominalCondition(5, 3).test(map));
        assertEquals("1<=2.0", new NumericCondition(1, NumericCondition.Comparator.LESS_OR_EQUAL, 2).toString());
        assertThrows(IllegalArgumentException.class, () -> new NumericCondition(1, null, 2));
    }

    /**
     * A conjunctive body needs every condition, a disjunctive one any; empty, they are true and false.
     */
    @Test
    void conjunctiveAndDisjunctiveBodies() {
        Condition first = new NominalCondition(0, 1);
        Condition second = new NumericCondition(1, NumericCondition.Comparator.LESS, 4);
        Body conjunctive = new Body(first, second);
        Body disjunctive = new Body(false, first, second);
        assertTrue(conjunctive.test(features(1, 3)));
        assertFalse(conjunctive.test(features(1, 5)));
        assertTrue(disjunctive.test(features(1, 5)));
        assertFalse(disjunctive.test(features(0, 5)));
        assertTrue(new Body().test(features(0, 0)));
        assertFalse(new Body(false).test(features(0, 0)));
        assertEquals("{0=1.0 \u2227 1<4.0}", conjunctive.toString());
        assertEquals("{0=1.0 v 1<4.0}", disjunctive.toString());
        assertNotEquals(conjunctive, disjunctive);
        assertEquals(Set.of(first), disjunctive.getAllMatches(features(1, 5)));
        assertSame(second, new Rule(disjunctive).getFirstMatch(features(0, 3)));
    }

    /**
     * A condition set holds one condition per attribute; a head keeps one confusion matrix per attribute.
     */
    @Test
    void conditionSetsAndHeads() {
        Body body = new Body(new NominalCondition(0, 1), new NominalCondition(0, 2));
        assertEquals(1, body.size());
        assertEquals(new NominalCondition(0, 2), body.get(0));
        assertFalse(body.contains(new NominalCondition(0, 1)));
        assertFalse(body.add(new NominalCondition(0, 2)));
        assertTrue(body.add(new NumericCondition(0, NumericCondition.Comparator.EQUAL, 2)));
        assertFalse(body.remove(new NominalCondition(0, 2)));

        Head head = new Head(new NominalCondition(2, 1), new NominalCondition(3, 0));
        head.getConfusionMatrix(2).addFalsePositive();
        assertSame(head.getConfusionMatrix(2), head.getConfusionMatrix(TestAttribute.nominal(2, 0.0, 1.0)));
        assertTrue(head.getConfusionMatrix(3).isEmpty());
        assertTrue(head.remove(new NominalCondition(2, 1)));
        assertTrue(head.getConfusionMatrix(2).isEmpty());
    }

    /**
     * A rule with an id is refused; ids restart once the rule set is emptied.
     */
    @Test
    void ruleSetIds() {
        RuleSet<Rule> ruleSet = new RuleSet<>(new Head());
        Rule first = new Rule();
        ruleSet.add(first);
        Rule second = new Rule();
        ruleSet.add(second);
        assertThrows(IllegalStateException.class, () -> ruleSet.add(first));
        assertTrue(ruleSet.remove(first));
        Rule third = new Rule();
        ruleSet.add(third);
        assertEquals(Long.valueOf(2), third.getId());
        ruleSet.removeById(1L);
        ruleSet.removeById(2L);
        Rule fourth = new Rule();
        ruleSet.add(fourth);
        assertEquals(Long.valueOf(0), fourth.getId());
        assertFalse(ruleSet.contains(first));
        ruleSet.add(first);
        ruleSet.clear();
        Rule fifth = new Rule();
        ruleSet.add(fifth);
        assertEquals(Long.valueOf(0), fifth.getId());
        ruleSet.add(first);
    }

}

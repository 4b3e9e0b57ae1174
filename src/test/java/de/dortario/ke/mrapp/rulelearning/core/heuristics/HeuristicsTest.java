/*
 * Checks each heuristic against hand-computed scores and checks the parsers that build heuristics
 * from text. Also covers the comparators and tie breaker that rank by score, and the weighted
 * counting, totals and copying of the confusion matrix. A heuristic can be evaluated on a rule, on
 * its confusion matrix or on the four raw counts, and all three must agree.
 */
package de.dortario.ke.mrapp.rulelearning.core.heuristics;

import de.dortario.ke.mrapp.rulelearning.core.model.rules.Rule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Tests the heuristics, their parsers and comparators, and the confusion matrix they score (J1 to J4).
 */
class HeuristicsTest {

    /**
     * J1: each measure on one matrix, evaluated on counts, on a confusion matrix and on a rule.
     */
    @Test
    void scoresARuleWithEachHeuristic() {
        Rule rule = new Rule();
        // set takes TP, FP, TN and FN in the order that toString prints them, here 3, 1, 4 and 2.
        rule.getConfusionMatrix().set(3, 1, 4, 2);
        Heuristic[] heuristics = {new Accuracy(), new Precision(), new Recall(), new FMeasure(), new MEstimate(2),
                new Laplace(), new JaccardIndex(), new HammingLoss()};
        // Worked values: accuracy (3+4)/10, precision 3/4, recall 3/5, F-measure
        // 2*0.75*0.6/(0.75+0.6), m-estimate (3+2*5/10)/(4+2), Laplace (3+1)/(4+2), Jaccard
        // 3/(3+1+2) and Hamming loss (1+2)/10.
        double[] expected = {0.7, 0.75, 0.6, 0.9 / 1.35, 4.0 / 6, 4.0 / 6, 0.5, 0.3};

        for (int i = 0; i < heuristics.length; i++) {
            assertEquals(expected[i], heuristics[i].evaluate(rule), 1e-9, heuristics[i].toString());
            assertEquals(expected[i], heuristics[i].evaluate(rule.getConfusionMatrix()), 1e-9);
            assertEquals(expected[i], heuristics[i].evaluate(3, 1, 4, 2), 1e-9);
        }
    }

    /**
     * Nothing covered gives 0 instead of NaN, but Laplace's 0.5 and the Hamming loss of 1.
     */
    @Test
    void zeroCoverageGivesNoNaN() {
        ConfusionMatrix empty = new ConfusionMatrix();
        Heuristic[] heuristics = {new Accuracy(), new Precision(), new Recall(), new FMeasure(), new MEstimate(),
                new JaccardIndex(), new Laplace(), new HammingLoss()};
        // With every count at zero the ratios would be 0/0; they give 0 instead, except Laplace at
        // 1/2 and the Hamming loss at 1.
        double[] expected = {0, 0, 0, 0, 0, 0, 0.5, 1};

        for (int i = 0; i < heuristics.length; i++) {
            assertEquals(expected[i], heuristics[i].evaluate(empty), heuristics[i].toString());
        }
    }

    /**
     * An infinite beta gives the recall, an infinite m the mean of the true positive and true negative rates, beta 0
     * the precision; negative ones are refused.
     */
    @Test
    void extremeParameters() {
        // Infinite beta gives the recall 3/5, and beta 0 the precision 3/4; infinite m gives (3/5
        // + 4/5)/2 = 0.7, and m 0 the precision.
        assertEquals(0.6, new FMeasure(Double.POSITIVE_INFINITY).evaluate(3, 1, 4, 2), 1e-9);
        assertEquals(0.75, new FMeasure(0).evaluate(3, 1, 4, 2), 1e-9);
        assertEquals(0.7, new MEstimate(Double.POSITIVE_INFINITY).evaluate(3, 1, 4, 2), 1e-9);
        assertEquals(0.75, new MEstimate(0).evaluate(3, 1, 4, 2), 1e-9);
        // A negative parameter is refused when the heuristic is constructed.
        assertThrows(IllegalArgumentException.class, () -> new FMeasure(-1));
        assertThrows(IllegalArgumentException.class, () -> new MEstimate(-1));
    }

    /**
     * J2: each text gives its heuristic, any other text throws.
     */
    @Test
    void parsesHeuristics() {
        // Names are lower case; a parameterized heuristic takes either its bare name, for the
        // default parameter, or the name followed by the parameter, as in "(beta=2.0)".
        HeuristicParser parser = new HeuristicParser();
        assertEquals(new Accuracy(), parser.parseValue("accuracy"));
        assertEquals(new Precision(), parser.parseValue("precision"));
        assertEquals(new Recall(), parser.parseValue("recall"));
        assertEquals(new Laplace(), parser.parseValue("laplace"));
        assertEquals(new JaccardIndex(), parser.parseValue("jaccard-index"));
        assertEquals(new HammingLoss(), parser.parseValue("hamming-loss"));
        assertEquals(new FMeasure(2), parser.parseValue("f-measure (beta=2.0)"));
        assertEquals(new FMeasure(), parser.parseValue("f-measure"));
        assertEquals(new MEstimate(2), parser.parseValue("m-estimate (m=2.0)"));
        assertEquals(new MEstimate(), parser.parseValue("m-estimate"));
        // The bare "m-estimate" gives the default m, which differs from m = 2.
        assertNotEquals(new MEstimate(2), parser.parseValue("m-estimate"));

        // A capitalised name, an unknown name, empty text, a non-numeric parameter and a negative
        // beta are all refused.
        for (String text : Arrays.asList("Accuracy", "gain", "", "f-measure (beta=x)", "f-measure (beta=-1.0)",
                "m-estimate (m=x)")) {
            assertThrows(IllegalArgumentException.class, () -> parser.parseValue(text), text);
        }
    }

    /**
     * Each heuristic's own parser refuses the other heuristics' texts.
     */
    @Test
    void singleParsersRefuseOtherTexts() {
        assertThrows(IllegalArgumentException.class, () -> new Accuracy.Parser().parseValue("precision"));
        assertThrows(IllegalArgumentException.class, () -> new FMeasure.Parser().parseValue("m-estimate"));
        // A bad number under the parser's own name throws NumberFormatException, a subclass of
        // IllegalArgumentException, so the general parser's check above covers it as well.
        assertThrows(NumberFormatException.class, () -> new MEstimate.Parser().parseValue("m-estimate (m=x)"));
        // toString uses a capitalised display name that differs from the text that was parsed.
        assertEquals("F-Measure (beta=2.0)", new FMeasure.Parser().parseValue("f-measure (beta=2.0)").toString());
        assertEquals("m-Estimate (m=2.0)", new MEstimate.Parser().parseValue("m-estimate (m=2.0)").toString());
    }

    /**
     * J3: best first for a gain and for a loss metric, nulls last, and the tie breaker decides equal scores.
     */
    @Test
    void ranksByHeuristicAndBreaksTies() {
        // Precisions are 8/10 = 0.8 for good, 1/10 = 0.1 for bad and 4/5 = 0.8 for tied.
        ConfusionMatrix good = new ConfusionMatrix(8, 2, 0, 0);
        ConfusionMatrix bad = new ConfusionMatrix(1, 9, 0, 0);
        ConfusionMatrix tied = new ConfusionMatrix(4, 1, 0, 0);
        List<ConfusionMatrix> list = new ArrayList<>(Arrays.asList(bad, null, good));
        // A null element sorts after every scored one.
        list.sort(new Heuristic.Comparator<>(new Precision()));
        assertEquals(Arrays.asList(good, bad, null), list);

        list = new ArrayList<>(Arrays.asList(bad, good));
        // The Hamming loss is 2/10 for good and 9/10 for bad, so the lower loss comes first.
        list.sort(new Heuristic.Comparator<>(new HammingLoss()));
        assertEquals(Arrays.asList(good, bad), list);

        // Prefers more positive predictions, so good (10) comes before tied (5) when their
        // precisions are equal.
        TieBreaker<ConfusionMatrix> moreCovered = (m1, m2) -> Double.compare(m2.getPositivePredictions(),
                m1.getPositivePredictions());
        TieBreaker.Comparator<ConfusionMatrix> comparator =
                new TieBreaker.Comparator<>(new Heuristic.Comparator<>(new Precision()), moreCovered);
        list = new ArrayList<>(Arrays.asList(tied, bad, good));
        list.sort(comparator);
        assertEquals(Arrays.asList(good, tied, bad), list);
        // A copy has equal precision and equal coverage, so both comparators return 0.
        assertEquals(0, comparator.compare(good, new ConfusionMatrix(good)));
    }

    /**
     * J4: elements for predictions, weighted adds and removes, set, add, aggregate, clear and derived totals.
     */
    @Test
    void countsPredictions() {
        ConfusionMatrix matrix = new ConfusionMatrix();
        assertTrue(matrix.isEmpty());
        matrix.addElement(ConfusionMatrix.Element.forPrediction(1.0, 1.0));
        // A prediction of 0.5 counts as positive against a truth of 0, so this adds a false
        // positive of weight 2.
        matrix.addElement(ConfusionMatrix.Element.forPrediction(0.5, 0.0), 2);
        matrix.addElement(ConfusionMatrix.Element.forPrediction(0.0, 0.0));
        matrix.addElement(ConfusionMatrix.Element.forPrediction(false, true), 3);
        // The false negatives stood at 3, and removeElement returns the count left after removing
        // weight 1, which is 2.
        assertEquals(2.0, matrix.removeElement(ConfusionMatrix.Element.FN));
        assertFalse(matrix.isEmpty());
        assertEquals("(TP=1.0, FP=2.0, TN=1.0, FN=2.0)", matrix.toString());
        // The totals are derived from the counts: total 6, correct TP+TN = 2, wrong FP+FN = 4,
        // positive predictions TP+FP = 3, negative predictions TN+FN = 3, positive examples TP+FN
        // = 3, negative examples FP+TN = 3.
        assertEquals(6, matrix.getTotalPredictions());
        assertEquals(2, matrix.getCorrectPredictions());
        assertEquals(4, matrix.getWrongPredictions());
        assertEquals(3, matrix.getPositivePredictions());
        assertEquals(3, matrix.getNegativePredictions());
        assertEquals(3, matrix.getPositiveExamples());
        assertEquals(3, matrix.getNegativeExamples());

        ConfusionMatrix other = new ConfusionMatrix(1, 0, 1, 0);
        // aggregate returns a new sum and leaves its operands as they were.
        assertEquals(new ConfusionMatrix(2, 2, 2, 2), ConfusionMatrix.aggregate(matrix, other));
        assertEquals(new ConfusionMatrix(1, 2, 1, 2), matrix);
        matrix.add(other);
        assertEquals(new ConfusionMatrix(2, 2, 2, 2), matrix);
        // set copies the counts, so clearing other afterwards still leaves matrix with TP at 1.
        matrix.set(other);
        assertEquals(other, matrix);
        other.clear();
        assertTrue(other.isEmpty());
        assertEquals(1, matrix.getElement(ConfusionMatrix.Element.TP));
    }

    /**
     * A negative weight is refused by every add and remove, and the matrix stays unchanged.
     */
    @Test
    void negativeWeightsAreRefused() {
        ConfusionMatrix matrix = new ConfusionMatrix(1, 1, 1, 1);

        // Every element is refused a negative weight by both add and remove.
        for (ConfusionMatrix.Element element : ConfusionMatrix.Element.values()) {
            assertThrows(IllegalArgumentException.class, () -> matrix.addElement(element, -1));
            assertThrows(IllegalArgumentException.class, () -> matrix.removeElement(element, -1));
        }

        assertEquals(new ConfusionMatrix(1, 1, 1, 1), matrix);
    }

    /**
     * Each element knows whether its prediction is right, positive, and whether it stems from a positive example.
     */
    @Test
    void elementsForPredictions() {
        assertEquals(ConfusionMatrix.Element.TP, ConfusionMatrix.Element.forPrediction(true, true));
        assertEquals(ConfusionMatrix.Element.FP, ConfusionMatrix.Element.forPrediction(true, false));
        assertEquals(ConfusionMatrix.Element.TN, ConfusionMatrix.Element.forPrediction(false, false));
        // Here -1.0 counts as a negative prediction and 2.0 as a positive truth.
        assertEquals(ConfusionMatrix.Element.FN, ConfusionMatrix.Element.forPrediction(-1.0, 2.0));
        assertTrue(ConfusionMatrix.Element.FN.isPositiveExample());
        assertTrue(ConfusionMatrix.Element.FN.isWrongPrediction());
        assertTrue(ConfusionMatrix.Element.FN.isNegativePrediction());
        assertTrue(ConfusionMatrix.Element.FP.isNegativeExample());
        assertFalse(ConfusionMatrix.Element.TN.isPositiveExample());
    }

}

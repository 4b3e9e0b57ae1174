package de.dortario.ke.mrapp.rulelearning.core.heuristics;

import de.mrapp.util.Condition;
import de.dortario.ke.mrapp.rulelearning.core.config.ParameterParser;

import org.jetbrains.annotations.NotNull;

/**
 * An implementation of the statistical measure "Accuracy" for evaluating the predictions of a rule in
 * the
 * confusion matrix.
 */
public class Accuracy extends Heuristic {

    /**
     * A parser that allows to parse string representations of the class {@link Accuracy}.
     */
    public static class Parser implements ParameterParser<Accuracy> {

        @Override
        @NotNull public Accuracy parseValue(@NotNull final String value) {
            Condition.INSTANCE.ensureNotNull(value, "The string may not be null");

            // Only the exact, case-sensitive string "accuracy" is accepted. Any other input
            // throws, and HeuristicParser relies on that to move on to its next parser.
            if (value.equals("accuracy")) {
                return new Accuracy();
            } else {
                throw new IllegalArgumentException("Invalid string: " + value);
            }
        }

    }

    /**
     * A serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates a new heuristic for the statistical measure "Accuracy".
     */
    public Accuracy() {
    }

    @Override
    public double evaluate(final double truePositives, final double falsePositives,
                           final double trueNegatives, final double falseNegatives) {
        // Example: TP=3, FP=1, TN=4, FN=2 gives 7 correct and 3 wrong predictions, so the result
        // is 7 / 10 = 0.7.
        double correctPredictions = Bipartition.correctPredictions(truePositives, falsePositives, trueNegatives,
                falseNegatives);
        double wrongPredictions = Bipartition.wrongPredictions(truePositives, falsePositives, trueNegatives,
                falseNegatives);
        double totalPredictions = correctPredictions + wrongPredictions;
        // An empty matrix, or one whose counts do not sum to a positive total, yields 0 instead of
        // dividing by zero.
        return totalPredictions > 0 ? (correctPredictions / totalPredictions) : 0;
    }

    @Override
    public boolean isGainMetric() {
        return true;
    }

    @Override
    public double maxValue() {
        return 1;
    }

    @Override
    public double minValue() {
        return 0;
    }

    @Override
    @NotNull
    public String getName() {
        return "Accuracy";
    }

}

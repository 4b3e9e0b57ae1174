package de.dortario.ke.mrapp.rulelearning.core.heuristics;

import de.mrapp.util.Condition;
import de.dortario.ke.mrapp.rulelearning.core.config.ParameterParser;

import org.jetbrains.annotations.NotNull;

/**
 * A heuristic that assesses the quality of single-class rules by computing the ratio between the
 * true positives and the positive class size.
 */
@SuppressWarnings("CanBeFinal")
public class Recall extends Heuristic {

    /**
     * A string parser that allows to parse the value of a parameter, which is supposed to refer to a
     * {@link Recall}.
     */
    public static class Parser implements ParameterParser<Recall> {

        /**
         * Creates and returns a {@link Recall} according to a specific string representation.
         *
         * @param value A string representing the value of the parameter that should be parsed as a
         *              {@link Recall}. The string may not be null
         * @return The parsed {@link Recall} as an instance of the class {@link Recall}. The heuristic
         * may not be null
         */
        @NotNull
        @Override
        public Recall parseValue(@NotNull final String value) {
            Condition.INSTANCE.ensureNotNull(value, "The string may not be null");

            // Only the exact, case-sensitive string "recall" is accepted.
            if (value.equals("recall")) {
                return new Recall();
            }

            throw new IllegalArgumentException("Invalid string: " + value);
        }

    }

    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Computes tp / (tp + fn), the share of all positive examples that the rule covers. False
     * positives do not lower it, so covering every example scores 1. For example, 3 true positives
     * and 3 false negatives give 0.5.
     */
    @Override
    public double evaluate(final double truePositives, final double falsePositives,
                           final double trueNegatives, final double falseNegatives) {
        double positiveExamples = truePositives + falseNegatives;

        // With no positive examples the ratio is undefined, so 0 is returned rather than NaN.
        if (positiveExamples > 0) {
            return truePositives / positiveExamples;
        } else {
            return 0;
        }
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

    @NotNull
    @Override
    public String getName() {
        return "Recall";
    }

}

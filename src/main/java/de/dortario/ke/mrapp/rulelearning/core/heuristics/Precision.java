package de.dortario.ke.mrapp.rulelearning.core.heuristics;

import de.mrapp.util.Condition;
import de.dortario.ke.mrapp.rulelearning.core.config.ParameterParser;

import org.jetbrains.annotations.NotNull;

/**
 * A heuristic that assesses the quality of single-class rules by computing the ratio between the
 * true positives and the total coverage.
 */
@SuppressWarnings("CanBeFinal")
public class Precision extends Heuristic {

    /**
     * A string parser that allows to parse the value of a parameter, which is supposed to refer to a
     * {@link Precision}.
     */
    public static class Parser implements ParameterParser<Precision> {

        /**
         * Creates and returns a {@link Precision} according to a specific string representation.
         *
         * @param value A string representing the value of the parameter that should be parsed as a
         *              {@link Precision}. The string may not be null
         * @return The parsed {@link Precision} as an instance of the class {@link Precision}. The
         * heuristic may not be null
         */
        @NotNull
        @Override
        public Precision parseValue(@NotNull final String value) {
            Condition.INSTANCE.ensureNotNull(value, "The string may not be null");

            // Only the exact, case-sensitive string "precision" is accepted.
            if (value.equals("precision")) {
                return new Precision();
            }

            throw new IllegalArgumentException("Invalid string: " + value);
        }

    }

    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Computes tp / (tp + fp), the share of covered examples that are positive; true negatives and
     * false negatives are ignored. For example, 3 true positives and 1 false positive give 0.75.
     */
    @Override
    public double evaluate(final double truePositives, final double falsePositives,
                           final double trueNegatives, final double falseNegatives) {
        double totalCoverage = truePositives + falsePositives;

        // Avoid division by zero
        if (totalCoverage > 0) {
            return truePositives / totalCoverage;
        } else {
            // A rule that covers nothing scores 0, the minimum, rather than NaN.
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
        return "Precision";
    }

}

package de.dortario.ke.mrapp.rulelearning.core.heuristics;

import de.mrapp.util.Condition;
import de.dortario.ke.mrapp.rulelearning.core.config.ParameterParser;

import org.jetbrains.annotations.NotNull;

/**
 * A heuristic that assesses the quality of single-class rules by computing the Laplace-corrected
 * precision.
 */
@SuppressWarnings("CanBeFinal")
public class Laplace extends Heuristic {

    /**
     * A string parser that allows to parse the value of a parameter, which is supposed to refer to a
     * {@link Laplace} heuristic.
     */
    public static class Parser implements ParameterParser<Laplace> {

        /**
         * Creates and returns a {@link Laplace} heuristic according to a specific string
         * representation.
         *
         * @param value A string representing the value of the parameter that should be parsed as a
         *              {@link Laplace} heuristic. The string may not be null
         * @return The parsed {@link Laplace} heuristic as an instance of the class {@link Laplace}. The
         * heuristic may not be null
         */
        @NotNull
        @Override
        public Laplace parseValue(@NotNull final String value) {
            Condition.INSTANCE.ensureNotNull(value, "The string may not be null");

            // Only the exact, case-sensitive string "laplace" is accepted.
            if (value.equals("laplace")) {
                return new Laplace();
            }

            throw new IllegalArgumentException("Invalid string: " + value);
        }

    }

    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Computes (tp + 1) / (tp + fp + 2), which pulls rules with little coverage towards 0.5. For
     * example, 8 true positives and 2 false positives give 9 / 12 = 0.75, while a rule covering
     * nothing scores 1 / 2 = 0.5.
     */
    @Override
    public double evaluate(final double truePositives, final double falsePositives,
                           final double trueNegatives, final double falseNegatives) {
        double totalCoverage = truePositives + falsePositives;
        // For non-negative counts the denominator is at least 2, so no zero check is needed.
        return (truePositives + 1.0) / (totalCoverage + 2.0);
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
        return "Laplace";
    }

}

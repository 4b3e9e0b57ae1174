package de.dortario.ke.mrapp.rulelearning.core.heuristics;

import de.mrapp.util.Condition;
import de.dortario.ke.mrapp.rulelearning.core.config.ParameterParser;

import org.jetbrains.annotations.NotNull;

/**
 * A heuristic that assesses the quality of single-class rules by computing the ratio between the
 * true positives and the true positives plus all false predictions.
 */
@SuppressWarnings("CanBeFinal")
public class JaccardIndex extends Heuristic {

    /**
     * A string parser that allows to parse the value of a parameter, which is supposed to refer to a
     * {@link JaccardIndex}.
     */
    public static class Parser implements ParameterParser<JaccardIndex> {

        /**
         * Creates and returns a {@link JaccardIndex} according to a specific string representation.
         *
         * @param value A string representing the value of the parameter that should be parsed as a
         *              {@link JaccardIndex}. The string may not be null
         * @return The parsed {@link JaccardIndex} as an instance of the class {@link JaccardIndex}.
         * The parsed heuristic may not be null
         */
        @NotNull
        @Override
        public JaccardIndex parseValue(@NotNull final String value) {
            Condition.INSTANCE.ensureNotNull(value, "The string may not be null");

            // Only the exact, case-sensitive string "jaccard-index" is accepted; any other string
            // throws.
            if (value.equals("jaccard-index")) {
                return new JaccardIndex();
            }

            throw new IllegalArgumentException("Invalid string: " + value);
        }

    }

    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Computes tp / (tp + fp + fn), so true negatives never affect the result. For example, 6 true
     * positives, 2 false positives and 2 false negatives give 6 / 10 = 0.6.
     */
    @Override
    public double evaluate(final double truePositives, final double falsePositives,
                           final double trueNegatives, final double falseNegatives) {
        double wrongPredictions = falsePositives + falseNegatives;
        double divider = truePositives + wrongPredictions;

        // With no true positives and no wrong predictions the ratio is undefined, so 0 is returned
        // rather than NaN.
        if (divider > 0) {
            return truePositives / divider;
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
        return "Jaccard index";
    }

}

package de.dortario.ke.mrapp.rulelearning.core.heuristics;

import de.mrapp.util.Condition;
import de.dortario.ke.mrapp.rulelearning.core.config.ParameterParser;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * A heuristic that assesses the quality of single-class rules by computing the m-estimate, which is
 * a generalization of the m-estimate of probability with m as a tunable parameter.
 */
@SuppressWarnings("CanBeFinal")
public class MEstimate extends Heuristic {

    /**
     * A string parser that allows to parse the value of a parameter, which is supposed to refer to a
     * {@link MEstimate}.
     */
    public static class Parser implements ParameterParser<MEstimate> {

        /**
         * Creates and returns a {@link MEstimate} according to a specific string representation.
         * <p>
         * Usage example:
         * <pre>
         * <code>m-estimate (m=<i>M</i>)</code>
         * </pre>
         * where <code><i>M</i></code> is the m-parameter of the heuristic.
         *
         * @param value A string representing the value of the parameter that should be parsed as a
         *              {@link MEstimate}. The string may not be null
         * @return The parsed {@link MEstimate} as an instance of the class {@link MEstimate}. The
         * heuristic may not be null
         */
        @NotNull
        @Override
        public MEstimate parseValue(@NotNull final String value) {
            Condition.INSTANCE.ensureNotNull(value, "The string may not be null");

            // The bare prefix, or the prefix followed by anything not of the form " (m=M)", yields
            // the default m. For example, "m-estimate (m=2.0)" gives m = 2.0.
            if (value.startsWith("m-estimate")) {
                String parameter = value.substring("m-estimate".length());

                if (parameter.startsWith(" (m=") && parameter.endsWith(")")) {
                    parameter = parameter.substring(" (m=".length(), parameter.length() - 1);
                    // A malformed number inside the parentheses makes Double.valueOf throw a
                    // NumberFormatException.
                    return new MEstimate(Double.valueOf(parameter));
                }

                return new MEstimate();
            }

            throw new IllegalArgumentException("Invalid string: " + value);
        }

    }

    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The m-parameter of the m-estimate.
     */
    private final double m;

    /**
     * Creates a new heuristic that assesses the quality of single-class rules by computing the
     * m-estimate, using a default m-parameter of 22.466.
     */
    public MEstimate() {
        this(22.466);
    }

    /**
     * Creates a new heuristic that assesses the quality of single-class rules by computing the
     * m-estimate.
     *
     * @param m The m-parameter of the m-estimate
     */
    public MEstimate(final double m) {
        // Positive infinity passes this check and is handled separately in evaluate.
        Condition.INSTANCE.ensureAtLeast(m, 0.0, "The m-parameter must be at least 0");
        this.m = m;
    }

    /**
     * Returns the m-parameter of the m-estimate.
     *
     * @return The m-parameter of the m-estimate
     */
    public double getM() {
        return m;
    }

    /**
     * Interpolates between precision (m = 0) and the share of positive examples among all
     * examples, which dominates as m grows. With 6 tp, 2 fp, 4 fn and 8 tn the positive share is
     * 10 / 20 = 0.5, so m = 2 gives (6 + 2 * 0.5) / (8 + 2) = 0.7.
     */
    @Override
    public double evaluate(final double truePositives, final double falsePositives,
                           final double trueNegatives, final double falseNegatives) {

        // If m is positive infinity, the m-estimate ranks rules like the weighted relative accuracy,
        // i.e. like the mean of the true positive rate and the true negative rate
        if (m == Double.POSITIVE_INFINITY) {
            return (new Recall().evaluate(truePositives, falsePositives, trueNegatives, falseNegatives)
                    + new Recall().evaluate(trueNegatives, falseNegatives, truePositives, falsePositives)) / 2;
        }

        double totalCoverage = truePositives + falsePositives;

        // Avoid division by zero
        if (totalCoverage > 0) {
            double positiveExamples = truePositives + falseNegatives;
            // totalExamples includes tp and fp, so it is positive whenever totalCoverage is.
            double totalExamples = positiveExamples + falsePositives + trueNegatives;
            return (truePositives + m * positiveExamples / totalExamples) / (totalCoverage + m);
        } else {
            // A rule that covers no examples scores 0 regardless of the finite m.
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
        return "m-Estimate";
    }

    @Override
    public String toString() {
        return getName() + " (m=" + m + ")";
    }

    /**
     * m is mixed into the hash to stay consistent with equals, which also requires an identical m.
     */
    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), m);
    }

    @Override
    public boolean equals(final Object obj) {
        if (!super.equals(obj)) {
            return false;
        }

        MEstimate other = (MEstimate) obj;
        return m == other.m;
    }

}

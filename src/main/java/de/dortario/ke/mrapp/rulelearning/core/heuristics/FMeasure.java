package de.dortario.ke.mrapp.rulelearning.core.heuristics;

import de.mrapp.util.Condition;
import de.dortario.ke.mrapp.rulelearning.core.config.ParameterParser;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * An implementation of the statistical measure "F-measure" for evaluating the predictions of a rule
 * in the confusion matrix.
 */
public class FMeasure extends Heuristic {

    /**
     * A parser that allows to parse string representations of the class {@link FMeasure}.
     */
    public static class Parser implements ParameterParser<FMeasure> {

        @Override
        @NotNull public FMeasure parseValue(@NotNull final String value) {
            Condition.INSTANCE.ensureNotNull(value, "The string may not be null");

            // Any string starting with "f-measure" is accepted. Only a suffix of the form "
            // (beta=X)" sets beta, e.g. "f-measure (beta=2.0)" gives beta 2.
            if (value.startsWith("f-measure")) {
                String suffix = value.substring("f-measure".length());

                if (suffix.startsWith(" (beta=") && suffix.endsWith(")")) {
                    String parameter = suffix.substring(" (beta=".length(), suffix.length() - 1);
                    // A malformed number throws NumberFormatException, and a negative one is
                    // rejected by the constructor.
                    return new FMeasure(Double.valueOf(parameter));
                } else {
                    // Without that suffix, the default beta of 1 is used.
                    return new FMeasure();
                }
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
     * The beta-parameter of the F-Measure. A value of 1 results in precision and recall being equally
     * important.
     */
    private final double beta;

    /**
     * Creates a new heuristic for the statistical measure "F-Measure". The beta-parameter is 1 by
     * default.
     */
    public FMeasure() {
        this(1);
    }

    /**
     * Creates a new heuristic for the statistical measure "F-Measure".
     *
     * @param beta The beta-parameter that should be used. A value of 1 results in precision and recall
     *             being equally important
     */
    public FMeasure(final double beta) {
        // A beta of 0 is allowed; the formula below then reduces to precision.
        Condition.INSTANCE.ensureAtLeast(beta, 0, "The beta-parameter must be at least 0");
        this.beta = beta;
    }

    /**
     * Returns the beta-parameter that should be used for computing the statistical measure.
     *
     * @return The beta-parameter that should be used for computing the statistical measure. A value of 1
     * results in precision and recall being equally important
     */
    public double getBeta() {
        return beta;
    }

    @Override
    public double evaluate(final double truePositives, final double falsePositives,
                           final double trueNegatives,
                           final double falseNegatives) {
        double r = new Recall().evaluate(truePositives, falsePositives, trueNegatives, falseNegatives);

        // With an infinite beta the formula would compute infinity over infinity, giving NaN. Its
        // limit is recall, so recall is returned directly.
        if (beta == Double.POSITIVE_INFINITY) {
            return r;
        }

        double p = new Precision().evaluate(truePositives, falsePositives, trueNegatives, falseNegatives);
        // Example: with beta 1, p = 0.75 and r = 0.6, the result is 2 * 0.45 / 1.35 ≈ 0.667. A
        // beta above 1 weights recall more, and one below 1 weights precision more.
        double numerator = (Math.pow(beta, 2) + 1) * r * p;
        double denominator = Math.pow(beta, 2) * p + r;
        // If both precision and recall are 0, the result is 0 rather than NaN.
        return denominator > 0 ? (numerator / denominator) : 0;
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
        return "F-Measure";
    }

    @Override
    public String toString() {
        return getName() + " (beta=" + beta + ")";
    }

    @Override
    public int hashCode() {
        // Beta is mixed into the class-based hash, so instances with different beta values usually
        // hash differently.
        return Objects.hash(super.hashCode(), beta);
    }

    @Override
    public boolean equals(final Object object) {
        if (!super.equals(object)) {
            return false;
        } else {
            // super.equals has already checked that both objects have the same class, so the cast
            // cannot fail.
            FMeasure other = (FMeasure) object;
            return beta == other.beta;
        }
    }

}

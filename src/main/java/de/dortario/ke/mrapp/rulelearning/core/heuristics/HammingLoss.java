package de.dortario.ke.mrapp.rulelearning.core.heuristics;

import de.mrapp.util.Condition;
import de.dortario.ke.mrapp.rulelearning.core.config.ParameterParser;

import org.jetbrains.annotations.NotNull;

/**
 * An implementation of the statistical measure "Hamming Loss" for evaluating the predictions of a
 * rule in the confusion matrix.
 */
public class HammingLoss extends Heuristic {

    /**
     * A parser that allows to parse string representations of the class {@link HammingLoss}.
     */
    public static class Parser implements ParameterParser<HammingLoss> {

        @Override
        @NotNull public HammingLoss parseValue(@NotNull final String value) {
            Condition.INSTANCE.ensureNotNull(value, "The string may not be null");

            // Only the exact, case-sensitive string "hamming-loss" is accepted.
            if (value.equals("hamming-loss")) {
                return new HammingLoss();
            } else {
                throw new IllegalArgumentException("Invalid string: " + value);
            }
        }

    }

    private static final long serialVersionUID = 1L;

    /**
     * Creates a new heuristic for the statistical measure "Hamming Loss".
     */
    public HammingLoss() {
    }

    @Override
    public double evaluate(final double truePositives, final double falsePositives,
                           final double trueNegatives,
                           final double falseNegatives) {
        // The loss is the share of wrong predictions. Example: accuracy 0.7 gives 0.3. An empty
        // matrix has accuracy 0 and therefore a loss of 1.
        return 1.0 - new Accuracy().evaluate(truePositives, falsePositives, trueNegatives, falseNegatives);
    }

    @Override
    public boolean isGainMetric() {
        // Returning false makes this a loss metric, so Heuristic.Comparator puts lower values
        // first.
        return false;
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
        return "Hamming Loss";
    }

}

package de.dortario.ke.mrapp.rulelearning.core.heuristics;

import de.mrapp.util.Condition;
import de.dortario.ke.mrapp.rulelearning.core.model.Named;

import java.io.Serializable;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * A base class for all statistical measures that are used as heuristics for evaluating the quality
 * of a rule.
 */
public abstract class Heuristic implements Named, Serializable {

    /**
     * Compares two objects by quantifying them via statistical measures.
     *
     * @param <T> The type of the objects to be compared
     */
    public static class Comparator<T extends Bipartition> implements java.util.Comparator<T>, Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * The statistical measure that is used for quantifying the objects to be compared.
         */
        private final Heuristic heuristic;

        /**
         * Creates a new comparator for comparing objects based on a certain statistical measure.
         *
         * @param heuristic The statistical measure that should be used for quantifying the objects to be
         *                  compared. The heuristic may not be null
         */
        public Comparator(@NotNull final Heuristic heuristic) {
            Condition.INSTANCE.ensureNotNull(heuristic, "The heuristic may not be null");
            this.heuristic = heuristic;
        }

        @Override
        public int compare(final T obj1, final T obj2) {
            // Null objects sort after all non-null ones, and two nulls compare as equal.
            if (obj1 == null && obj2 == null) {
                return 0;
            } else if (obj1 == null) {
                return 1;
            } else if (obj2 == null) {
                return -1;
            } else {
                // Each comparison evaluates both objects again, because nothing is cached.
                double h1 = heuristic.evaluate(obj1);
                double h2 = heuristic.evaluate(obj2);
                // Gain metrics are compared in reverse, so for both kinds of metric the better
                // object sorts first. Example: with a gain metric, values 0.8 and 0.5 put the 0.8
                // object first.
                return heuristic.isGainMetric() ? Double.compare(h2, h1) : Double.compare(h1, h2);
            }
        }

    }

    /**
     * A serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Evaluates a statistical measure for a given object that quantifies it as a single double value.
     *
     * @param object The object to be evaluated. It may not be null
     * @return The result of the statistical measure for the given confusion matrix
     */
    public double evaluate(@NotNull final Measurable object) {
        // The cast selects the Bipartition overload, which reads the four counts.
        return evaluate((Bipartition) object.getConfusionMatrix());
    }

    /**
     * Evaluates a statistical measure for a given confusion matrix.
     *
     * @param confusionMatrix The confusion matrix to be evaluated. The confusion matrix may not be null
     * @return The result of the statistical measure for the given confusion matrix
     */
    public double evaluate(@NotNull final ConfusionMatrix confusionMatrix) {
        // The cast is needed. Without it, this call would resolve to this same overload and
        // recurse without end.
        return evaluate((Bipartition) confusionMatrix);
    }

    /**
     * Evaluates a statistical measure for a given confusion matrix.
     *
     * @param confusionMatrix The confusion matrix to be evaluated. The confusion matrix may not be null
     * @return The result of the statistical measure for the given confusion matrix
     */
    public double evaluate(@NotNull final Bipartition confusionMatrix) {
        return evaluate(confusionMatrix.getTruePositives(), confusionMatrix.getFalsePositives(),
                confusionMatrix.getTrueNegatives(), confusionMatrix.getFalseNegatives());
    }

    /**
     * Evaluates a statistical measure for a given set of values that are contained in a confusion matrix.
     *
     * @param truePositives  The number of true positives to be stored in the confusion matrix
     * @param falsePositives The number of false positives to be stored in the confusion matrix
     * @param trueNegatives  The number of true negatives to be stored in the confusion matrix
     * @param falseNegatives The number of false negatives to be stored in the confusion matrix
     * @return The result of the statistical measure for the given values that are contained in a confusion
     * matrix
     */
    public abstract double evaluate(double truePositives, double falsePositives, double trueNegatives,
                                    double falseNegatives);

    /**
     * Returns whether the statistical measure, this heuristic is based upon, is maximized or minimized
     * during rule learning.
     *
     * @return True, if the statistical measure, this heuristic is based upon, is maximized, false
     * otherwise
     */
    public abstract boolean isGainMetric();

    /**
     * Returns whether the statistical measure, this heuristic is based upon, is maximized or minimized
     * during rule learning.
     *
     * @return True, if the statistical measure, this heuristic is based upon, is minimized, false
     * otherwise
     */
    public boolean isLossMetric() {
        // Subclasses only define isGainMetric, and this is always its negation.
        return !isGainMetric();
    }

    /**
     * Returns the maximum value for the statistical measure, this heuristic is based upon.
     *
     * @return The maximum value for the statistical measure, this heuristic is based upon
     */
    public abstract double maxValue();

    /**
     * Returns the minimum value for the statistical measure, this heuristic is based upon.
     *
     * @return The minimum value for the statistical measure, this heuristic is based upon
     */
    public abstract double minValue();

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public int hashCode() {
        // The hash depends on the class only, matching equals. Subclasses with parameters, such as
        // FMeasure, add their own fields.
        return Objects.hash(getClass());
    }

    @Override
    public boolean equals(final Object object) {
        if (object == null) {
            return false;
        } else if (object == this) {
            return true;
        } else {
            // Heuristics without parameters are interchangeable within one class, so equality
            // depends only on the class.
            return getClass().equals(object.getClass());
        }
    }

}

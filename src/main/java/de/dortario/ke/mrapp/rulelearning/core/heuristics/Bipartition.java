package de.dortario.ke.mrapp.rulelearning.core.heuristics;

import de.mrapp.util.Condition;
import de.dortario.ke.mrapp.rulelearning.core.logging.PropertyConcatenation;

import org.jetbrains.annotations.NotNull;

/**
 * Allows to retrieve the statistical measures as a bipartition, i.e., in the form of a confusion
 * matrix.
 */
public interface Bipartition {

    /**
     * A formatter that allows to generate human-readable string representations of objects that
     * implement the interface {@link Bipartition}.
     *
     * @param <T> The type of the objects, the formatter can generate string representations for
     */
    class Formatter<T extends Bipartition> implements de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<T> {

        /**
         * An abstract base class for all builders that allow to create instances of the class {@link
         * Formatter}.
         *
         * @param <F>           The type of the formatters, the builder allows to create
         * @param <BuilderType> The type of the builder itself
         */
        public static abstract class AbstractBuilder<F extends de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<?>,
                BuilderType extends AbstractBuilder<F, BuilderType>>
                extends de.dortario.ke.mrapp.rulelearning.core.model.AbstractBuilder<F, BuilderType> {

            /**
             * A builder that allows to create instances of the class {@link PropertyConcatenation}.
             */
            protected de.dortario.ke.mrapp.rulelearning.core.model.Builder<PropertyConcatenation> propertyConcatenationBuilder = new PropertyConcatenation.Builder();

            /**
             * Sets the builder that allows to the instances of the class {@link PropertyConcatenation}
             * which are used for the formatter to be created.
             *
             * @param builder The builder that should be set. The builder may not be null
             * @return This builder
             */
            public BuilderType setPropertyConcatenationBuilder(
                    @NotNull final de.dortario.ke.mrapp.rulelearning.core.model.Builder<PropertyConcatenation> builder) {
                // The null check comes before the assignment, so the previous builder stays in
                // place if it fails.
                Condition.INSTANCE.ensureNotNull(builder, "The builder may not be null");
                this.propertyConcatenationBuilder = builder;
                // Returning BuilderType keeps chained calls on a subclass builder typed as that subclass.
                return self();
            }

        }


        /**
         * A builder that allows to create instances of the class {@link Formatter}.
         *
         * @param <T> The type of the objects a formatter should be created for
         */
        public static class Builder<T extends Bipartition> extends AbstractBuilder<Formatter<T>, Builder<T>> {

            @Override
            @NotNull public Formatter<T> build() {
                // The formatter receives the builder rather than one concatenation, so each call
                // to format starts from a fresh, empty PropertyConcatenation.
                return new Formatter<>(propertyConcatenationBuilder);
            }

        }

        /**
         * A builder that is used by the formatter to append the properties of an object that should be
         * formatted.
         */
        private final de.dortario.ke.mrapp.rulelearning.core.model.Builder<PropertyConcatenation> propertyConcatenationBuilder;

        /**
         * Appends the properties of a specific object as a string to an existing
         * <code>PropertyConcatenation</code>.
         *
         * @param propertyConcatenation A reference to the <code>PropertyConcatenation</code> that should be used to
         *                              append the properties, the object consists of. The reference may not be null
         * @param obj                   A reference to the object, whose properties should be appended. The object may not be null
         */
        protected void appendProperties(@NotNull final PropertyConcatenation propertyConcatenation,
                                        @NotNull final T obj) {
            // The order TP, FP, TN, FN fixes the order of the properties in the formatted string.
            // Subclasses may override this method to append further properties.
            propertyConcatenation.append("TP", obj.getTruePositives()).append("FP", obj.getFalsePositives())
                    .append("TN", obj.getTrueNegatives()).append("FN", obj.getFalseNegatives());
        }

        /**
         * Creates a new formatter that allows to format objects that implement the interface {@link
         * Bipartition}.
         *
         * @param propertyConcatenationBuilder A builder that allows to the instances of the class {@link
         *                                     PropertyConcatenation} which are used to append the properties of an object that should
         *                                     be formatted. The builder may not be null
         */
        protected Formatter(@NotNull final de.dortario.ke.mrapp.rulelearning.core.model.Builder<PropertyConcatenation> propertyConcatenationBuilder) {
            this.propertyConcatenationBuilder = propertyConcatenationBuilder;
        }

        @Override
        @NotNull public String format(@NotNull final T obj) {
            // A new concatenation per call keeps the formatter free of state between calls, so one
            // instance can format many objects.
            PropertyConcatenation propertyConcatenation = propertyConcatenationBuilder.build();
            appendProperties(propertyConcatenation, obj);
            return propertyConcatenation.toString();
        }

    }


    /**
     * Computes and returns the total number of predictions that correspond to a certain confusion
     * matrix.
     *
     * @param truePositives  The true positives in the confusion matrix
     * @param falsePositives The false positives in the confusion matrix
     * @param trueNegatives  The true negatives in the confusion matrix
     * @param falseNegatives The false negatives in the confusion matrix
     * @return The total number of predictions that were made
     */
    static double totalPredictions(double truePositives, double falsePositives, double trueNegatives,
                                   double falseNegatives) {
        // Example: TP=3, FP=1, TN=4, FN=2 gives 10 predictions. All helpers take the four counts
        // in the same order, TP, FP, TN, FN, whether or not they use each one.
        return truePositives + falsePositives + trueNegatives + falseNegatives;
    }

    /**
     * Computes and returns the total number of correct predictions that correspond to a certain
     * confusion matrix.
     *
     * @param truePositives  The true positives in the confusion matrix
     * @param falsePositives The false positives in the confusion matrix
     * @param trueNegatives  The true negatives in the confusion matrix
     * @param falseNegatives The false negatives in the confusion matrix
     * @return The total number of correct predictions that were made
     */
    static double correctPredictions(double truePositives, double falsePositives,
                                     double trueNegatives,
                                     double falseNegatives) {
        // Correct predictions are the diagonal of the matrix. With TP=3 and TN=4 this is 7.
        return truePositives + trueNegatives;
    }

    /**
     * Computes and returns the total number of wrong predictions that correspond to a certain confusion
     * matrix.
     *
     * @param truePositives  The true positives in the confusion matrix
     * @param falsePositives The false positives in the confusion matrix
     * @param trueNegatives  The true negatives in the confusion matrix
     * @param falseNegatives The false negatives in the confusion matrix
     * @return The total number of wrong predictions that were made
     */
    static double wrongPredictions(double truePositives, double falsePositives, double trueNegatives,
                                   double falseNegatives) {
        // Wrong predictions are the off-diagonal cells. With FP=1 and FN=2 this is 3, and correct
        // plus wrong always equals the total.
        return falsePositives + falseNegatives;
    }

    /**
     * Computes and returns the total number of positive predictions that correspond to a certain
     * confusion matrix.
     *
     * @param truePositives  The true positives in the confusion matrix
     * @param falsePositives The false positives in the confusion matrix
     * @param trueNegatives  The true negatives in the confusion matrix
     * @param falseNegatives The false negatives in the confusion matrix
     * @return The total number of positive predictions
     */
    static double positivePredictions(double truePositives, double falsePositives,
                                      double trueNegatives,
                                      double falseNegatives) {
        // This counts everything predicted as positive, right or wrong. With TP=3 and FP=1 this is
        // 4.
        return truePositives + falsePositives;
    }

    /**
     * Computes and returns the total number of negative predictions that correspond to a certain
     * confusion matrix.
     *
     * @param truePositives  The true positives in the confusion matrix
     * @param falsePositives The false positives in the confusion matrix
     * @param trueNegatives  The true negatives in the confusion matrix
     * @param falseNegatives The false negatives in the confusion matrix
     * @return The total number of negative predictions
     */
    static double negativePredictions(double truePositives, double falsePositives,
                                      double trueNegatives,
                                      double falseNegatives) {
        // This counts everything predicted as negative. With TN=4 and FN=2 this is 6, so positive
        // and negative predictions together equal the total.
        return trueNegatives + falseNegatives;
    }

    /**
     * Computes and returns the total number of positive examples that correspond to a certain confusion
     * matrix.
     *
     * @param truePositives  The true positives in the confusion matrix
     * @param falsePositives The false positives in the confusion matrix
     * @param trueNegatives  The true negatives in the confusion matrix
     * @param falseNegatives The false negatives in the confusion matrix
     * @return The total number of positive examples
     */
    static double positiveExamples(double truePositives, double falsePositives, double trueNegatives,
                                   double falseNegatives) {
        // This counts examples whose ground truth is positive: the hits plus the misses predicted
        // as negative. With TP=3 and FN=2 this is 5.
        return truePositives + falseNegatives;
    }

    /**
     * Computes and returns the total number of negative examples that correspond to a certain confusion
     * matrix.
     *
     * @param truePositives  The true positives in the confusion matrix
     * @param falsePositives The false positives in the confusion matrix
     * @param trueNegatives  The true negatives in the confusion matrix
     * @param falseNegatives The false negatives in the confusion matrix
     * @return The total number of negative examples
     */
    static double negativeExamples(double truePositives, double falsePositives, double trueNegatives,
                                   double falseNegatives) {
        // This counts examples whose ground truth is negative. With TN=4 and FP=1 this is 5, so
        // positive and negative examples together equal the total.
        return trueNegatives + falsePositives;
    }

    /**
     * Returns the number of true positives for the predictions of a rule.
     *
     * @return The number of true positives for the predictions of a rule
     */
    double getTruePositives();

    /**
     * Returns the number of false positives for the predictions of a rule.
     *
     * @return The number of false positives for the predictions of a rule
     */
    double getFalsePositives();

    /**
     * Returns the number of true negatives for the predictions of a rule.
     *
     * @return The number of true negatives for the predictions of a rule
     */
    double getTrueNegatives();

    /**
     * Returns the number of false negatives for the predictions of a rule.
     *
     * @return The number of false negatives for the predictions of a rule
     */
    double getFalseNegatives();

    /**
     * Returns the total number of predictions that were made.
     *
     * @return The total number of predictions that were made
     */
    default double getTotalPredictions() {
        // The default methods recompute from the four getters on every call and cache nothing, so
        // they follow any later change to the counts. Implementations only need to supply the four
        // getters.
        return totalPredictions(getTruePositives(), getFalsePositives(), getTrueNegatives(), getFalseNegatives());
    }

    /**
     * Returns the total number of correct predictions that were made.
     *
     * @return The total number of correct predictions that were made
     */
    default double getCorrectPredictions() {
        return correctPredictions(getTruePositives(), getFalsePositives(), getTrueNegatives(), getFalseNegatives());
    }

    /**
     * Returns the total number of wrong predictions that were made.
     *
     * @return The total number of wrong predictions that were made
     */
    default double getWrongPredictions() {
        return wrongPredictions(getTruePositives(), getFalsePositives(), getTrueNegatives(), getFalseNegatives());
    }

    /**
     * Returns the total number of positive predictions.
     *
     * @return The total number of positive predictions
     */
    default double getPositivePredictions() {
        return positivePredictions(getTruePositives(), getFalsePositives(), getTrueNegatives(), getFalseNegatives());
    }

    /**
     * Returns the total number of negative predictions.
     *
     * @return The total number of negative predictions
     */
    default double getNegativePredictions() {
        return negativePredictions(getTruePositives(), getFalsePositives(), getTrueNegatives(), getFalseNegatives());
    }

    /**
     * Returns the total number of positive examples.
     *
     * @return The total number of positive examples
     */
    default double getPositiveExamples() {
        return positiveExamples(getTruePositives(), getFalsePositives(), getTrueNegatives(), getFalseNegatives());
    }

    /**
     * Returns the total number of negative examples.
     *
     * @return The total number of negative examples
     */
    default double getNegativeExamples() {
        return negativeExamples(getTruePositives(), getFalsePositives(), getTrueNegatives(), getFalseNegatives());
    }

}

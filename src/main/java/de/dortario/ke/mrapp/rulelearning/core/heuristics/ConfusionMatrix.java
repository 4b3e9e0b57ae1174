package de.dortario.ke.mrapp.rulelearning.core.heuristics;

import de.mrapp.util.Condition;

import java.io.Serializable;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * A confusion matrix for representing the predictions of a rule.
 */
public class ConfusionMatrix implements Bipartition, Measurable, Serializable {

    /**
     * An enum that specifies the different types of elements, a confusion matrix consists of.
     */
    public enum Element {

        /**
         * A true positive.
         */
        TP(true, true),

        /**
         * A false positive.
         */
        FP(false, true),

        /**
         * A true negative.
         */
        TN(true, false),

        /**
         * A false negative.
         */
        FN(false, false);

        /**
         * Returns the element that corresponds to a certain prediction and ground truth.
         *
         * @param prediction  The prediction as a double value
         * @param groundTruth The ground truth, i.e., the way the example should be predicted, as a double
         *                    value
         * @return The element that corresponds to the given prediction and ground truth
         */
        @NotNull
        public static Element forPrediction(final double prediction, final double groundTruth) {
            // Any value above 0 counts as positive; 0, negative values and NaN count as negative.
            // For example, prediction 0.5 with ground truth 0 maps to FP.
            return forPrediction(prediction > 0, groundTruth > 0);
        }

        /**
         * Returns the element that corresponds to a certain prediction and ground truth.
         *
         * @param prediction  The prediction as a Boolean value
         * @param groundTruth The ground truth, i.e., the way the example should be predicted, as a Boolean
         *                    value
         * @return The element that corresponds to the given prediction and ground truth
         */
        @NotNull
        public static Element forPrediction(final boolean prediction, final boolean groundTruth) {
            // The element is found by matching correctness and the polarity of the prediction.
            // Example: prediction false with ground truth true is a wrong negative prediction,
            // which is FN.
            boolean correct = prediction == groundTruth;

            // The four constants cover every combination of the two flags, so with the current
            // constants the loop always returns.
            for (Element element : values()) {
                if (element.isCorrectPrediction() == correct && element.isPositivePrediction() == prediction) {
                    return element;
                }
            }

            // This is only reached if some combination of flags has no constant.
            throw new IllegalArgumentException("Invalid prediction");
        }


        /**
         * True, if the corresponding prediction is correct, i.e., the prediction matches the ground truth,
         * false otherwise.
         */
        private boolean correctPrediction;

        /**
         * True, if the corresponding prediction is positive, false otherwise.
         */
        private boolean positivePrediction;

        /**
         * Creates a new element.
         *
         * @param correctPrediction  True, if the corresponding prediction is correct, false otherwise
         * @param positivePrediction True, if the corresponding prediction is positive, false otherwise
         */
        Element(boolean correctPrediction, boolean positivePrediction) {
            // The first argument is correctness and the second is the polarity of the prediction:
            // TP(true, true), FP(false, true), TN(true, false), FN(false, false).
            this.correctPrediction = correctPrediction;
            this.positivePrediction = positivePrediction;
        }

        /**
         * Returns, whether the corresponding prediction is correct, i.e., the prediction matches the ground
         * truth.
         *
         * @return True, if the corresponding prediction is correct, false otherwise
         */
        public boolean isCorrectPrediction() {
            return correctPrediction;
        }

        /**
         * Returns, whether the corresponding prediction is wrong, i.e., the prediction does not match the
         * ground truth.
         *
         * @return True, if the corresponding prediction is wrong, false otherwise
         */
        public boolean isWrongPrediction() {
            return !correctPrediction;
        }

        /**
         * Returns, whether the corresponding prediction is positive.
         *
         * @return True, if the corresponding prediction is positive, false otherwise
         */
        public boolean isPositivePrediction() {
            return positivePrediction;
        }

        /**
         * Returns, whether the corresponding prediction is negative.
         *
         * @return True, if the corresponding prediction is negative, false otherwise
         */
        public boolean isNegativePrediction() {
            return !positivePrediction;
        }

        /**
         * Returns, whether the corresponding prediction is a positive example, i.e., predicted as positive and
         * correct or predicted as negative, but wrong.
         *
         * @return True, if the corresponding prediction is a positive example, false otherwise
         */
        public boolean isPositiveExample() {
            // This holds for TP and FN, i.e. exactly when positivePrediction equals
            // correctPrediction. The ground truth is positive in both cases.
            return (positivePrediction && correctPrediction) || (!positivePrediction && !correctPrediction);
        }

        /**
         * Returns, whether the corresponding prediction is a negative example, i.e., predicted as negative and
         * correct or predicted as positive, but wrong.
         *
         * @return True, if the corresponding prediction is a negative example, false otherwise
         */
        public boolean isNegativeExample() {
            // This holds for TN and FP, i.e. exactly when the two flags differ. Every element is
            // therefore either a positive or a negative example, never both.
            return (!positivePrediction && correctPrediction) || (positivePrediction && !correctPrediction);
        }

    }


    /**
     * A serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The true positives for the predictions of a rule.
     */
    private double truePositives;

    /**
     * The false positives for the predictions of a rule.
     */
    private double falsePositives;

    /**
     * The true negatives for the predictions of a rule.
     */
    private double trueNegatives;

    /**
     * The false negatives for the predictions of a rule.
     */
    private double falseNegatives;

    /**
     * Creates a new confusion matrix.
     */
    public ConfusionMatrix() {
        // A new matrix starts with all four counts at 0, so isEmpty() returns true.
        this(0, 0, 0, 0);
    }

    /**
     * Creates a new and initializes it with the values of an existing confusion matrix.
     *
     * @param confusionMatrix The confusion matrix to be copied. The confusion matrix may not be null
     */
    public ConfusionMatrix(@NotNull final ConfusionMatrix confusionMatrix) {
        // The copy is independent, so later changes to either matrix do not affect the other.
        // Passing null fails on the first getter call with a NullPointerException.
        this(confusionMatrix.getTruePositives(), confusionMatrix.getFalsePositives(),
                confusionMatrix.getTrueNegatives(), confusionMatrix.getFalseNegatives());
    }

    /**
     * Creates and initializes a new confusion matrix with specific values.
     *
     * @param truePositives  The true positives for the predictions of a rule
     * @param falsePositives The false positives for the predictions of a rule
     * @param trueNegatives  The true negatives for the predictions of a rule
     * @param falseNegatives The false negatives for the predictions of a rule
     */
    public ConfusionMatrix(final double truePositives, final double falsePositives, final double trueNegatives,
                           final double falseNegatives) {
        // The values are stored as given without checks. Negative or fractional counts are
        // accepted here, unlike the weights of the single-element add and remove methods.
        setTruePositives(truePositives);
        setFalsePositives(falsePositives);
        setTrueNegatives(trueNegatives);
        setFalseNegatives(falseNegatives);
    }

    /**
     * Aggregates a given confusion matrix with another confusion matrix.
     *
     * @param confusionMatrix1 The first confusion matrix to be aggregated. The confusion matrix may not be
     *                         null
     * @param confusionMatrix2 The second confusion matrix to be aggregated. The confusion matrix may not be
     *                         null
     * @return The confusion matrix, which has been created
     */
    @NotNull
    public static ConfusionMatrix aggregate(@NotNull final ConfusionMatrix confusionMatrix1,
                                            @NotNull final ConfusionMatrix confusionMatrix2) {
        // Both arguments are only read, and the sum goes into a new matrix. Example: (1, 2, 3, 4)
        // and (5, 0, 1, 0) give (6, 2, 4, 4).
        Condition.INSTANCE.ensureNotNull(confusionMatrix1, "The first confusion matrix may not be null");
        Condition.INSTANCE.ensureNotNull(confusionMatrix2, "The second confusion matrix may not be null");
        double truePositives = confusionMatrix1.getTruePositives() + confusionMatrix2.getTruePositives();
        double falsePositives = confusionMatrix1.getFalsePositives() + confusionMatrix2.getFalsePositives();
        double trueNegatives = confusionMatrix1.getTrueNegatives() + confusionMatrix2.getTrueNegatives();
        double falseNegatives = confusionMatrix1.getFalseNegatives() + confusionMatrix2.getFalseNegatives();
        return new ConfusionMatrix(truePositives, falsePositives, trueNegatives, falseNegatives);
    }

    /**
     * Returns the number of such elements, a confusion matrix consists of.
     *
     * @param element The type of the elements to be returned. The type may not be null
     * @return The number of the given element as a {@link Double} value
     */
    public double getElement(@NotNull final Element element) {
        Condition.INSTANCE.ensureNotNull(element, "The element may not be null");

        // The default branch is only reached if a constant is added to Element without a case
        // here.
        switch (element) {
            case TP:
                return truePositives;
            case FP:
                return falsePositives;
            case TN:
                return trueNegatives;
            case FN:
                return falseNegatives;
            default:
                throw new IllegalArgumentException("Unknown element: " + element);
        }
    }

    /**
     * Increments the number of such elements, a confusion matrix consists of, by one.
     *
     * @param element The type of the elements whose number should be incremented. The type may not be
     *                null
     * @return The number of the given element after the operation as a {@link Double} value
     */
    public double addElement(@NotNull final Element element) {
        // This delegates with weight 1, so the weight check of the called method applies.
        return addElement(element, 1);
    }

    /**
     * Increments the number of such elements, a confusion matrix consists of, by a certain weight.
     *
     * @param element The type of the elements whose number should be incremented. The type may not be
     *                null
     * @param weight  The weight, the number of the given element should be incremented by. The weight must
     *                be at least 0
     * @return The number of the given element after the operation as a {@link Double} value
     */
    public double addElement(@NotNull final Element element, final double weight) {
        Condition.INSTANCE.ensureNotNull(element, "The element may not be null");

        // The weight is checked by the add method for the chosen element, after the null check
        // above.
        switch (element) {
            case TP:
                return addTruePositive(weight);
            case FP:
                return addFalsePositive(weight);
            case TN:
                return addTrueNegative(weight);
            case FN:
                return addFalseNegative(weight);
            default:
                throw new IllegalArgumentException("Unknown element: " + element);
        }

    }

    /**
     * Decrements the number of such elements, a confusion matrix consists of, by one.
     *
     * @param element The type of the elements whose number should be decremented. The type may not be
     *                null
     * @return The number of the given element after the operation as a {@link Double} value
     */
    public double removeElement(@NotNull final Element element) {
        // This delegates with weight 1, so the weight check of the called method applies.
        return removeElement(element, 1);
    }

    /**
     * Decrements the number of such elements, a confusion matrix consists of, by a certain weight.
     *
     * @param element The type of the elements whose number should be decremented. The type may not be
     *                null
     * @param weight  The weight, the number of the given element should be decremented by. The weight must
     *                be at least 0
     * @return The number of the given element after the operation as a {@link Double} value
     */
    public double removeElement(@NotNull final Element element, final double weight) {
        Condition.INSTANCE.ensureNotNull(element, "The element may not be null");

        // Removal only requires the weight to be at least 0. The resulting count has no lower
        // bound and can drop below 0.
        switch (element) {
            case TP:
                return removeTruePositive(weight);
            case FP:
                return removeFalsePositive(weight);
            case TN:
                return removeTrueNegative(weight);
            case FN:
                return removeFalseNegative(weight);
            default:
                throw new IllegalArgumentException("Unknown element: " + element);
        }

    }

    /**
     * Clears the confusion matrix, i.e., sets all elements to 0.
     */
    public void clear() {
        // The counts are reset in place, so other references to this matrix see the cleared
        // values.
        truePositives = 0;
        falsePositives = 0;
        trueNegatives = 0;
        falseNegatives = 0;
    }

    /**
     * Returns whether the confusion matrix is empty, i.e., all elements are 0.
     *
     * @return True, if the confusion matrix is empty, false otherwise
     */
    public boolean isEmpty() {
        // The comparison is exact, so a count left at a tiny value such as 1e-17 by weighted adds
        // and removes does not count as empty.
        return truePositives == 0 && falsePositives == 0 && trueNegatives == 0 && falseNegatives == 0;
    }

    /**
     * Updates the values of this confusion matrix with the values of another confusion matrix.
     *
     * @param confusionMatrix The confusion matrix, whose values should be used for updating the values in
     *                        this matrix. The confusion matrix may not be null
     */
    public void set(@NotNull final ConfusionMatrix confusionMatrix) {
        // The values are copied, not the reference, so the other matrix stays independent.
        Condition.INSTANCE.ensureNotNull(confusionMatrix, "The confusion matrix may not be null");
        set(confusionMatrix.getTruePositives(), confusionMatrix.getFalsePositives(),
                confusionMatrix.getTrueNegatives(), confusionMatrix.getFalseNegatives());
    }

    /**
     * Updates the numbers that are stored in this confusion matrix.
     *
     * @param truePositives  The true positives for the predictions of a rule
     * @param falsePositives The false positives for the predictions of a rule
     * @param trueNegatives  The true negatives for the predictions of a rule
     * @param falseNegatives The false negatives for the predictions of a rule
     */
    public void set(final double truePositives, final double falsePositives, final double trueNegatives,
                    final double falseNegatives) {
        setTruePositives(truePositives);
        setFalsePositives(falsePositives);
        setTrueNegatives(trueNegatives);
        setFalseNegatives(falseNegatives);
    }

    /**
     * Adds another confusion matrix to this confusion matrix, i.e., the values of the other confusion
     * matrix are added to the values of this matrix.
     *
     * @param confusionMatrix The confusion matrix to be added to this matrix. The confusion matrix may not
     *                        be null
     */
    public void add(@NotNull final ConfusionMatrix confusionMatrix) {
        Condition.INSTANCE.ensureNotNull(confusionMatrix, "The confusion matrix may not be null");
        // Unlike the single-element add methods, this does not check signs. Adding a matrix with
        // negative counts lowers the counts here.
        add(confusionMatrix.getTruePositives(), confusionMatrix.getFalsePositives(),
                confusionMatrix.getTrueNegatives(), confusionMatrix.getFalseNegatives());
    }

    /**
     * Adds specific values to the values that are stored in this confusion matrix, i.e., the true
     * positives, false positives, true negatives and false negatives that are given as arguments are
     * added to the corresponding values in this matrix.
     *
     * @param truePositives  The true positives to be added to the corresponding value in this matrix
     * @param falsePositives The false positives to be added to the corresponding value in this matrix
     * @param trueNegatives  The true negatives to be added to the corresponding value in this matrix
     * @param falseNegatives The false negatives to be added to the corresponding value in this matrix
     */
    public void add(final double truePositives, final double falsePositives, final double trueNegatives,
                    final double falseNegatives) {
        // Each value is added through its setter without a weight check, so negative arguments
        // lower the counts.
        setTruePositives(getTruePositives() + truePositives);
        setFalsePositives(getFalsePositives() + falsePositives);
        setTrueNegatives(getTrueNegatives() + trueNegatives);
        setFalseNegatives(getFalseNegatives() + falseNegatives);
    }

    /**
     * Sets the true positives for the predictions of a rule.
     *
     * @param truePositives The true positives for the predictions of a rule
     */
    public void setTruePositives(final double truePositives) {
        // No check is made, so any double, including a negative value, is stored.
        this.truePositives = truePositives;
    }

    /**
     * Increments the true positives for the predictions of a rule by one.
     *
     * @return The true positives for the predictions of a rule after the operation as a {@link Double}
     * value
     */
    public double addTruePositive() {
        return addTruePositive(1);
    }

    /**
     * Increments the true positives for the predictions of a rule a certain weight.
     *
     * @param weight The weight, the number of the true positives should be incremented by. The weight must
     *               be at least 0
     * @return The true positives for the predictions of a rule after the operation as a {@link Double}
     * value
     */
    public double addTruePositive(final double weight) {
        // Negative weights are rejected, so this method only ever increases the count. Weights may
        // be fractional, e.g. 0.5.
        Condition.INSTANCE.ensureAtLeast(weight, 0, "The weight must be at least 0");
        truePositives += weight;
        return truePositives;
    }

    /**
     * Decrements the true positives for the predictions of a rule by one.
     *
     * @return The true positives for the predictions of a rule after the operation as a {@link Double}
     * value
     */
    public double removeTruePositive() {
        return removeTruePositive(1);
    }

    /**
     * Decrements the true positives for the predictions of a rule a certain weight.
     *
     * @param weight The weight, the number of the true positives should be decremented by. The weight must
     *               be at least 0
     * @return The true positives for the predictions of a rule after the operation as a {@link Double}
     * value
     */
    public double removeTruePositive(final double weight) {
        Condition.INSTANCE.ensureAtLeast(weight, 0, "The weight must be at least 0");
        // The count has no lower bound: removing 2 from a count of 1 leaves -1.
        truePositives -= weight;
        return truePositives;
    }

    /**
     * Sets the false positives for the predictions of a rule.
     *
     * @param falsePositives The false positives for the predictions of a rule
     */
    public void setFalsePositives(final double falsePositives) {
        this.falsePositives = falsePositives;
    }

    /**
     * Increments the false positives for the predictions of a rule by one.
     *
     * @return The false positives for the predictions of a rule after the operation as a {@link Double}
     * value
     */
    public double addFalsePositive() {
        return addFalsePositive(1);
    }

    /**
     * Increments the false positives for the predictions of a rule a certain weight.
     *
     * @param weight The weight, the number of the false positives should be incremented by. The weight
     *               must be at least 0
     * @return The false positives for the predictions of a rule after the operation as a {@link Double}
     * value
     */
    public double addFalsePositive(final double weight) {
        Condition.INSTANCE.ensureAtLeast(weight, 0, "The weight must be at least 0");
        falsePositives += weight;
        return falsePositives;
    }

    /**
     * Decrements the false positives for the predictions of a rule by one.
     *
     * @return The false positives for the predictions of a rule after the operation as a {@link Double}
     * value
     */
    public double removeFalsePositive() {
        return removeFalsePositive(1);
    }

    /**
     * Decrements the false positives for the predictions of a rule a certain weight.
     *
     * @param weight The weight, the number of the false positives should be decremented by. The weight
     *               must be at least 0
     * @return The false positives for the predictions of a rule after the operation as a {@link Double}
     * value
     */
    public double removeFalsePositive(final double weight) {
        Condition.INSTANCE.ensureAtLeast(weight, 0, "The weight must be at least 0");
        falsePositives -= weight;
        return falsePositives;
    }

    /**
     * Sets the true negatives for the predictions of a rule.
     *
     * @param trueNegatives The true negatives for the predictions of a rule
     */
    public void setTrueNegatives(final double trueNegatives) {
        this.trueNegatives = trueNegatives;
    }

    /**
     * Increments the true negatives for the predictions of a rule by one.
     *
     * @return The true negatives for the predictions of a rule after the operation as a {@link Double}
     * value
     */
    public double addTrueNegative() {
        return addTrueNegative(1);
    }

    /**
     * Increments the true negatives for the predictions of a rule a certain weight.
     *
     * @param weight The weight, the number of the true negatives should be incremented by. The weight must
     *               be at least 0
     * @return The true negatives for the predictions of a rule after the operation as a {@link Double}
     * value
     */
    public double addTrueNegative(final double weight) {
        Condition.INSTANCE.ensureAtLeast(weight, 0, "The weight must be at least 0");
        trueNegatives += weight;
        return trueNegatives;
    }

    /**
     * Decrements the true negatives for the predictions of a rule by one.
     *
     * @return The true negatives for the predictions of a rule after the operation as a {@link Double}
     * value
     */
    public double removeTrueNegative() {
        return removeTrueNegative(1);
    }

    /**
     * Decrements the true negatives for the predictions of a rule a certain weight.
     *
     * @param weight The weight, the number of the true negatives should be decremented by. The weight
     *               must be at least 0
     * @return The true negatives for the predictions of a rule after the operation as a {@link Double}
     * value
     */
    public double removeTrueNegative(final double weight) {
        Condition.INSTANCE.ensureAtLeast(weight, 0, "The weight must be at least 0");
        trueNegatives -= weight;
        return trueNegatives;
    }

    /**
     * Sets the false negatives for the predictions of a rule.
     *
     * @param falseNegatives The false negatives for the predictions of a rule
     */
    public void setFalseNegatives(final double falseNegatives) {
        this.falseNegatives = falseNegatives;
    }

    /**
     * Increments the false negatives for the predictions of a rule by one.
     *
     * @return The false negatives for the predictions of a rule after the operation as a {@link Double}
     * value
     */
    public double addFalseNegative() {
        return addFalseNegative(1);
    }

    /**
     * Increments the false negatives for the predictions of a rule a certain weight.
     *
     * @param weight The weight, the number of the false negatives should be incremented by. The weight
     *               must be at least 0
     * @return The false negatives for the predictions of a rule after the operation as a {@link Double}
     * value
     */
    public double addFalseNegative(final double weight) {
        Condition.INSTANCE.ensureAtLeast(weight, 0, "The weight must be at least 0");
        falseNegatives += weight;
        return falseNegatives;
    }

    /**
     * Decrements the false negatives for the predictions of a rule by one.
     *
     * @return The false negatives for the predictions of a rule after the operation as a {@link Double}
     * value
     */
    public double removeFalseNegative() {
        return removeFalseNegative(1);
    }

    /**
     * Decrements the false negatives for the predictions of a rule a certain weight.
     *
     * @param weight The weight, the number of the false negatives should be decremented by. The weight
     *               must be at least 0
     * @return The false negatives for the predictions of a rule after the operation as a {@link Double}
     * value
     */
    public double removeFalseNegative(final double weight) {
        Condition.INSTANCE.ensureAtLeast(weight, 0, "The weight must be at least 0");
        falseNegatives -= weight;
        return falseNegatives;
    }

    @Override
    public double getTruePositives() {
        return truePositives;
    }

    @Override
    public double getFalsePositives() {
        return falsePositives;
    }

    @Override
    public double getTrueNegatives() {
        return trueNegatives;
    }

    @Override
    public double getFalseNegatives() {
        return falseNegatives;
    }

    @NotNull
    @Override
    public ConfusionMatrix getConfusionMatrix() {
        // This returns this instance, not a copy, so changes made through the returned matrix
        // affect this one.
        return this;
    }

    @Override
    public String toString() {
        // A new formatter is built on every call. The output lists TP, FP, TN and FN in that
        // order, as appended by Bipartition.Formatter.
        ConfusionMatrix.Formatter<ConfusionMatrix> formatter = new Formatter.Builder<ConfusionMatrix>().build();
        return formatter.format(this);
    }

    @Override
    public int hashCode() {
        // All four counts take part, matching the fields compared in equals.
        return Objects.hash(truePositives, falsePositives, trueNegatives, falseNegatives);
    }

    @Override
    public boolean equals(final Object object) {
        // Only matrices of exactly the same class compare equal, so a subclass instance never
        // equals a plain ConfusionMatrix.
        if (object == null) {
            return false;
        } else if (object == this) {
            return true;
        } else if (getClass() != object.getClass()) {
            return false;
        } else {
            // The class check above guarantees the cast succeeds.
            ConfusionMatrix other = (ConfusionMatrix) object;
            // Doubles are compared with ==, so counts must match exactly; values that differ only
            // by rounding make the matrices unequal.
            return truePositives == other.truePositives && falsePositives == other.falsePositives &&
                    trueNegatives == other.trueNegatives && falseNegatives == other.falseNegatives;
        }
    }

}

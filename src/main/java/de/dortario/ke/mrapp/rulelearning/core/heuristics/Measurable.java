package de.dortario.ke.mrapp.rulelearning.core.heuristics;

import org.jetbrains.annotations.NotNull;

/**
 * A class that describes a binary classifier's predictions by computing a confusion matrix.
 */
public interface Measurable extends Bipartition {

    /**
     * Returns the confusion matrix that describes the correctness of a binary learner's predictions.
     *
     * @return The confusion matrix as a a {@link ConfusionMatrix} object. The confusion matrix may
     * not be null
     */
    @NotNull
    ConfusionMatrix getConfusionMatrix();

    /**
     * Returns the number of all correctly predicted positives (true positives) contained by the
     * confusion matrix.
     *
     * @return The number of all correctly predicted positive examples
     */
    @Override
    default double getTruePositives() {
        // Each default getter fetches the confusion matrix anew, so implementors only have to
        // supply getConfusionMatrix(). Counts read through separate calls reflect whatever matrix
        // is returned at each of those calls, so they match one another only if the same matrix
        // comes back every time.
        return getConfusionMatrix().getTruePositives();
    }

    /**
     * Returns the number of all false predictions (false positives) regarding negative classes that
     * are contained by the confusion matrix.
     *
     * @return The number of all false predictions regarding negative examples
     */
    @Override
    default double getFalsePositives() {
        return getConfusionMatrix().getFalsePositives();
    }

    /**
     * Returns the number of all correctly predicted negatives (true negatives) contained by the
     * confusion matrix.
     *
     * @return The number of all correctly predicted negative examples
     */
    @Override
    default double getTrueNegatives() {
        return getConfusionMatrix().getTrueNegatives();
    }

    /**
     * Returns the number of all false predictions (false negatives) regarding positive classes that
     * are contained by the confusion matrix.
     *
     * @return The number of all false predictions regarding positive examples
     */
    @Override
    default double getFalseNegatives() {
        return getConfusionMatrix().getFalseNegatives();
    }

}

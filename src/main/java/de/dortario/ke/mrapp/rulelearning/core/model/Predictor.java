package de.dortario.ke.mrapp.rulelearning.core.model;

import org.jetbrains.annotations.NotNull;

/**
 * Defines an interface for all predictors that suggest a certain outcome for a given input.
 */
public interface Predictor {

    /**
     * Returns the index of the outcome that is predicted by the predictor, given a specific input.
     *
     * @param instance The instance, the predictor should predict a certain outcome for as an instance of the class
     *                 {@link Instance}. The instance may not be null
     * @return The predicted outcome as a {@link Double} value
     */
    double predict(@NotNull Instance instance);

    /**
     * Returns an array that specifies the predicted probabilities that an input represents a specific outcome.
     *
     * @param instance The instance for which the probabilities should be predicted as an instance of the class {@link
     *                 Instance}. The instance may not be null
     * @return An array that specifies the probabilities that the input corresponds to the individual outcomes
     */
    double[] predictProbabilities(@NotNull Instance instance);

}

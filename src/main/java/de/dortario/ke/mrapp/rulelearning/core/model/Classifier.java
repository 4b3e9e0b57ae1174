package de.dortario.ke.mrapp.rulelearning.core.model;

import org.jetbrains.annotations.NotNull;

/**
 * A classifier, which can be trained using a dataset and afterwards used to make predictions for new instances.
 *
 * @param <DataSetType> The type of the dataset that is used to train the classifier
 */
public interface Classifier<DataSetType extends Iterable<Instance>> extends Predictor {

    /**
     * Trains the classifier using a specific dataset.
     *
     * @param dataSet The dataset that should be used to train the classifier. The dataset may not be null
     */
    void train(@NotNull final DataSetType dataSet);

}

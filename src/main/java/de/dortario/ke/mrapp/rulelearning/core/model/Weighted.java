package de.dortario.ke.mrapp.rulelearning.core.model;

/**
 * Specifies the functionality of an entity that is associated with a weight.
 */
public interface Weighted {

    /**
     * Returns the weight.
     *
     * @return The weight as a {@link Double} value. The weight must be at least 0
     */
    double getWeight();

    /**
     * Sets the weight.
     *
     * @param weight The weight as a {@link Double} value. The weight must be at least 0
     */
    void setWeight(final double weight);

}

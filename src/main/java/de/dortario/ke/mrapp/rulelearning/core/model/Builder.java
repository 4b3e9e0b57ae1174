package de.dortario.ke.mrapp.rulelearning.core.model;

import org.jetbrains.annotations.NotNull;

/**
 * A builder's purpose is to create instances of a specific type by allowing to configure their characteristics before
 * they are actually created.
 *
 * @param <T> The type of the instances to be built
 */
public interface Builder<T> {

    /**
     * Creates and returns the previously configured instance.
     *
     * @return The instance that has been created
     */
    @NotNull
    T build();

}

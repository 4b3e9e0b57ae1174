package de.dortario.ke.mrapp.rulelearning.core.model;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

/**
 * An identifier generator, which can be used to generate unique identifiers.
 *
 * @param <IdType> The type of the identifiers
 */
public interface IdGenerator<IdType> extends Serializable {

    /**
     * Generates the next identifier.
     *
     * @return The generated identifier
     */
    @NotNull
    IdType generate();

    /**
     * Resets the generator.
     */
    void reset();

}

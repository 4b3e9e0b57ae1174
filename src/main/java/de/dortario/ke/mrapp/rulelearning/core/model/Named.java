package de.dortario.ke.mrapp.rulelearning.core.model;

import org.jetbrains.annotations.NotNull;

/**
 * Provides information about a name.
 */
public interface Named {

    /**
     * Returns the name.
     *
     * @return The name as a {@link String}. The name may not be null
     */
    @NotNull
    String getName();

}

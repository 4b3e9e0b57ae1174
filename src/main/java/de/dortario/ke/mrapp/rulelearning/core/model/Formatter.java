package de.dortario.ke.mrapp.rulelearning.core.model;

import org.jetbrains.annotations.NotNull;

/**
 * Allows to format the instances of a specific class as a string.
 *
 * @param <T> The type of the instances to be formatted
 */
@FunctionalInterface
public interface Formatter<T> {

    /**
     * Formats a specific instance.
     *
     * @param item The instance to be formatted
     * @return A string that corresponds to the formatted instance. The string may not be null
     */
    @NotNull
    String format(@NotNull T item);

}

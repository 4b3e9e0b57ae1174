package de.dortario.ke.mrapp.rulelearning.core.logging;

import org.jetbrains.annotations.NotNull;

/**
 * The interface for all classes that provide functionality to convert object instances into human
 * readable strings.
 *
 * @param <T> The type of the object that is converted into a human readable string
 */
@FunctionalInterface
public interface Formatter<T> {

    /**
     * Converts a specific object into a human readable string.
     *
     * @param object The object to be converted. The object may not be null
     * @return A human readable string representing the given object as an instance of the type {@link
     * String}. The string may not be null
     */
    @NotNull
    String format(@NotNull T object);

}

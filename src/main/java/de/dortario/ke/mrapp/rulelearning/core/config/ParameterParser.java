package de.dortario.ke.mrapp.rulelearning.core.config;

import org.jetbrains.annotations.NotNull;

/**
 * Allows to transparently parse the value of an individual {@link Configuration.Parameter}.
 */
@FunctionalInterface
public interface ParameterParser<T> {

    /**
     * Parses a given string as the value of a parameter.
     *
     * @param value
     *         The string to be parsed as a {@link String}
     * @return The value of the parameter as an instance of the generic type T
     */
    @NotNull
    T parseValue(@NotNull String value);

}

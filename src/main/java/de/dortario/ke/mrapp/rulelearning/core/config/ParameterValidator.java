package de.dortario.ke.mrapp.rulelearning.core.config;

/**
 * Allows to transparently validate the values of an individual {@link Configuration.Parameter}.
 */
@FunctionalInterface
public interface ParameterValidator<T> {

    /**
     * Validates a specific value of a {@link Configuration.Parameter}. If the given value is invalid, an exception is
     * thrown.
     *
     * @param value
     *         The value to be validated as an instance of the generic type T
     */
    void validate(T value);

}

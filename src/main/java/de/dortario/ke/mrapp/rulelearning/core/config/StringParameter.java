package de.dortario.ke.mrapp.rulelearning.core.config;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {@link Configuration.Parameter}, whose value is a {@link String}.
 */
public class StringParameter extends Configuration.Parameter<String> {

    private static final long serialVersionUID = 1L;

    /**
     * Creates a new parameter whose default value is a {@link String}.
     * 
     * @param id
     *            The identifier of the parameter as a {@link String}. The identifier may not be null
     * @param mandatory
     *            True, if the parameter is mandatory, false otherwise
     * @param defaultValue
     *            The default value of the parameter as a {@link String} or null, if the parameter should not have
     *            any default value
     */
    private StringParameter(@NotNull final String id, final boolean mandatory, @Nullable final String defaultValue) {
        super(id, mandatory, defaultValue);
    }

    /**
     * Creates a new parameter whose default value is a {@link String}.
     *
     * @param id
     *         The identifier of the parameter as a {@link String}. The identifier may not be null
     * @param defaultValue
     *         The default value of the parameter as an {@link String}
     * @return The configuration parameter that has been created as a {@link StringParameter}
     */
    public static @NotNull StringParameter create(@NotNull final String id, final String defaultValue) {
        // A null default is allowed, in which case get returns null for an unset value instead of
        // throwing.
        return new StringParameter(id, false, defaultValue);
    }

    /**
     * Creates a new mandatory parameter whose default value is a {@link String}.
     *
     * @param id
     *         The identifier of the parameter as a {@link String}. The identifier may not be null
     * @return The configuration parameter that has been created as a {@link StringParameter}
     */
    public static @NotNull StringParameter createMandatory(@NotNull final String id) {
        // Mandatory: there is no default, and get throws IllegalStateException until a value is
        // put.
        return new StringParameter(id, true, null);
    }

    /**
     * Returns the text unchanged: there is no trimming, and an empty string is kept as the value.
     */
    @Override
    public @NotNull String parseValue(@NotNull final String value) {
        return value;
    }

}

package de.dortario.ke.mrapp.rulelearning.core.config;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {@link Configuration.Parameter}, whose value is a {@link Float}.
 */
public class FloatParameter extends Configuration.Parameter<Float> {

    private static final long serialVersionUID = 1L;

    /**
     * Creates a new parameter whose default value is a {@link Float}.
     * 
     * @param id
     *            The identifier of the parameter as a {@link String}. The identifier may not be null
     * @param mandatory
     *            True, if the parameter is mandatory, false otherwise
     * @param defaultValue
     *            The default value of the parameter as a {@link Float} or null, if the parameter should not have
     *            any default value
     */
    private FloatParameter(@NotNull final String id, final boolean mandatory, @Nullable final Float defaultValue) {
        super(id, mandatory, defaultValue);
    }

    /**
     * Creates a new parameter whose default value is a {@link Float}.
     *
     * @param id
     *         The identifier of the parameter as a {@link String}. The identifier may not be null
     * @param defaultValue
     *         The default value of the parameter as an {@link Float}
     * @return The configuration parameter that has been created as a {@link FloatParameter}
     */
    public static @NotNull FloatParameter create(@NotNull final String id, final float defaultValue) {
        // The default is boxed, so parameters made here always have a non-null default.
        return new FloatParameter(id, false, defaultValue);
    }

    /**
     * Creates a new mandatory parameter whose default value is a {@link Float}.
     *
     * @param id
     *         The identifier of the parameter as a {@link String}. The identifier may not be null
     * @return The configuration parameter that has been created as a {@link FloatParameter}
     */
    public static @NotNull FloatParameter createMandatory(@NotNull final String id) {
        // Mandatory: there is no default, and get throws IllegalStateException until a value is
        // put.
        return new FloatParameter(id, true, null);
    }

    /**
     * Parses like Double but rounds to float, so "1e39" becomes Infinity. Unparsable text throws
     * NumberFormatException.
     */
    @Override
    public @NotNull Float parseValue(@NotNull final String value) {
        return Float.valueOf(value);
    }

}

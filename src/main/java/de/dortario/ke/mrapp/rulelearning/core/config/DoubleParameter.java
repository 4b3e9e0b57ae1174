package de.dortario.ke.mrapp.rulelearning.core.config;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {@link Configuration.Parameter}, whose value is a {@link Double}.
 */
public class DoubleParameter extends Configuration.Parameter<Double> {

    private static final long serialVersionUID = 1L;

    /**
     * Creates a new parameter whose default value is a {@link Double}.
     * 
     * @param id
     *            The identifier of the parameter as a {@link String}. The identifier may not be null
     * @param mandatory
     *            True, if the parameter is mandatory, false otherwise
     * @param defaultValue
     *            The default value of the parameter as a {@link Double} or null, if the parameter should not have
     *            any default value
     */
    private DoubleParameter(@NotNull final String id, final boolean mandatory, @Nullable final Double defaultValue) {
        super(id, mandatory, defaultValue);
    }

    /**
     * Creates a new parameter whose default value is a {@link Double}.
     *
     * @param id
     *         The identifier of the parameter as a {@link String}. The identifier may not be null
     * @param defaultValue
     *         The default value of the parameter as an {@link Double}
     * @return The configuration parameter that has been created as a {@link DoubleParameter}
     */
    public static @NotNull DoubleParameter create(@NotNull final String id, final double defaultValue) {
        // The default is boxed, so parameters made here always have a non-null default.
        return new DoubleParameter(id, false, defaultValue);
    }

    /**
     * Creates a new mandatory parameter whose default value is a {@link Double}.
     *
     * @param id
     *         The identifier of the parameter as a {@link String}. The identifier may not be null
     * @return The configuration parameter that has been created as a {@link DoubleParameter}
     */
    public static @NotNull DoubleParameter createMandatory(@NotNull final String id) {
        // Mandatory: there is no default, and get throws IllegalStateException until a value is
        // put.
        return new DoubleParameter(id, true, null);
    }

    /**
     * Accepts forms such as "1.5", "1e-3", "NaN" and "Infinity", ignoring surrounding whitespace.
     * Anything else throws NumberFormatException.
     */
    @Override
    public @NotNull Double parseValue(@NotNull final String value) {
        return Double.valueOf(value);
    }

}

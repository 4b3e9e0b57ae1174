package de.dortario.ke.mrapp.rulelearning.core.config;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {@link Configuration.Parameter}, whose value is a {@link Integer}.
 */
public class IntParameter extends Configuration.Parameter<Integer> {

    private static final long serialVersionUID = 1L;

    /**
     * Creates a new parameter whose default value is a {@link Integer}.
     * 
     * @param id
     *            The identifier of the parameter as a {@link String}. The identifier may not be null
     * @param mandatory
     *            True, if the parameter is mandatory, false otherwise
     * @param defaultValue
     *            The default value of the parameter as a {@link Integer} or null, if the parameter should not have
     *            any default value
     */
    private IntParameter(@NotNull final String id, final boolean mandatory, @Nullable final Integer defaultValue) {
        super(id, mandatory, defaultValue);
    }

    /**
     * Creates a new parameter whose default value is a {@link Integer}.
     *
     * @param id
     *         The identifier of the parameter as a {@link String}. The identifier may not be null
     * @param defaultValue
     *         The default value of the parameter as an {@link Integer}
     * @return The configuration parameter that has been created as a {@link IntParameter}
     */
    public static @NotNull IntParameter create(@NotNull final String id, final int defaultValue) {
        // The default is boxed, so parameters made here always have a non-null default.
        return new IntParameter(id, false, defaultValue);
    }

    /**
     * Creates a new mandatory parameter whose default value is a {@link Integer}.
     *
     * @param id
     *         The identifier of the parameter as a {@link String}. The identifier may not be null
     * @return The configuration parameter that has been created as a {@link IntParameter}
     */
    public static @NotNull IntParameter createMandatory(@NotNull final String id) {
        // Mandatory: there is no default, and get throws IllegalStateException until a value is
        // put.
        return new IntParameter(id, true, null);
    }

    /**
     * Decimal digits with an optional sign only: "+7" and "-7" parse. "7 ", "0x7" and "2147483648"
     * throw NumberFormatException.
     */
    @Override
    public @NotNull Integer parseValue(@NotNull final String value) {
        return Integer.valueOf(value);
    }

}

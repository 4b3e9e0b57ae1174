package de.dortario.ke.mrapp.rulelearning.core.config;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {@link Configuration.Parameter}, whose value is a {@link Long}.
 */
public class LongParameter extends Configuration.Parameter<Long> {

    private static final long serialVersionUID = 1L;

    /**
     * Creates a new parameter whose default value is a {@link Long}.
     * 
     * @param id
     *            The identifier of the parameter as a {@link String}. The identifier may not be null
     * @param mandatory
     *            True, if the parameter is mandatory, false otherwise
     * @param defaultValue
     *            The default value of the parameter as a {@link Long} or null, if the parameter should not have any
     *            default value
     */
    private LongParameter(@NotNull final String id, final boolean mandatory, @Nullable final Long defaultValue) {
        super(id, mandatory, defaultValue);
    }

    /**
     * Creates a new parameter whose default value is a {@link Long}.
     *
     * @param id
     *         The identifier of the parameter as a {@link String}. The identifier may not be null
     * @param defaultValue
     *         The default value of the parameter as an {@link Long}
     * @return The configuration parameter that has been created as a {@link LongParameter}
     */
    public static @NotNull LongParameter create(@NotNull final String id, final long defaultValue) {
        // The default is boxed, so parameters made here always have a non-null default.
        return new LongParameter(id, false, defaultValue);
    }

    /**
     * Creates a new mandatory parameter whose default value is a {@link Long}.
     *
     * @param id
     *         The identifier of the parameter as a {@link String}. The identifier may not be null
     * @return The configuration parameter that has been created as a {@link LongParameter}
     */
    public static @NotNull LongParameter createMandatory(@NotNull final String id) {
        // Mandatory: there is no default, and get throws IllegalStateException until a value is
        // put.
        return new LongParameter(id, true, null);
    }

    /**
     * Decimal only, with an optional sign and no "L" suffix. "5L" throws NumberFormatException, as
     * does anything outside the long range.
     */
    @Override
    public @NotNull Long parseValue(@NotNull final String value) {
        return Long.valueOf(value);
    }

}

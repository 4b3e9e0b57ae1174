package de.dortario.ke.mrapp.rulelearning.core.config;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {@link Configuration.Parameter}, whose value is a {@link Short}.
 */
public class ShortParameter extends Configuration.Parameter<Short> {

    private static final long serialVersionUID = 1L;

    /**
     * Creates a new parameter whose default value is a {@link Short}.
     * 
     * @param id
     *            The identifier of the parameter as a {@link String}. The identifier may not be null
     * @param mandatory
     *            True, if the parameter is mandatory, false otherwise
     * @param defaultValue
     *            The default value of the parameter as a {@link Short} or null, if the parameter should not have
     *            any default value
     */
    private ShortParameter(@NotNull final String id, final boolean mandatory, @Nullable final Short defaultValue) {
        super(id, mandatory, defaultValue);
    }

    /**
     * Creates a new parameter whose default value is a {@link Short}.
     *
     * @param id
     *         The identifier of the parameter as a {@link String}. The identifier may not be null
     * @param defaultValue
     *         The default value of the parameter as an {@link Short}
     * @return The configuration parameter that has been created as a {@link ShortParameter}
     */
    public static @NotNull ShortParameter create(@NotNull final String id, final short defaultValue) {
        // The default is boxed, so parameters made here always have a non-null default.
        return new ShortParameter(id, false, defaultValue);
    }

    /**
     * Creates a new mandatory parameter whose default value is a {@link Short}.
     *
     * @param id
     *         The identifier of the parameter as a {@link String}. The identifier may not be null
     * @return The configuration parameter that has been created as a {@link ShortParameter}
     */
    public static @NotNull ShortParameter createMandatory(@NotNull final String id) {
        // Mandatory: there is no default, and get throws IllegalStateException until a value is
        // put.
        return new ShortParameter(id, true, null);
    }

    /**
     * Accepts -32768 to 32767 only. "40000" throws NumberFormatException rather than wrapping
     * around.
     */
    @Override
    public @NotNull Short parseValue(@NotNull final String value) {
        return Short.valueOf(value);
    }

}

package de.dortario.ke.mrapp.rulelearning.core.config;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {@link Configuration.Parameter}, whose value is a {@link Boolean}.
 */
public class BooleanParameter extends Configuration.Parameter<Boolean> {

    private static final long serialVersionUID = 1L;

    /**
     * Creates a new parameter whose default value is a {@link Boolean}.
     * 
     * @param id
     *            The identifier of the parameter as a {@link String}. The identifier may not be null
     * @param mandatory
     *            True, if the parameter is mandatory, false otherwise
     * @param defaultValue
     *            The default value of the parameter as a {@link Boolean} or null, if the parameter should not have
     *            any default value
     */
    private BooleanParameter(@NotNull final String id, final boolean mandatory, @Nullable final Boolean defaultValue) {
        super(id, mandatory, defaultValue);
    }

    /**
     * Creates a new parameter whose default value is a {@link Boolean}.
     *
     * @param id
     *         The identifier of the parameter as a {@link String}. The identifier may not be null
     * @param defaultValue
     *         The default value of the parameter as an {@link Boolean}
     * @return The configuration parameter that has been created as a {@link BooleanParameter}
     */
    public static @NotNull BooleanParameter create(@NotNull final String id,
                                                   final boolean defaultValue) {
        // The primitive default is boxed, so a parameter made here always has a non-null default
        // and get never throws for it.
        return new BooleanParameter(id, false, defaultValue);
    }

    /**
     * Creates a new mandatory parameter whose default value is a {@link Boolean}.
     *
     * @param id
     *         The identifier of the parameter as a {@link String}. The identifier may not be null
     * @return The configuration parameter that has been created as a {@link BooleanParameter}
     */
    public static @NotNull BooleanParameter createMandatory(@NotNull final String id) {
        // Mandatory parameters carry no default. Reading one before a value is put throws
        // IllegalStateException.
        return new BooleanParameter(id, true, null);
    }

    /**
     * Only "true", in any letter case, yields true. Every other string, including "1" or "yes",
     * yields false, so parsing never throws.
     */
    @Override
    public @NotNull Boolean parseValue(@NotNull final String value) {
        return Boolean.valueOf(value);
    }

}

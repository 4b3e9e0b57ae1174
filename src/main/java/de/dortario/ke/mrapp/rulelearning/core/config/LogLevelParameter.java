package de.dortario.ke.mrapp.rulelearning.core.config;

import de.dortario.ke.mrapp.rulelearning.core.logging.Log;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {@link Configuration.Parameter}, whose value is an instance of the enumeration {@link Log.Level}.
 */
public class LogLevelParameter extends Configuration.Parameter<Log.Level> {

    private static final long serialVersionUID = 1L;

    /**
     * Creates a new parameter whose default value is an instance of the enumeration {@link Log.Level}.
     *
     * @param id
     *         The identifier of the parameter as a {@link String}. The identifier may not be null
     * @param mandatory
     *         True, if the parameter is mandatory, false otherwise
     * @param defaultValue
     *         The default value of the parameter as an instance of the enumeration {@link Log.Level} or null, if the
     *         parameter should not have any default value
     */
    private LogLevelParameter(@NotNull final String id, final boolean mandatory,
                              @Nullable final Log.Level defaultValue) {
        super(id, mandatory, defaultValue);
    }

    /**
     * Creates a new parameter whose default value is an instance of the enumeration {@link Log.Level}.
     *
     * @param id
     *         The identifier of the parameter as a {@link String}. The identifier may not be null
     * @param defaultValue
     *         The default value of the parameter as an instance of the enumeration {@link Log.Level}
     * @return The configuration parameter that has been created as a {@link LogLevelParameter}
     */
    public static @NotNull LogLevelParameter create(@NotNull final String id, final Log.Level defaultValue) {
        // The default is not checked for null. A null default makes get return null for an unset
        // value instead of throwing.
        return new LogLevelParameter(id, false, defaultValue);
    }

    /**
     * Creates a new mandatory parameter whose default value is an instance of the enumeration {@link Log.Level}.
     *
     * @param id
     *         The identifier of the parameter as a {@link String}. The identifier may not be null
     * @return The configuration parameter that has been created as a {@link LogLevelParameter}
     */
    public static @NotNull LogLevelParameter createMandatory(@NotNull final String id) {
        // Mandatory: there is no default, and get throws IllegalStateException until a value is
        // put.
        return new LogLevelParameter(id, true, null);
    }

    /**
     * Matches the exact constant name, case-sensitive and without trimming. Any other text throws
     * IllegalArgumentException.
     */
    @Override
    public @NotNull Log.Level parseValue(@NotNull final String value) {
        return Log.Level.valueOf(value);
    }

}

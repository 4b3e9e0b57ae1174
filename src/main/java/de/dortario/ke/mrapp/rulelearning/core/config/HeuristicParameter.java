package de.dortario.ke.mrapp.rulelearning.core.config;

import de.dortario.ke.mrapp.rulelearning.core.heuristics.Heuristic;
import de.dortario.ke.mrapp.rulelearning.core.heuristics.HeuristicParser;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {@link Configuration.Parameter}, whose value is an instance of the type {@link Heuristic}.
 */
public class HeuristicParameter extends Configuration.Parameter<Heuristic> {

    private static final long serialVersionUID = 1L;

    /**
     * Creates a new parameter whose default value is an instance of the type {@link Heuristic}.
     *
     * @param id
     *         The identifier of the parameter as a {@link String}. The identifier may not be null
     * @param mandatory
     *         True, if the parameter is mandatory, false otherwise
     * @param defaultValue
     *         The default value of the parameter as an instance of the type {@link Heuristic} or null, if the
     *         parameter should not have any default value
     */
    private HeuristicParameter(@NotNull final String id, final boolean mandatory,
                               @Nullable final Heuristic defaultValue) {
        super(id, mandatory, defaultValue);
    }

    /**
     * Creates a new parameter whose default value is an instance of the type {@link Heuristic}.
     *
     * @param id
     *         The identifier of the parameter as a {@link String}. The identifier may not be null
     * @param defaultValue
     *         The default value of the parameter as an instance of the type {@link Heuristic}
     * @return The configuration parameter that has been created as a {@link HeuristicParameter}
     */
    public static @NotNull HeuristicParameter create(@NotNull final String id,
                                                     @Nullable final Heuristic defaultValue) {
        // Unlike the primitive factories, this one accepts a null default. get then returns null
        // for an unset value instead of throwing.
        return new HeuristicParameter(id, false, defaultValue);
    }

    /**
     * Creates a new mandatory parameter whose default value is an instance of the type {@link Heuristic}.
     *
     * @param id
     *         The identifier of the parameter as a {@link String}. The identifier may not be null
     * @return The configuration parameter that has been created as a {@link HeuristicParameter}
     */
    public static @NotNull HeuristicParameter createMandatory(@NotNull final String id) {
        // Mandatory: there is no default, and get throws IllegalStateException until a value is
        // put.
        return new HeuristicParameter(id, true, null);
    }

    /**
     * A new HeuristicParser is made on every call. Which text is accepted, and how failures are
     * reported, is decided by that parser.
     */
    @Override
    public @NotNull Heuristic parseValue(@NotNull final String value) {
        return new HeuristicParser().parseValue(value);
    }

}

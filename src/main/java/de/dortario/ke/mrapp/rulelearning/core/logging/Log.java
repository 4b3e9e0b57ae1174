package de.dortario.ke.mrapp.rulelearning.core.logging;

import de.mrapp.util.Condition;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides methods for logging messages. If the size of a log message's parameters should be
 * reduced, one can add formatters for converting objects of certain types into human readable
 * strings.
 */
public class Log {

    /**
     * A writer that takes care of writing the messages that should be logged.
     */
    @FunctionalInterface
    public interface Writer {

        /**
         * Writes a specific message on a certain log level.
         *
         * @param level   The log level to be used. The log level may not be null
         * @param message The message to be logged to be logged as a {@link String}. The message may
         *                not be null
         * @param cause   The cause of the message or null, if no cause is available
         */
        void log(@NotNull final Level level, @NotNull final String message,
                 @Nullable final Throwable cause);

    }

    /**
     * Defines the available log levels. Their hierarchy is represented by the constructor parameter
     * "rank". For examples, "DEBUG" is of finer granularity than "WARN", but coarser than "VERBOSE".
     */
    public enum Level {

        /**
         * Represents all log levels.
         */
        ALL(0),

        /**
         * Represents very detailed information.
         */
        VERBOSE(1),

        /**
         * Represents detailed information for manual inspection.
         */
        DEBUG(2),

        /**
         * Represents informational messages about high-level aspects of the application.
         */
        INFO(3),

        /**
         * Represents error messages for recoverable problems.
         */
        WARN(4),

        /**
         * Represents error messages for severe problems.
         */
        ERROR(5),

        /**
         * Represents no log level.
         */
        OFF(6);

        /**
         * The rank of the log level.
         */
        private int rank;

        /**
         * Creates a new log level.
         *
         * @param rank The rank of the log level
         */
        Level(final int rank) {
            // Filtering compares these ranks rather than enum ordinals, so the rank alone decides
            // which messages pass.
            this.rank = rank;
        }

        /**
         * Returns the rank of the log level.
         *
         * @return The rank of the log level as an {@link Integer} value
         */
        public final int getRank() {
            return rank;
        }

    }

    /**
     * The writer that takes care of writing the log messages.
     */
    private final Writer writer;

    /**
     * The minimum log level at which messages should be logged.
     */
    private Level logLevel;

    /**
     * A map that associates the type of certain object instances with a corresponding formatter for
     * making them human readable.
     */
    private Map<Class<?>, Formatter<?>> formatters = null;

    /**
     * Logs a message on a certain log level.
     *
     * @param level   The log level to be used. The log level may not be null
     * @param message The message to be logged as a {@link String}. The message may not be null
     * @param cause   The cause of the message or null, if no cause is available
     * @param params  The parameters to be contained by the message
     */
    private void log(@NotNull final Level level, @NotNull final String message,
                     @Nullable final Throwable cause, @NotNull final Object... params) {
        // The level is checked before formatting, so the parameters of suppressed messages are
        // never converted to strings.
        if (checkLogLevel(level)) {
            writer.log(level, formatMessage(message, params), cause);
        }
    }

    /**
     * Returns whether the current log level allows messages on a specific log level to be logged.
     *
     * @param level The log level that belongs to the message to be logged. The log level may not be
     *              null
     * @return True, if messages on the given log level are allowed to be logged, false otherwise
     */
    private boolean checkLogLevel(@NotNull final Level level) {
        // A message passes when its rank is at least the configured one. With INFO (3) set, WARN
        // (4) and ERROR (5) are written and DEBUG (2) is dropped. ALL (0) lets everything through,
        // and OFF (6) blocks everything since no message is logged above ERROR.
        return level.getRank() >= this.logLevel.getRank();
    }

    /**
     * Formats a certain message according to a number of parameters. The syntax of the string
     * placeholders must conform to the syntax that used by the {@link String#format(String,
     * Object...)} method.
     *
     * @param message The message to be formatted as a {@link String}. The message may not be null
     * @param params  The parameters to be contained by the message
     * @return The message as an instance of the type {@link String}. The message may not be null
     */
    @NotNull
    private String formatMessage(@NotNull final String message, @NotNull final Object... params) {
        // Without parameters the message is written verbatim, so a literal "%" is only interpreted
        // when parameters are given.
        if (params.length > 0) {
            Object[] formattedParams = new Object[params.length];

            for (int i = 0; i < params.length; i++) {
                formattedParams[i] = formatParam(params[i]);
            }

            // Every parameter has become a String at this point, so placeholders must be %s.
            // Conversions such as %d make String.format throw an IllegalFormatConversionException,
            // and too few parameters throw as well.
            return String.format(message, formattedParams);
        }

        return message;
    }

    /**
     * Formats a specific parameter. If a formatter has been registered for the type of the given
     * parameter, it is used to convert the parameter into a human readable string. Otherwise the
     * parameter is converted into a string via {@link Objects#toString(Object)}.
     *
     * @param param The parameter to be formatted or null, if no parameter is available
     * @return A human readable string representing the given parameter as an instance of the type
     * {@link String}. The string may not be null
     */
    private String formatParam(@Nullable final Object param) {
        if (param != null && formatters != null) {
            // Entries are checked in insertion order and the first type the parameter is
            // assignable to wins, so a formatter for a subtype must be added before one for its
            // supertype.
            for (Map.Entry<Class<?>, Formatter<?>> pair : formatters.entrySet()) {
                Class<?> type = pair.getKey();

                if (type.isAssignableFrom(param.getClass())) {
                    // The raw type lets the formatter accept the parameter as Object; the
                    // assignability check above keeps the types matching.
                    Formatter formatter = pair.getValue();
                    return formatter.format(param);
                }
            }
        }

        // Also reached for null parameters, which become "null".
        return Objects.toString(param);
    }

    /**
     * Creates a new log.
     *
     * @param logLevel The log level at which messages should be logged. The log level may not be null
     */
    public Log(@NotNull final Level logLevel) {
        // Messages go to the standard streams via StdWriter.
        this(logLevel, new StdWriter());
    }

    /**
     * Creates a new log.
     *
     * @param logLevel The log level at which messages should be logged. The log level may not be null
     * @param writer   The writer that should be used by the log. The writer may not be null
     */
    public Log(@NotNull final Level logLevel, @NotNull final Writer writer) {
        // The writer is fixed for the lifetime of the log, while the level can be changed later
        // via setLogLevel.
        Condition.INSTANCE.ensureNotNull(writer, "The writer may not be null");
        this.writer = writer;
        setLogLevel(logLevel);
    }

    /**
     * Returns the log level at which messages should be logged.
     *
     * @return The log level at which messages should be logged as a value of the enum {@link Level}.
     * The log level may not be null
     */
    @NotNull
    public Level getLogLevel() {
        return logLevel;
    }

    /**
     * Sets the log level at which messages should be logged.
     *
     * @param logLevel The log level that should be set. The log level may not be null
     */
    public void setLogLevel(@NotNull final Level logLevel) {
        Condition.INSTANCE.ensureNotNull(logLevel, "The log level may not be null");
        this.logLevel = logLevel;
    }

    /**
     * Adds a given formatter for converting object instances that are assignable to a certain type
     * into human readable strings.
     *
     * @param type      The type of the object instances to be associated with the given formatter. The type
     *                  may not be null
     * @param formatter The formatter to be added. The formatter may not be null
     */
    public void addFormatter(@NotNull final Class<?> type, @NotNull final Formatter<?> formatter) {
        Condition.INSTANCE.ensureNotNull(type, "The type may not be null");
        Condition.INSTANCE.ensureNotNull(formatter, "The formatter may not be nll");

        if (formatters == null) {
            // The map is created only when the first formatter is added, and LinkedHashMap keeps
            // the order that decides which formatter wins. Adding a formatter for a type that is
            // already registered replaces it but keeps its original position.
            formatters = new LinkedHashMap<>();
        }

        formatters.put(type, formatter);
    }

    /**
     * Removes the formatter that is associated with a certain type.
     *
     * @param type The type of the object instances, for which the corresponding formatter should be
     *             removed. The type may not be null
     */
    public void removeFormatter(@NotNull final Class<?> type) {
        if (formatters != null) {
            formatters.remove(type);

            if (formatters.isEmpty()) {
                // Dropping the empty map lets formatParam skip the lookup entirely. Removing a
                // type that was never registered does nothing.
                formatters = null;
            }
        }
    }

    /**
     * Logs a message on the log level {@link Level#VERBOSE}.
     *
     * @param message The message to be logged as a {@link String}. The message may not be null
     * @param params  The parameters to be contained by the message
     */
    public void verbose(@NotNull final String message, @NotNull final Object... params) {
        log(Level.VERBOSE, message, null, params);
    }

    /**
     * Logs a message on the log level {@link Level#DEBUG}.
     *
     * @param message The message to be logged as a {@link String}. The message may not be null
     * @param params  The parameters to be contained by the message
     */
    public void debug(@NotNull final String message, @NotNull final Object... params) {
        log(Level.DEBUG, message, null, params);
    }

    /**
     * Logs a message on the log level {@link Level#INFO}.
     *
     * @param message The message to be logged as a {@link String}. The message may not be null
     * @param params  The parameters to be contained by the message
     */
    public void info(@NotNull final String message, @NotNull final Object... params) {
        log(Level.INFO, message, null, params);
    }

    /**
     * Logs a message on the log level {@link Level#WARN}.
     *
     * @param message The message to be logged as a {@link String}. The message may not be null
     * @param params  The parameters to be contained by the message
     */
    public void warn(@NotNull final String message, @NotNull final Object... params) {
        log(Level.WARN, message, null, params);
    }

    /**
     * Logs a message on the log level {@link Level#WARN}.
     *
     * @param message The message to be logged as a {@link String}. The message may not be null
     * @param cause   The cause of the message or null, if no cause is available
     * @param params  The parameters to be contained by the message
     */
    public void warn(@NotNull final String message, @Nullable final Throwable cause,
                     @NotNull final Object... params) {
        // Because this overload is more specific, a Throwable passed directly after the message is
        // taken as the cause, not as a format parameter.
        log(Level.WARN, message, cause, params);
    }

    /**
     * Logs a message on the log level {@link Level#ERROR}.
     *
     * @param message The message to be logged as a {@link String}. The message may not be null
     * @param params  The parameters to be contained by the message
     */
    public void error(@NotNull final String message, @NotNull final Object... params) {
        log(Level.ERROR, message, null, params);
    }

    /**
     * Logs a message on the log level {@link Level#ERROR}.
     *
     * @param message The message to be logged as a {@link String}. The message may not be null
     * @param cause   The cause of the message or null, if no cause is available
     * @param params  The parameters to be contained by the message
     */
    public void error(@NotNull final String message, @Nullable final Throwable cause,
                      @NotNull final Object... params) {
        log(Level.ERROR, message, cause, params);
    }

}

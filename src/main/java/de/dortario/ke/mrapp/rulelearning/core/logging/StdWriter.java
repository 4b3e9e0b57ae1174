/*
 * Writes each log message to standard error when its level is ERROR and to standard output
 * otherwise, followed by the cause's stack trace on that same stream.
 */
package de.dortario.ke.mrapp.rulelearning.core.logging;

import java.io.PrintStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A writer that writes logged messages to the standard streams.
 */
public class StdWriter implements Log.Writer {

    @Override
    public void log(@NotNull final Log.Level level, @NotNull final String message, @Nullable final Throwable cause) {
        PrintStream printStream = level == Log.Level.ERROR ? System.err : System.out;
        printStream.println(message);

        if (cause != null) {
            cause.printStackTrace(printStream);
            // The extra newline leaves a blank line between the stack trace and the next message.
            printStream.print("\n");
        }
    }

}

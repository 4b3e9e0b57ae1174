package de.dortario.ke.mrapp.rulelearning.core.logging;

import de.mrapp.util.Condition;
import de.mrapp.util.datastructure.ListenerList;

import java.util.Arrays;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {@link Log.Writer} that distributes log messages to one or several other writers.
 */
public class Tee implements Log.Writer {

    private final ListenerList<Log.Writer> outputs = new ListenerList<>();

    /**
     * Creates a new Tee.
     *
     * @param outputs The writers that log messages should be distributed to as an {@link Iterable}. The Iterable may
     *                not contain null
     */
    public Tee(@NotNull final Iterable<Log.Writer> outputs) {
        Condition.INSTANCE.ensureNotNull(outputs, "The iterable may not be null");
        this.outputs.addAll(outputs);
    }

    /**
     * Creates a new Tee.
     *
     * @param outputs The writers that log messages should be distributed to as an array. The array and the writers it
     *                contains may not be null
     */
    public Tee(@NotNull final Log.Writer... outputs) {
        Condition.INSTANCE.ensureNotNull(outputs, "The array may not be null");
        // The array is wrapped as a list so that both constructors add their writers the same way.
        this.outputs.addAll(Arrays.asList(outputs));
    }

    /**
     * Adds a new writer to which log messages should be distributed.
     *
     * @param output The writer that should be added. The writer may not be null
     */
    public void addOutput(@NotNull final Log.Writer output) {
        Condition.INSTANCE.ensureNotNull(output, "The output may not be null");
        this.outputs.add(output);
    }

    /**
     * Removes a writer so that it doesn't receive any log messages anymore.
     *
     * @param output The writer that should be removed. The writer may not be null
     */
    public void removeOutput(@NotNull final Log.Writer output) {
        Condition.INSTANCE.ensureNotNull(output, "The output may not be null");
        this.outputs.remove(output);
    }

    /**
     * Forwards the same level, message and cause to every registered writer. A writer that throws
     * ends the loop, so writers after it do not receive that message.
     */
    @Override
    public void log(@NotNull final Log.Level level, @NotNull final String message, @Nullable final Throwable cause) {
        for (Iterator<Log.Writer> iterator = this.outputs.iterator(); iterator.hasNext(); ) {
            iterator.next().log(level, message, cause);
        }
    }

}

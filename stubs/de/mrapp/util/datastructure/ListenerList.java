/*
 * Stand-in for the outside utility library de.mrapp.util, which is not part of this project: a small
 * replacement holding only the members that the library's code calls.
 */
package de.mrapp.util.datastructure;

import de.mrapp.util.Condition;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * A list of listeners. Iterating it is safe while listeners are added or removed, since each iteration
 * sees the listeners as they were when it began.
 *
 * @param <T> The type of the listeners
 */
public class ListenerList<T> implements Iterable<T> {

    /**
     * The listeners in the order they were added.
     */
    private final List<T> listeners = new CopyOnWriteArrayList<>();

    /**
     * Adds a listener.
     *
     * @param listener The listener to be added. The listener may not be null
     */
    public void add(@NotNull final T listener) {
        Condition.INSTANCE.ensureNotNull(listener, "The listener may not be null");
        listeners.add(listener);
    }

    /**
     * Adds all listeners of an iterable.
     *
     * @param listeners The listeners to be added. The iterable and its listeners may not be null
     */
    public void addAll(@NotNull final Iterable<? extends T> listeners) {
        Condition.INSTANCE.ensureNotNull(listeners, "The iterable may not be null");
        listeners.forEach(this::add);
    }

    /**
     * Removes a listener.
     *
     * @param listener The listener to be removed
     */
    public void remove(final T listener) {
        listeners.remove(listener);
    }

    @Override
    @NotNull
    public Iterator<T> iterator() {
        return listeners.iterator();
    }

}

/*
 * Stand-in for the outside utility library de.mrapp.util, which is not part of this project: a small
 * replacement holding only the members that the library's code calls.
 */
package de.mrapp.util;

import java.util.Iterator;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Provides methods for handling iterables and iterators.
 */
public final class IteratorUtil {

    /**
     * The single instance of this class.
     */
    public static final IteratorUtil INSTANCE = new IteratorUtil();

    /**
     * Creates the single instance of this class.
     */
    private IteratorUtil() {
    }

    /**
     * Creates and returns an iterable that maps the items of another iterable lazily, i.e. each item is mapped
     * when it is iterated.
     *
     * @param iterable The iterable, whose items should be mapped. The iterable may not be null
     * @param mapper   The function that maps each item. The function may not be null
     * @param <I>      The type of the given iterable's items
     * @param <O>      The type of the mapped items
     * @return The iterable that provides access to the mapped items. The iterable may not be null
     */
    @NotNull
    public <I, O> Iterable<O> createMappedIterable(@NotNull final Iterable<I> iterable,
                                                   @NotNull final Function<? super I, ? extends O> mapper) {
        Condition.INSTANCE.ensureNotNull(iterable, "The iterable may not be null");
        Condition.INSTANCE.ensureNotNull(mapper, "The mapper may not be null");
        return () -> {
            Iterator<I> iterator = iterable.iterator();
            return new Iterator<O>() {

                @Override
                public boolean hasNext() {
                    return iterator.hasNext();
                }

                @Override
                public O next() {
                    return mapper.apply(iterator.next());
                }

            };
        };
    }

}

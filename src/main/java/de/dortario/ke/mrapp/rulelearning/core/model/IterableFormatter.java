package de.dortario.ke.mrapp.rulelearning.core.model;

import de.mrapp.util.Condition;
import de.mrapp.util.datastructure.SortedArrayList;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Allows to format the items in an iterable as a string.
 *
 * @param <T> The type of the instances, the iterator provides access to
 */
public class IterableFormatter<T> implements Formatter<Iterable<? extends T>> {

    /**
     * Provides methods to configure and create {@link IterableFormatter}s.
     *
     * @param <T>         The type of the instances, the iterable formatter, which is created by the builder,
     *                    should allow to format
     * @param <BuilderType> The type of the builder itself
     */
    public static abstract class AbstractBuilder<T, BuilderType extends AbstractBuilder<T, BuilderType>>
            extends de.dortario.ke.mrapp.rulelearning.core.model.AbstractBuilder<IterableFormatter<T>, BuilderType> {

        /**
         * The prefix, which should be used by the iterable formatter for formatting an iterable.
         */
        protected String prefix = "{";

        /**
         * The suffix, which should be used by the iterable formatter for formatting an iterable.
         */
        protected String suffix = "}";

        /**
         * The comparator, which should be used by the iterable printer to sort the items in an iterable.
         */
        protected Comparator<? super T> comparator = null;

        /**
         * The separator, which should be used by the iterable formatter.
         */
        protected String separator = ", ";

        /**
         * The formatter, which should be used by the iterable formatter for formatting the iterable's
         * individual items.
         */
        protected Formatter<? super T> formatter = null;

        /**
         * Sets the prefix, which should be used by the iterable formatter for formatting an iterable.
         *
         * @param prefix The prefix as a {@link String}. The prefix may not be null
         * @return The builder itself
         */
        @NotNull
        public BuilderType setPrefix(@NotNull final String prefix) {
            // The constructor does not validate its arguments, so null has to be rejected here
            // before it can reach a built formatter.
            Condition.INSTANCE.ensureNotNull(prefix, "The prefix may not be null");
            this.prefix = prefix;
            return self();
        }

        /**
         * Sets the suffix, which should be used by the iterable formatter for formatting an iterable.
         *
         * @param suffix The suffix as a {@link String}. The suffix may not be null
         * @return The builder itself
         */
        @NotNull
        public BuilderType setSuffix(@NotNull final String suffix) {
            // Rejected here for the same reason as the prefix, because the constructor stores the
            // value unchecked.
            Condition.INSTANCE.ensureNotNull(suffix, "The suffix may not be null");
            this.suffix = suffix;
            return self();
        }

        /**
         * Sets the comparator, which should be used by the iterable printer to sort the items in an
         * iterable.
         *
         * @param comparator The comparator, which should be set, as an instance of the type {@link
         *                   Comparator} or null, if no comparator should be used
         * @return The builder itself
         */
        @NotNull
        public BuilderType setComparator(@Nullable final Comparator<? super T> comparator) {
            // Null is allowed and means that the items are not sorted, but kept in the iteration
            // order of the given iterable.
            this.comparator = comparator;
            return self();
        }

        /**
         * Sets the separator, which should be used by the iterable formatter for separating the
         * individual items in an iterable.
         *
         * @param separator The separator as a {@link String}. The separator may not be null
         * @return The builder itself
         */
        @NotNull
        public BuilderType setSeparator(@NotNull String separator) {
            // An empty separator is allowed and makes the formatted items follow each other
            // directly.
            Condition.INSTANCE.ensureNotNull(separator, "The separator may not be null");
            this.separator = separator;
            return self();
        }

        /**
         * Sets the formatter, which should be used by the iterable formatter for formatting the
         * iterable's individual items.
         *
         * @param formatter The formatter, which should be set, as an instance of the type {@link
         *                  Formatter} or null, if no formatter should be used
         * @return The builder itself
         */
        @NotNull
        public BuilderType setFormatter(@Nullable final Formatter<? super T> formatter) {
            // Null is allowed and means that each item's toString method is used instead of a
            // custom formatter.
            this.formatter = formatter;
            return self();
        }

    }

    /**
     * Provides methods to configure and create {@link IterableFormatter}s.
     */
    public static class Builder<T> extends AbstractBuilder<T, IterableFormatter.Builder<T>> {

        /**
         * Creates a new {@link IterableFormatter.Builder}, which allows to configure and create
         * instances of the class {@link IterableFormatter}. Per default, items are surrounded with curly brackets.
         */
        public Builder() {
            // No additional initialization needed
        }

        /**
         * Creates a new instance of the class {@link IterableFormatter}, which allows to format items
         * in an iterable.
         *
         * @return The instance that has been created
         */
        @NotNull
        public IterableFormatter<T> build() {
            // The current field values are passed to the new instance, so changing the builder
            // afterwards does not affect formatters that have already been built. The comparator
            // and formatter objects are shared, not copied.
            return new IterableFormatter<>(prefix, suffix, comparator, separator, formatter);
        }

    }

    /**
     * The prefix, which should be used by the iterable formatter for formatting an iterable.
     */
    private final String prefix;

    /**
     * The suffix, which should be used by the iterable formatter for formatting an iterable.
     */
    private final String suffix;

    /**
     * The comparator, which should be used by the iterable printer to sort the items in an iterable.
     */
    private final Comparator<? super T> comparator;

    /**
     * The separator, which should be used by the iterable formatter.
     */
    private final String separator;

    /**
     * The formatter, which should be used by the iterable formatter for formatting the iterable's
     * individual items.
     */
    private final Formatter<? super T> formatter;

    /**
     * Iterates the items in a specific iterable and returns an iterable that provides access to the
     * iterated items in an ordered way. If no comparator is available, the original iterable is
     * returned unmodified.
     *
     * @param iterable An iterable providing access to the items that should be iterated. The iterable
     *                 may not be null
     * @return An iterable that provides access to the iterated items in an ordered way or the original
     * iterable, if no comparator is available. The iterable may not be null
     */
    @NotNull
    private Iterable<? extends T> sort(@NotNull final Iterable<? extends T> iterable) {
        if (comparator != null) {
            List<T> sortedList = new SortedArrayList<>(comparator);
            // The iterable is traversed exactly once here and its items are copied into a new list
            // built with the comparator, so the caller's iterable is never reordered, and format
            // then iterates only the copy.
            iterable.forEach(sortedList::add);
            return sortedList;
        } else {
            // Without a comparator the items keep the iteration order of the given iterable, which
            // format then traverses once.
            return iterable;
        }
    }

    /**
     * Formats an individual item. If no formatter is available, the item's "toString()"-method is
     * invoked, instead.
     *
     * @param item The item, which should be formatted, as an instance of the generic type T or null, if no
     *             item is available
     * @return A string, which corresponds to the formatted item, as a {@link String}. The string may not
     * be null, may be empty though
     */
    @NotNull
    private String formatItem(@Nullable final T item) {
        // Null items never reach the custom formatter, whose parameter is declared not null; they
        // are rendered as "null" by Objects.toString, as is every item when no formatter is set.
        if (item == null || formatter == null) {
            return Objects.toString(item);
        } else {
            return formatter.format(item);
        }
    }

    /**
     * Creates a new iterable formatter, which allows to format items in an iterable.
     *
     * @param prefix     The prefix, which should be used by the iterable formatter for formatting an
     *                   iterable, as a {@link String}. The prefix may not be null
     * @param suffix     The suffix, which should be used by the iterable formatter for formatting the
     *                   iterable, as a {@link String}. The suffix may not be null
     * @param comparator The comparator, which should be used by the iterable printer to sort the items in an
     *                   iterable, as an instance of the type {@link Comparator} or null, if no comparator
     *                   should be used
     * @param separator  The separator, which should be used by the iterable formatter, as a {@link
     *                   String}. The separator may not be null, may be empty though
     * @param formatter  The formatter, which should be used by the iterable formatter for formatting the
     *                   iterable's individual items, as an instance of the type {@link Formatter} or null,
     *                   if the items' "toString()"-method should be used
     */
    protected IterableFormatter(@NotNull final String prefix, @NotNull final String suffix,
                                @Nullable final Comparator<? super T> comparator,
                                @NotNull final String separator,
                                @Nullable final Formatter<? super T> formatter) {
        // No null checks are performed here, so subclasses calling this constructor must pass
        // non-null prefix, suffix and separator themselves. A null string would be appended by
        // StringBuilder as the text "null".
        this.prefix = prefix;
        this.suffix = suffix;
        this.comparator = comparator;
        this.separator = separator;
        this.formatter = formatter;
    }

    /**
     * @see Formatter#format(Object)
     */
    @NotNull
    @Override
    public String format(@NotNull final Iterable<? extends T> iterable) {
        StringBuilder stringBuilder = new StringBuilder();
        // The prefix and suffix are written regardless of the number of items, so an empty
        // iterable yields just "{}" with the defaults.
        stringBuilder.append(prefix);
        Iterable<? extends T> sortedIterable = sort(iterable);
        Iterator<? extends T> iterator = sortedIterable.iterator();

        while (iterator.hasNext()) {
            T item = iterator.next();
            // A null item is allowed here, because formatItem handles null itself instead of
            // passing it on.
            stringBuilder.append(formatItem(item));

            // The separator is only written between two items, never after the last one. With the
            // defaults, items a, b and c give "{a, b, c}", and a single item a gives "{a}".
            if (iterator.hasNext()) {
                stringBuilder.append(separator);
            }
        }

        stringBuilder.append(suffix);
        return stringBuilder.toString();
    }

}

package de.dortario.ke.mrapp.rulelearning.core.logging;

import de.mrapp.util.Condition;
import de.mrapp.util.datastructure.SortedArrayList;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides functionality to convert the items of an iterable into a human readable string.
 *
 * @param <T> The type of the iterable, whose items should be converted into a human readable string
 * @param <I> The type of the iterable's items
 */
public class IterableFormatter<T extends Iterable<I>, I> implements Formatter<T> {

    /**
     * An abstract base class for all builders that allow to create instances of the class {@link
     * IterableFormatter}.
     *
     * @param <F>           The type of the objects that are managed by the builder
     * @param <I>           The type of the iterable's items
     * @param <BuilderType> The type of the builder itself
     */
    public static abstract class AbstractBuilder<F extends Formatter<?>, I, BuilderType extends AbstractBuilder<F, I, BuilderType>>
            extends de.dortario.ke.mrapp.rulelearning.core.model.AbstractBuilder<F, BuilderType> {

        /**
         * The prefix that is contained by the created formatter.
         */
        protected String prefix = "{";

        /**
         * The suffix that is contained by the created formatter.
         */
        protected String suffix = "}";

        /**
         * The comparator that is used for sorting the iterables.
         */
        protected Comparator<I> comparator = null;

        /**
         * The separator that is contained by the created formatter.
         */
        protected String separator = ", ";

        /**
         * The formatter that is contained by the created formatter.
         */
        protected Formatter<I> formatter = null;

        /**
         * Sets the prefix that should be used by the formatter to be created.
         *
         * @param prefix The prefix that should be used by the formatter to be created as a {@link String}.
         *               The prefix may not be null
         * @return The builder itself as an instance of the generic type {@code BuilderType}. The builder
         * may not be null
         */
        @NotNull
        public BuilderType setPrefix(@NotNull final String prefix) {
            // Defaults are "{", "}" and ", " with no comparator and no formatter. The setters
            // reject null strings because the formatter's constructor performs no checks of its
            // own.
            Condition.INSTANCE.ensureNotNull(prefix, "The prefix may not be null");
            this.prefix = prefix;
            // self() returns the concrete builder type so that calls can be chained on subclasses
            // without casting.
            return self();
        }

        /**
         * Sets the suffix that should be used by the formatter to be created.
         *
         * @param suffix The suffix that should be used by the formatter to be created as a {@link String}.
         *               The suffix may not be null
         * @return The builder itself as an instance of the generic type {@code BuilderType}. The builder
         * may not be null
         */
        @NotNull
        public BuilderType setSuffix(@NotNull final String suffix) {
            Condition.INSTANCE.ensureNotNull(suffix, "The suffix may not be null");
            this.suffix = suffix;
            return self();
        }

        /**
         * Sets the comparator that should be used for sorting the iterables.
         *
         * @param comparator The {@link Comparator} that should be used or null, if the items should not be
         *                   sorted
         * @return The builder itself as an instance of the generic type {@code BuilderType}. The builder
         * may not be null
         */
        @NotNull
        public BuilderType setComparator(@Nullable final Comparator<I> comparator) {
            // Null is allowed and means that items are written in the iterable's own iteration
            // order.
            this.comparator = comparator;
            return self();
        }

        /**
         * Sets the separator that should be used to separate the iterable's items.
         *
         * @param separator The separator to be used as a {@link String}. The separator may not be null
         * @return The builder itself as an instance of the generic type {@code BuilderType}. The builder
         * may not be null
         */
        @NotNull
        public BuilderType setSeparator(@NotNull final String separator) {
            Condition.INSTANCE.ensureNotNull(separator, "The separator may not be null");
            this.separator = separator;
            return self();
        }

        /**
         * Sets the formatter to be used for converting the values of the iterable's items into a human
         * readable string.
         *
         * @param formatter The formatter to be set or null, if a default formatter, which simply converts
         *                  objects into a strings via {@link Objects#toString(Object)}, should be used
         * @return The builder itself as an instance of the generic type {@code BuilderType}. The builder
         * may not be null
         */
        @NotNull
        public BuilderType setFormatter(@Nullable final Formatter<I> formatter) {
            // Null is allowed; items are then converted via Objects.toString.
            this.formatter = formatter;
            return self();
        }

    }

    /**
     * Allows to create instances of the class {@link IterableFormatter}.
     * <p>
     * The following example illustrates how an instance of the class {@link IterableFormatter} is
     * created by using a builder:
     * <pre><code>IterableFormatter.{@literal <}{@literal ?}, {@literal ?}{@literal >}Builder().build();</code></pre>
     *
     * @param <T> The type of the iterable, whose items should be converted into a human readable
     *            string
     * @param <I> The type of the iterable's items
     */
    public static class Builder<T extends Iterable<I>, I>
            extends AbstractBuilder<IterableFormatter<T, I>, I, Builder<T, I>> {

        @Override
        @NotNull
        public IterableFormatter<T, I> build() {
            // Each call creates a new formatter from the builder's current settings, so later
            // changes to the builder do not affect formatters already built.
            return new IterableFormatter<>(prefix, suffix, comparator, separator, formatter);
        }

    }

    /**
     * The prefix that is contained in the formatted string.
     */
    private final String prefix;

    /**
     * The suffix that is contained in the formatted string.
     */
    private final String suffix;

    /**
     * A comparator that is used for sorting the iterables.
     */
    private final Comparator<I> comparator;

    /**
     * The separator that is used to separate the iterable's items.
     */
    private final String separator;

    /**
     * The formatter that is used for formatting the value of the iterator's items.
     */
    private final Formatter<I> formatter;

    /**
     * Sorts a a given iterable by using the comparator that has been set.
     *
     * @param iterable The iterable that should be sorted. The iterable may not be null
     * @return The sorted iterable as an instance of the type {@link Iterable}. The iterable may not be
     * null
     */
    @NotNull
    private Iterable<? extends I> sort(@NotNull final Iterable<? extends I> iterable) {
        // Items are copied into a list kept ordered by the comparator, leaving the given iterable
        // unmodified. This copy is made on every call to format. Without a comparator the iterable
        // is returned as is.
        if (comparator != null) {
            List<I> sortedList = new SortedArrayList<>(comparator);
            iterable.forEach(sortedList::add);
            return sortedList;
        } else {
            return iterable;
        }
    }

    /**
     * Creates and returns a human readable string, which corresponds to a specific iterable item.
     *
     * @param item The iterable item to be formatted or null
     * @return The string, which corresponds to the given value, as an instance of the type {@link
     * String}. The string may not be null
     */
    @NotNull
    private String formatItem(@Nullable final I item) {
        // Null items never reach the custom formatter and are always rendered as "null".
        if (item != null && formatter != null) {
            return formatter.format(item);
        } else {
            return Objects.toString(item);
        }
    }

    /**
     * Creates a new formatter that provides functionality to convert the items of an iterable into a
     * human readable string.
     *
     * @param prefix    The prefix that should be contained in the formatted string. The prefix may not
     *                  be null
     * @param suffix    The suffix that should be contained in the formatted string. The suffix may not
     *                  be null
     * @param comparator A comparator that should be used for sorting the iterables or null, if the
     *                  items should not be sorted
     * @param separator A separator that should be used to separate the iterable's items. The separator
     *                  may not be null
     * @param formatter A formatter to be used for converting the value of the iterable's items into a
     *                  human readable string or null, if a default formatter, which simply converts
     *                  objects into strings via {@link Objects#toString(Object)}, should be used
     */
    protected IterableFormatter(@NotNull final String prefix, @NotNull final String suffix,
                                @Nullable final Comparator<I> comparator,
                                @NotNull final String separator,
                                @Nullable final Formatter<I> formatter) {
        // No null checks here; the builder setters are what keep prefix, suffix and separator
        // non-null.
        this.prefix = prefix;
        this.suffix = suffix;
        this.comparator = comparator;
        this.separator = separator;
        this.formatter = formatter;
    }

    /**
     * Returns the prefix that is used in the formatted string.
     *
     * @return The prefix that is used in the formatted string as a {@link String}. The string may
     * not be null
     */
    @NotNull
    public String getPrefix() {
        return prefix;
    }

    /**
     * Returns the suffix that is used in the formatted string.
     *
     * @return The suffix that is used in the formatted string as a {@link String}. The string may not
     * be null
     */
    @NotNull
    public String getSuffix() {
        return suffix;
    }

    /**
     * Returns the separator that is used to separate the iterable's items in the formatted string.
     *
     * @return The separator that is used to separate the iterable's items in the formatted string as a
     * {@link String}. The string may not be null
     */
    @NotNull
    public String getSeparator() {
        return separator;
    }

    /**
     * Returns the comparator that is used for sorting the iterables.
     *
     * @return The comparator that is used for sorting the iterables as an instance of the type {@link
     * Comparator} or null, if the items are not sorted
     */
    @Nullable
    public Comparator<I> getComparator() {
        return comparator;
    }

    /**
     * Returns the formatter that is used for formatting the value of the iterator's items.
     *
     * @return The formatter that is used for formatting the value of the iterator's items as an
     * instance of the type {@link Formatter} or null, if a default formatter is used
     */
    @Nullable
    public Formatter<I> getFormatter() {
        return formatter;
    }

    @Override
    @NotNull
    public String format(@NotNull final T iterable) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(prefix);
        Iterable<? extends I> sortedIterable = sort(iterable);
        Iterator<? extends I> iterator = sortedIterable.iterator();

        while (iterator.hasNext()) {
            I next = iterator.next();
            stringBuilder.append(formatItem(next));

            // The separator is written only between items. For example, items 1, 2 and 3 with the
            // defaults give "{1, 2, 3}", and an empty iterable gives "{}".
            if (iterator.hasNext()) {
                stringBuilder.append(separator);
            }
        }

        stringBuilder.append(suffix);
        return stringBuilder.toString();
    }

}

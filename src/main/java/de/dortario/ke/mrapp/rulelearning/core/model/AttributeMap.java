package de.dortario.ke.mrapp.rulelearning.core.model;

import de.mrapp.util.Condition;
import de.mrapp.util.IteratorUtil;
import de.dortario.ke.mrapp.rulelearning.core.logging.IterableFormatter;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.Comparator;
import java.util.Map;
import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A map that associates attributes with values.
 */
public interface AttributeMap extends Iterable<Integer>, Serializable {

    /**
     * A formatter that formats {@link AttributeMap}s.
     *
     * @param <T> The type of the maps that should be formatted
     */
    class Formatter<T extends AttributeMap> implements de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<T> {

        /**
         * A builder that allows to configure the behavior of {@link Formatter}s.
         *
         * @param <F>           The type of the formatter to be built
         * @param <BuilderType> The type of the builder itself
         */
        public static abstract class AbstractBuilder<
                F extends de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<?>,
                BuilderType extends AbstractBuilder<F, BuilderType>>
                extends IterableFormatter.AbstractBuilder<F, Map.Entry<Integer, Double>, BuilderType> {

            /**
             * Creates a new builder that allows to configure the behavior of {@link Formatter}s.
             */
            public AbstractBuilder() {
                // Entries are sorted by attribute index by default, so the output does not depend
                // on the map's iteration order. A null comparator leaves them unsorted.
                setComparator(Comparator.comparingInt(Map.Entry::getKey));
            }

        }

        /**
         * A builder that allows to configure the behavior of {@link Formatter}s.
         *
         * @param <T> The type of the maps that should be formatted
         */
        public static class Builder<T extends AttributeMap>
                extends AbstractBuilder<Formatter<T>, Builder<T>> {

            @Override
            @NotNull
            public Formatter<T> build() {
                // Passes the builder's settings as they are at this call, so setters called after
                // build() do not affect the returned formatter.
                return new Formatter<>(prefix, suffix, comparator, separator, formatter);
            }

        }

        /**
         * Does the actual work: every AttributeMap is formatted as an iterable of index/value
         * entries.
         */
        private final de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<Iterable<Map.Entry<Integer, Double>>> formatter;

        /**
         * Formats the entries of the map that should be formatted.
         *
         * @param entries The entries of the map that should be formatted represented as a {@link Iterable} over objects of
         *                type {@link Map.Entry}
         * @return A textual representation of the given map as an instance of the class {@link String}
         */
        @NotNull
        protected String formatEntries(@NotNull final Iterable<Map.Entry<Integer, Double>> entries) {
            return formatter.format(entries);
        }

        /**
         * Creates a new formatter that formats {@link AttributeMap}s.
         *
         * @param prefix     The prefix of the string, which contains the formatted string, as a {@link String}. The prefix
         *                   may not be null
         * @param suffix     The suffix of the string, which contains the formatted string, as a {@link String}. The suffix
         *                   may not be null
         * @param comparator The comparator that should be used to sort the entries in the resulting string or null, if
         *                   the entries should not be sorted
         * @param separator  The separator between the formatted entries as a {@link String}. The separator may not be
         *                   null
         * @param formatter  The formatter that should be used to format the attribute map entries or null, if the map
         *                   should be formatted automatically
         */
        protected Formatter(@NotNull final String prefix, @NotNull final String suffix,
                            @Nullable final Comparator<Map.Entry<Integer, Double>> comparator,
                            @NotNull final String separator,
                            @Nullable final de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<Map.Entry<Integer, Double>> formatter) {
            // Prefix, suffix, separator, comparator and entry formatter all go to an
            // IterableFormatter; this class only turns a map into entries.
            this.formatter = new IterableFormatter.Builder<Iterable<Map.Entry<Integer, Double>>, Map.Entry<Integer, Double>>()
                    .setPrefix(prefix).setSuffix(suffix).setComparator(comparator).setSeparator(separator)
                    .setFormatter(formatter).build();
        }

        @Override
        @NotNull
        public String format(@NotNull final T attributeMap) {
            // Each attribute index is paired with its value from getValue. Example: indices 0 and
            // 2 with values 1.5 and 3.0 become the entries (0, 1.5) and (2, 3.0).
            Iterable<Map.Entry<Integer, Double>> iterable = IteratorUtil.INSTANCE.createMappedIterable(attributeMap,
                    attributeIndex -> new AbstractMap.SimpleImmutableEntry<>(attributeIndex, attributeMap.getValue(attributeIndex)));
            return formatEntries(iterable);
        }

    }

    /**
     * Returns whether the map is empty or not.
     *
     * @return True, if the map is empty, false otherwise
     */
    default boolean isEmpty() {
        // Relies on size() alone, so implementations need not override it.
        return size() == 0;
    }

    /**
     * Returns the number of attributes that are contained in the map.
     *
     * @return The number of attributes that are contained in the map
     */
    int size();

    /**
     * Returns whether the map contains a value for a specific attribute.
     *
     * @param attribute The attribute for which a value should be retrieved. The attribute may not be null
     * @return True, if the map contains a value for the given attribute, false otherwise
     */
    default boolean contains(@NotNull final Attribute attribute) {
        return contains(attribute.getIndex());
    }

    /**
     * Returns whether the map contains a value for a specific attribute.
     *
     * @param attributeIndex The index of the attribute for which a value should be retrieved as a value of the type
     *                       {@link Integer}
     * @return True, if the map contains a value for the specific attribute, false otherwise
     */
    default boolean contains(final int attributeIndex) {
        // Presence is probed by calling getValue, so implementations must throw
        // NoSuchElementException for a missing index. Any other exception passes through to the
        // caller.
        try {
            getValue(attributeIndex);
            return true;
        } catch (NoSuchElementException e) {
            return false;
        }
    }

    /**
     * Returns the value for a specific attribute.
     *
     * @param attribute The attribute for which the value should be retrieved. The attribute may not be null
     * @return The value of the given attribute
     */
    default double getValue(@NotNull final Attribute attribute) {
        // A null attribute fails here with this message rather than when getIndex is called on it.
        Condition.INSTANCE.ensureNotNull(attribute, "The attribute may not be null");
        return getValue(attribute.getIndex());
    }

    /**
     * Returns the value for an attribute with a specific index.
     *
     * @param attributeIndex The index of the attribute for which the value should be retrieved as a value of the type
     *                       {@link Integer}
     * @return The value of the attribute with the given index
     */
    double getValue(int attributeIndex);

}

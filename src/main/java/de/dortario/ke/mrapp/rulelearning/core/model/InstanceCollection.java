package de.dortario.ke.mrapp.rulelearning.core.model;

import de.dortario.ke.mrapp.rulelearning.core.logging.IterableFormatter;

import java.io.Serializable;
import java.util.Collection;
import java.util.Comparator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A collection that contains instances.
 *
 * @param <T> The type of the instances that are contained in the collection
 */
public interface InstanceCollection<T extends Instance> extends Collection<T>, Serializable {

    /**
     * A formatter that formats {@link InstanceCollection}s based on a {@link IterableFormatter}.
     *
     * @param <T> The type of the collection that should be formatted
     * @param <I> The type of the instances that should be formatted
     */
    class Formatter<T extends Iterable<I>, I extends Instance> extends IterableFormatter<T, I> {

        /**
         * A builder that allows to configure the behavior of {@link Formatter}s.
         *
         * @param <F>           The type of the formatter to be built
         * @param <I>           The type of the instances that should be formatted
         * @param <BuilderType> The type of the builder itself
         */
        public static abstract class AbstractBuilder<
                F extends de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<?>,
                I extends Instance,
                BuilderType extends AbstractBuilder<F, I, BuilderType>>
                extends IterableFormatter.AbstractBuilder<F, I, BuilderType> {

            /**
             * Creates a new builder that allows to configure the behavior of {@link Formatter}s.
             */
            public AbstractBuilder() {
                // Each instance goes on its own line: instances are separated by a comma, a line
                // break and one space, e.g. "a,\n b". Subclass builders can still change it with
                // setSeparator.
                setSeparator(",\n ");
            }

        }

        /**
         * A builder that allows to configure the behavior of {@link Formatter}s.
         *
         * @param <T> The type of the collection that should be formatted
         * @param <I> The type of the instances that should be formatted
         */
        public static class Builder<T extends Iterable<I>, I extends Instance>
                extends AbstractBuilder<Formatter<T, I>, I, Builder<T, I>> {

            @Override
            @NotNull
            public Formatter<T, I> build() {
                // Hands over the builder's current prefix, suffix, comparator, separator and
                // element formatter. A null element formatter means instances are formatted
                // automatically, as the constructor states.
                return new Formatter<>(prefix, suffix, comparator, separator, formatter);
            }

        }

        /**
         * Creates a new formatter that formats collections of {@link Instance}s.
         *
         * @param prefix     The prefix of the string, which contains the formatted string, as a {@link String}. The prefix
         *                   may not be null
         * @param suffix     The suffix of the string, which contains the formatted string, as a {@link String}. The suffix
         *                   may not be null
         * @param comparator The comparator that should be used to sort the instances in the resulting string or null, if
         *                   the instances should not be sorted
         * @param separator  The separator between the formatted values as a {@link String}. The separator may not be null
         * @param formatter  The formatter that should be used to format the elements of type {@code I} or null, if the
         *                   values should be formatted automatically
         */
        protected Formatter(@NotNull final String prefix, @NotNull final String suffix,
                            @Nullable final Comparator<I> comparator, @NotNull final String separator,
                            @Nullable final de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<I> formatter) {
            // All formatting is done by IterableFormatter; this class only supplies defaults and
            // narrows the element type to Instance.
            super(prefix, suffix, comparator, separator, formatter);
        }

    }

}

package de.dortario.ke.mrapp.rulelearning.core.model.rules;

import de.dortario.ke.mrapp.rulelearning.core.logging.IterableFormatter;

import java.io.Serializable;
import java.util.Collection;
import java.util.Comparator;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An abstract base class for all rule collections.
 *
 * @param <T>
 *         The type of the rules, the collection contains
 */
public abstract class RuleCollection<T extends Rule> implements Proposition<T>, Collection<T>, Serializable {

    /**
     * A formatter that can be used to convert {@link RuleCollection}s to string representations.
     *
     * @param <T>
     *         The type of the rule collection to be formatted
     * @param <I>
     *         The type of the rules, the rule collection contains
     */
    public static class Formatter<T extends RuleCollection<I>, I extends Rule> extends IterableFormatter<T, I> {

        /**
         * An abstract builder that allows to create new instances of the class {@link Formatter}.
         *
         * @param <F>
         *         The type of the formatter
         * @param <I>
         *         The type of the rules, the formatter supports
         * @param <BuilderType>
         *         The type of the builder itself
         */
        public static abstract class AbstractBuilder<F extends de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<?>, I extends Rule, BuilderType extends AbstractBuilder<F, I, BuilderType>>
                extends IterableFormatter.AbstractBuilder<F, I, BuilderType> {

            /**
             * The formatter that is used to format the default prediction of the rule collection.
             */
            protected de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<Head> defaultPredictionFormatter = null;

            /**
             * Creates a new builder that allows to create new instances of the class {@link Formatter}.
             */
            public AbstractBuilder() {
                // By default each rule starts on a new line indented by one space. Calling
                // setSeparator afterwards overrides this.
                setSeparator(",\n ");
            }

            /**
             * Sets the formatter that should be used to format the default prediction of the rule collection.
             *
             * @param defaultPredictionFormatter
             *         The formatter, which should be set, as an instance of the type {@link
             *         de.dortario.ke.mrapp.rulelearning.core.logging.Formatter} or null, if the default formatter should be used
             * @return The builder itself
             */
            @NotNull
            public BuilderType setDefaultRuleFormatter(
                    @Nullable final de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<Head> defaultPredictionFormatter) {
                this.defaultPredictionFormatter = defaultPredictionFormatter;
                return self();
            }

        }

        /**
         * A builder that allows to create new instances of the class {@link Formatter}.
         *
         * @param <T>
         *         The type of the rule collection to be formatted
         * @param <I>
         *         The type of the rules, the rule collection contains
         */
        public static class Builder<T extends RuleCollection<I>, I extends Rule> extends AbstractBuilder<Formatter<T, I>, I, Builder<T, I>> {

            @Override
            @NotNull
            public Formatter<T, I> build() {
                // Takes the builder's current settings. The suffix given here is the plain suffix,
                // and format() adds the default prediction to it.
                return new Formatter<>(prefix, suffix, comparator, separator, formatter, defaultPredictionFormatter);
            }

        }

        /**
         * The formatter, which should be used to format the default prediction of the rule collection.
         */
        private de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<Head> defaultPredictionFormatter;

        /**
         * The builder, which is used to create the underlying formatter.
         */
        private final IterableFormatter.Builder<T, I> formatterBuilder;

        /**
         * Formats the default prediction of a specific rule collection.
         *
         * @param defaultPrediction
         *         The default prediction, which should be formatted, as an instance of the type {@link Head}. The default prediction may not be
         *         null
         * @return A textual representation of the given default prediction as an instance of the type {@link String}. The string may not be
         * null
         */
        @NotNull
        protected String formatDefaultPrediction(@NotNull final Head defaultPrediction) {
            if (defaultPredictionFormatter != null) {
                return defaultPredictionFormatter.format(defaultPrediction);
            }

            // Without a dedicated formatter, the default prediction is shown as a rule with an
            // empty body, as "prediction <- {}".
            return defaultPrediction + " <- {}";
        }

        /**
         * Creates a new formatter that can be used to convert {@link RuleCollection}s to string representations.
         *
         * @param prefix
         *         The prefix to be used, as an instance of the class {@link String}. The prefix may not be null
         * @param suffix
         *         The suffix to be used, as an instance of the class {@link String}. The suffix may not be null
         * @param comparator
         *         The comparator, which should be used to sort the rules, as an instance of the type {@link Comparator} or null, if the
         *         rules' default order should be used
         * @param separator
         *         The separator, which should be printed between the given elements, as an instance of the type {@link String}. The separator
         *         may not be null
         * @param formatter
         *         The formatter, which should be used to format the rules, as an instance of the type {@link
         *         de.dortario.ke.mrapp.rulelearning.core.logging.Formatter} or null, if the default formatter should be used
         * @param defaultPredictionFormatter
         *         The formatter, which should be used to format the default prediction, as an instance of the type {@link
         *         de.dortario.ke.mrapp.rulelearning.core.logging.Formatter} or null, if the default formatter should be used
         */
        protected Formatter(@NotNull final String prefix, @NotNull final String suffix, @Nullable final Comparator<I> comparator,
                            @NotNull final String separator, @Nullable final de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<I> formatter,
                            @Nullable final de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<Head> defaultPredictionFormatter) {
            // The superclass keeps the plain prefix, suffix and separator. format() reads the
            // suffix and separator back from it on every call.
            super(prefix, suffix, comparator, separator, formatter);
            this.defaultPredictionFormatter = defaultPredictionFormatter;
            // This builder mirrors every setting except the suffix, which format() sets anew for
            // each collection.
            formatterBuilder = new IterableFormatter.Builder<T, I>().setPrefix(prefix).setComparator(comparator).setSeparator(separator)
                    .setFormatter(formatter);
        }

        @NotNull
        @Override
        public String format(@NotNull final T ruleCollection) {
            // The default prediction is always printed, even for an empty collection, and it
            // always comes last, after the rules.
            String defaultPrediction = formatDefaultPrediction(ruleCollection.getDefaultPrediction());
            // The separator goes in front of the default prediction only when rules precede it.
            // For two rules r1 and r2 the result is prefix + "r1,\n r2,\n " + default + suffix.
            // For an empty collection it is prefix + default + suffix.
            String suffix = (!ruleCollection.isEmpty() ? getSeparator() : "") + defaultPrediction + getSuffix();
            // Each call overwrites the suffix on the shared builder before building the formatter.
            formatterBuilder.setSuffix(suffix);
            IterableFormatter<T, I> formatter = formatterBuilder.build();
            return formatter.format(ruleCollection);
        }

    }

    /**
     * An auto-generated version identifier, which allows to match persisted instances of the class to the current version.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The prediction to be used by default if none of the rules match.
     */
    private final Head defaultPrediction;

    /**
     * Creates a new rule collection.
     *
     * @param defaultPrediction
     *         The default prediction as an instance of the class {@link Head}. The default prediction may not be null
     */
    public RuleCollection(@NotNull final Head defaultPrediction) {
        // Checked here, so getDefaultPrediction() never returns null.
        de.mrapp.util.Condition.INSTANCE.ensureNotNull(defaultPrediction, "The default prediction may not be null");
        this.defaultPrediction = defaultPrediction;
    }

    /**
     * Returns the prediction, which is used by default if none of the existing rules match.
     *
     * @return The prediction, which is used by default if none of the existing rules match, as an instance of the class {@link Head}. The
     * prediction may not be null
     */
    @NotNull
    public Head getDefaultPrediction() {
        return defaultPrediction;
    }

    @Override
    public int hashCode() {
        // Only the default prediction takes part at this level. Subclasses add their contents to
        // hashCode and equals.
        return Objects.hash(defaultPrediction);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // Comparing exact classes lets subclasses cast the other object once this method returns
        // true.
        if (obj.getClass() != getClass()) {
            return false;
        }

        RuleCollection<?> other = (RuleCollection<?>) obj;

        if (!defaultPrediction.equals(other.defaultPrediction)) {
            return false;
        }

        return true;
    }

}

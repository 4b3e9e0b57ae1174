package de.dortario.ke.mrapp.rulelearning.core.model;

import de.mrapp.util.Condition;
import de.dortario.ke.mrapp.rulelearning.core.logging.PropertyConcatenation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An instance that is contained in a dataset. Each instance consists of features given as attribute values, a ground
 * truth, a weight and an id.
 */
public interface Instance extends AttributeMap, Weighted, Identifiable<Long>, Comparable<Instance> {

    /**
     * A formatter that formats {@link Instance}s.
     *
     * @param <T> The type of the instances that should be formatted
     */
    class Formatter<T extends Instance> implements de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<T> {

        /**
         * A builder that allows to configure the behavior of {@link Formatter}s.
         *
         * @param <F>           The type of the formatter to be built
         * @param <BuilderType> The type of the builder itself
         */
        public static abstract class AbstractBuilder<
                F extends de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<?>,
                BuilderType extends AbstractBuilder<F, BuilderType>>
                extends de.dortario.ke.mrapp.rulelearning.core.model.AbstractBuilder<F, BuilderType> {

            /**
             * The builder that is used to create the {@link PropertyConcatenation} that is used to format the properties
             * of instances.
             */
            protected de.dortario.ke.mrapp.rulelearning.core.model.Builder<PropertyConcatenation> propertyConcatenationBuilder;

            /**
             * The formatter that is used to format an instance's features.
             */
            protected de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<AttributeMap> featureFormatter;

            /**
             * The formatter that is used to format an instance's ground truth.
             */
            protected de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<AttributeMap> groundTruthFormatter;

            /**
             * Creates a new builder that allows to configure the behavior of {@link Formatter}s.
             */
            public AbstractBuilder() {
                // The default builder is configured with setIncludeNullValues(false). This matters
                // for the id, which is null until an InstanceSet assigns one.
                this.propertyConcatenationBuilder = new PropertyConcatenation.Builder().setIncludeNullValues(false);
            }

            /**
             * Sets the builder that should be used to create the {@link PropertyConcatenation} that is used to format the
             * properties of instances.
             *
             * @param propertyConcatenationBuilder A builder that allows to configure the formatter that should be created.
             *                                     The builder may not be null
             * @return The builder itself
             */
            @NotNull
            public BuilderType setPropertyConcatenationBuilder(
                    @NotNull final de.dortario.ke.mrapp.rulelearning.core.model.Builder<PropertyConcatenation> propertyConcatenationBuilder) {
                // Unlike the formatter setters, null is rejected here because format() calls
                // build() on this builder.
                Condition.INSTANCE.ensureNotNull(propertyConcatenationBuilder, "The builder may not be null");
                this.propertyConcatenationBuilder = propertyConcatenationBuilder;
                return self();
            }

            /**
             * Sets the formatter that should be used to format an instance's features.
             *
             * @param featureFormatter The formatter that should be set or null, if the features should be formatted
             *                         automatically
             * @return This builder
             */
            @NotNull
            public BuilderType setFeatureFormatter(
                    @Nullable final de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<AttributeMap> featureFormatter) {
                // Null is accepted and falls back to the default AttributeMap formatter in
                // formatAttributeMap.
                this.featureFormatter = featureFormatter;
                return self();
            }

            /**
             * Sets the formatter that should be used to format an instance's ground truth.
             *
             * @param groundTruthFormatter The formatter that should be set or null, if the ground truth should be formatted
             *                             automatically
             * @return This builder
             */
            @NotNull
            public BuilderType setGroundTruthFormatter(
                    @Nullable final de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<AttributeMap> groundTruthFormatter) {
                // Null is allowed here as well; see formatAttributeMap.
                this.groundTruthFormatter = groundTruthFormatter;
                return self();
            }

        }

        /**
         * A builder that allows to configure the behavior of {@link Formatter}s.
         *
         * @param <T> The type of the instances that should be formatted
         */
        public static class Builder<T extends Instance>
                extends AbstractBuilder<Formatter<T>, Builder<T>> {

            @Override
            @NotNull
            public Formatter<T> build() {
                // The builder, not a finished PropertyConcatenation, is handed over so that each
                // format call obtains its own concatenation.
                return new Formatter<>(propertyConcatenationBuilder, featureFormatter, groundTruthFormatter);
            }

        }

        private final de.dortario.ke.mrapp.rulelearning.core.model.Builder<PropertyConcatenation> propertyConcatenationBuilder;

        private final de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<AttributeMap> featureFormatter;

        private final de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<AttributeMap> groundTruthFormatter;

        /**
         * Adds the properties to be formatted to a given {@link PropertyConcatenation}.
         *
         * @param propertyConcatenation The {@link PropertyConcatenation} the properties should be added to. The property
         *                              concatenation may not be null
         * @param instance              The instance to be formatted. The instance may not be null
         */
        protected void appendProperties(@NotNull final PropertyConcatenation propertyConcatenation,
                                        @NotNull final T instance) {
            // Fixes the output order: id, features, ground truth, weight. Subclasses override this
            // to add or reorder properties.
            propertyConcatenation.append("id", instance.getId()).append("features", formatFeatures(instance))
                    .append("groundTruth", formatGroundTruth(instance.getGroundTruth()))
                    .append("weight", instance.getWeight());
        }

        /**
         * Formats the features, which are contained in a specific instance.
         *
         * @param instance The instance that contains the features that should be formatted. The instance may not be null
         * @return A textual representation of the given features as an instance of the class {@link String}
         */
        @NotNull
        protected String formatFeatures(@NotNull final T instance) {
            // The instance itself is the feature map, since Instance extends AttributeMap; its
            // ground truth is formatted separately.
            return formatAttributeMap(instance, featureFormatter);
        }

        /**
         * Formats the ground truth of an instance.
         *
         * @param groundTruth The ground truth that should be formatted. The ground truth may not be null
         * @return A textual representation of the given ground truth as an instance of the class {@link String}
         */
        @NotNull
        protected String formatGroundTruth(@NotNull final GroundTruth groundTruth) {
            return formatAttributeMap(groundTruth, groundTruthFormatter);
        }

        /**
         * Formats a specific attribute map.
         *
         * @param attributeMap The attribute map to be formatted. The attribute map may not be null
         * @param formatter    The formatter that should be used to format the given attribute map or null, if the attribute
         *                     map should be formatted automatically
         * @return A textual representation of the given attribute map as an instance of the class {@link String}
         */
        @NotNull
        protected String formatAttributeMap(@NotNull final AttributeMap attributeMap,
                                            @Nullable final de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<AttributeMap> formatter) {
            // A configured formatter takes precedence. Otherwise a default formatter is built on
            // every call, which sorts entries by attribute index.
            if (formatter != null) {
                return formatter.format(attributeMap);
            }

            return new AttributeMap.Formatter.Builder<>().build().format(attributeMap);
        }

        /**
         * Creates a new formatter that formats {@link Instance}s.
         *
         * @param propertyConcatenationBuilder A builder that allows to configure the {@link PropertyConcatenation} that is
         *                                     used to format the properties of instances. The builder may not be null
         * @param featureFormatter             A formatter that should be used to format the instance features or null, if
         *                                     the features should be formatted automatically
         * @param groundTruthFormatter         The formatter that should be used to format the ground truth or null, if the
         *                                     ground truth should be formatted automatically
         */
        protected Formatter(
                @NotNull final de.dortario.ke.mrapp.rulelearning.core.model.Builder<PropertyConcatenation> propertyConcatenationBuilder,
                @Nullable final de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<AttributeMap> featureFormatter,
                @Nullable final de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<AttributeMap> groundTruthFormatter) {
            this.propertyConcatenationBuilder = propertyConcatenationBuilder;
            this.featureFormatter = featureFormatter;
            this.groundTruthFormatter = groundTruthFormatter;
        }

        @Override
        @NotNull
        public String format(@NotNull final T instance) {
            // Obtained from the builder on each call rather than kept in a field, because
            // appendProperties adds to it.
            PropertyConcatenation propertyConcatenation = propertyConcatenationBuilder.build();
            appendProperties(propertyConcatenation, instance);
            return propertyConcatenation.toString();
        }

    }

    /**
     * Returns the instance's ground truth.
     *
     * @return The instance's ground truth as an instance of the type {@link GroundTruth}
     */
    @NotNull
    GroundTruth getGroundTruth();

    /**
     * {@inheritDoc}
     */
    @Override
    default int compareTo(@NotNull final Instance o) {
        // Instances with an id come first, ascending by id; those without an id follow and compare
        // equal among themselves. Example: ids 3, null, 1 sort as 1, 3, null.
        Long id1 = getId();
        Long id2 = o.getId();
        if (id1 != null) {
            // -1 places this instance, which has an id, before one without.
            return id2 != null ? id1.compareTo(id2) : -1;
        } else {
            return id2 != null ? 1 : 0;
        }
    }

}

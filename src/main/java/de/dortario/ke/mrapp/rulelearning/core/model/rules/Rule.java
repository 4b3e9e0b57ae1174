package de.dortario.ke.mrapp.rulelearning.core.model.rules;

import de.dortario.ke.mrapp.rulelearning.core.heuristics.ConfusionMatrix;
import de.dortario.ke.mrapp.rulelearning.core.heuristics.Measurable;
import de.dortario.ke.mrapp.rulelearning.core.logging.PropertyConcatenation;
import de.dortario.ke.mrapp.rulelearning.core.model.Identifiable;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A rule consists of a {@link Body} and a {@link Head}.
 */
public class Rule implements Proposition<Condition>, Measurable, Identifiable<Long>, Comparable<Rule>, Serializable {

    /**
     * A formatter that can be used to convert {@link Rule}s to string representations.
     *
     * @param <T>
     *         The type of the objects, the formatter supports
     */
    public static class Formatter<T extends Rule> implements de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<T> {

        /**
         * An abstract builder that allows to create new instances of the class {@link Formatter}.
         *
         * @param <F>
         *         The type of the formatter
         * @param <BuilderType>
         *         The type of the builder itself
         */
        public static abstract class AbstractBuilder<F extends de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<?>, BuilderType extends AbstractBuilder<F, BuilderType>>
                extends de.dortario.ke.mrapp.rulelearning.core.model.AbstractBuilder<F, BuilderType> {

            /** The builder, which is used to configure how properties are concatenated. */
            protected de.dortario.ke.mrapp.rulelearning.core.model.Builder<PropertyConcatenation> propertyConcatenationBuilder = new PropertyConcatenation.Builder()
                    .setIncludeNullValues(false);

            /** The formatter that is used to format the rules' bodies. */
            protected de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<Iterable<? extends Condition>> bodyFormatter;

            /** The formatter that is used to format the rules' heads. */
            protected de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<Iterable<? extends Condition>> headFormatter;

            /**
             * Sets the builder, which allows to configure how properties are concatenated.
             *
             * @param propertyConcatenationBuilder
             *         The builder, which should be set, as an instance of the type {@link PropertyConcatenation.Builder}. The builder may
             *         not be null
             * @return The builder itself
             */
            @NotNull
            public BuilderType setPropertyConcatenationBuilder(
                    @NotNull final de.dortario.ke.mrapp.rulelearning.core.model.Builder<PropertyConcatenation> propertyConcatenationBuilder) {
                // Checked here because format() later calls build() on this builder, so a null
                // value would otherwise only fail when the first rule is formatted.
                de.mrapp.util.Condition.INSTANCE.ensureNotNull(propertyConcatenationBuilder, "The builder may not be null");
                this.propertyConcatenationBuilder = propertyConcatenationBuilder;
                return self();
            }

            /**
             * Sets the formatter, which should be used to format the bodies of rules.
             *
             * @param bodyFormatter
             *         The formatter, which should be set, as an instance of the type {@link Formatter} or null, if no dedicated formatter
             *         should be used
             * @return The builder itself
             */
            @NotNull
            public BuilderType setBodyFormatter(@Nullable final de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<Iterable<? extends Condition>> bodyFormatter) {
                this.bodyFormatter = bodyFormatter;
                return self();
            }

            /**
             * Sets the formatter, which should be used to format the heads of rules.
             *
             * @param headFormatter
             *         The formatter, which should be set, as an instance of the type {@link Formatter} or null, if no dedicated formatter
             *         should be used
             * @return The builder itself
             */
            @NotNull
            public BuilderType setHeadFormatter(@Nullable final de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<Iterable<? extends Condition>> headFormatter) {
                this.headFormatter = headFormatter;
                return self();
            }

        }

        /**
         * A builder that allows to create new instances of the class {@link Formatter}.
         *
         * @param <T>
         *         The type of the rules, the formatter supports
         */
        public static class Builder<T extends Rule> extends AbstractBuilder<Formatter<T>, Builder<T>> {

            @NotNull
            @Override
            public Formatter<T> build() {
                // The formatter takes the builder's current values, so changing the builder
                // afterwards does not affect formatters it has already built.
                return new Formatter<>(propertyConcatenationBuilder, bodyFormatter, headFormatter);
            }

        }

        /**
         * The builder, which is used to create instances of the class {@link PropertyConcatenation}.
         */
        private final de.dortario.ke.mrapp.rulelearning.core.model.Builder<PropertyConcatenation> propertyConcatenationBuilder;

        /**
         * The formatter, which should be used to format the bodies of rules.
         */
        private final de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<Iterable<? extends Condition>> bodyFormatter;

        /**
         * The formatter, which should be used to format the heads of rules.
         */
        private final de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<Iterable<? extends Condition>> headFormatter;

        /**
         * Appends the properties that should be included in the string representation of a rule to a specific instance of the class {@link
         * PropertyConcatenation}.
         *
         * @param propertyConcatenation
         *         The property concatenator to be used as an instance of the class {@link PropertyConcatenation}. The property concatenator
         *         may not be null
         * @param rule
         *         The rule, which should be converted to a string, as an instance of the generic type {@link T}. The rule may not be null
         */
        protected void appendProperties(@NotNull final PropertyConcatenation propertyConcatenation, @NotNull final T rule) {
            // Passing false keeps formatting from creating a confusion matrix as a side effect. A
            // rule without an id or a matrix gives null values here, and the default concatenation
            // builder leaves these out.
            propertyConcatenation.append("id", rule.getId()).append("confusionMatrix", rule.getConfusionMatrix(false));
        }

        /**
         * Formats the body and head of a specific rule.
         *
         * @param body
         *         The body, which should be formatted, as an instance of the class {@link Body}. The body may not be null
         * @param head
         *         The head, which should be formatted, as an instance of the class {@link Head}. The head may not be null
         * @return A textual representation of the body and head as an instance of the type {@link String}. The string may neither be null
         * nor empty
         */
        @NotNull
        protected String formatBodyAndHead(@NotNull final Body body, @NotNull final Head head) {
            // The head comes first and then the body, written as "head <- body".
            return formatHead(head) + " <- " + formatBody(body);
        }

        /**
         * Formats the conditions of the body of a specific rule.
         *
         * @param body
         *         The body, whose conditions should be formatted, as an instance of the type {@link Body}. The body may not be null
         * @return A textual representation of the conditions of the body as an instance of the type {@link String}. The string may not be
         * null
         */
        @NotNull
        protected String formatBody(@NotNull final Body body) {
            return formatConditions(body, bodyFormatter);
        }

        /**
         * Formats the conditions of the head of a specific rule.
         *
         * @param head
         *         The head, whose conditions should be formatted, as an instance of the type {@link Head}. The head may not be null
         * @return A textual representation of the conditions of the head as an instance of the type {@link String}. The string may not be
         * null
         */
        @NotNull
        protected String formatHead(@NotNull final Head head) {
            return formatConditions(head, headFormatter);
        }

        /**
         * Formats the conditions of the body or head of a rule.
         *
         * @param conditions
         *         The conditions, which should be formatted, as an instance of the type {@link Iterable}. The iterable may not be null
         * @param formatter
         *         The formatter, which should be used, as an instance of the type {@link de.dortario.ke.mrapp.rulelearning.core.logging.Formatter}
         *         or null, if the default formatter should be used
         * @return A textual representation of the given conditions as an instance of the type {@link String}. The string may not be null
         */
        @NotNull
        protected String formatConditions(@NotNull final Iterable<? extends Condition> conditions,
                                          @Nullable final de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<Iterable<? extends Condition>> formatter) {
            if (formatter != null) {
                return formatter.format(conditions);
            } else {
                // Without a dedicated formatter, the conditions use their own toString().
                return Objects.toString(conditions);
            }
        }

        /**
         * Creates a new formatter that can be used to convert {@link Rule}s to string representations.
         *
         * @param propertyConcatenationBuilder
         *         The builder, which should be used to create instances of the class {@link PropertyConcatenation} as an instance of the
         *         type {@link PropertyConcatenation.Builder}. The property concatenation builder may not be null
         * @param bodyFormatter
         *         The formatter, which should be used to format the bodies of rules, as an instance of the type {@link
         *         de.dortario.ke.mrapp.rulelearning.core.logging.Formatter} or null, if the default formatter should be used
         * @param headFormatter
         *         The formatter, which should be used to format the heads of rules, as an instance of the type {@link
         *         de.dortario.ke.mrapp.rulelearning.core.logging.Formatter} or null, if the default formatter should be used
         */
        protected Formatter(
                @NotNull final de.dortario.ke.mrapp.rulelearning.core.model.Builder<PropertyConcatenation> propertyConcatenationBuilder,
                @Nullable final de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<Iterable<? extends Condition>> bodyFormatter,
                @Nullable final de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<Iterable<? extends Condition>> headFormatter) {
            this.propertyConcatenationBuilder = propertyConcatenationBuilder;
            this.bodyFormatter = bodyFormatter;
            this.headFormatter = headFormatter;
        }

        @NotNull
        @Override
        public String format(@NotNull final T rule) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(formatBodyAndHead(rule.getBody(), rule.getHead()));
            // A new concatenation is built for every call, so properties from one rule never carry
            // over to the next.
            PropertyConcatenation propertyConcatenation = propertyConcatenationBuilder.build();
            appendProperties(propertyConcatenation, rule);
            String properties = propertyConcatenation.toString();

            // The properties can be empty, for example for a rule with no id and no matrix under
            // the default builder. In that case no trailing space is added and the result is just
            // "head <- body".
            if (!properties.isEmpty()) {
                stringBuilder.append(" ");
                stringBuilder.append(properties);
            }

            return stringBuilder.toString();
        }

    }

    /**
     * An auto-generated version identifier, which allows to match persisted instances of the class to the current version.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The body of the rule.
     */
    private final Body body;

    /**
     * The head of the rule.
     */
    private final Head head;

    /**
     * The id of the rule.
     */
    private Long id = null;

    /**
     * A confusion matrix, which contains the true positives, false positives, false negatives, and true negatives with regard to the rule's
     * predictions.
     */
    private ConfusionMatrix confusionMatrix = null;

    /**
     * Creates a new rule with an empty {@link Body} and an empty {@link Head}.
     */
    public Rule() {
        this(new Body(), new Head());
    }

    /**
     * Creates a new rule that consists of a given {@link Body} and an empty {@link Head}.
     *
     * @param body
     *         The body of the rule as an instance of the class {@link Body}. The body may not be null
     */
    public Rule(@NotNull final Body body) {
        this(body, new Head());
    }

    /**
     * Creates a new rule that consists of a given {@link Head} and an empty {@link Body}.
     *
     * @param head
     *         The head of the rule as an instance of the class {@link Head}. The head may not be null
     */
    public Rule(@NotNull final Head head) {
        this(new Body(), head);
    }

    /**
     * Creates a new rule.
     *
     * @param body
     *         The body of the rule as an instance of the class {@link Body}. The body may not be null
     * @param head
     *         The head of the rule as an instance of the class {@link Head}. The head may not be null
     */
    public Rule(@NotNull final Body body, @NotNull final Head head) {
        // Both parts are checked here, so getBody() and getHead() never return null.
        de.mrapp.util.Condition.INSTANCE.ensureNotNull(body, "The body may not be null");
        de.mrapp.util.Condition.INSTANCE.ensureNotNull(head, "The head may not be null");
        this.body = body;
        this.head = head;
    }

    /**
     * Returns the body of the rule.
     *
     * @return The body of the rule as an instance of the class {@link Body}. The body may not be null
     */
    @NotNull
    public final Body getBody() {
        return body;
    }

    /**
     * Returns the head of the rule.
     *
     * @return The head of the rule as an instance of the class {@link Head}. The head may not be null
     */
    @NotNull
    public final Head getHead() {
        return head;
    }

    /**
     * With initIfNull false this may return null, and it never allocates a matrix.
     */
    public ConfusionMatrix getConfusionMatrix(boolean initIfNull) {
        // The matrix is created lazily, only on the first request that asks for initialization.
        if(initIfNull && confusionMatrix == null) confusionMatrix = new ConfusionMatrix();
        return confusionMatrix;
    }

    @Override
    @NotNull
    public ConfusionMatrix getConfusionMatrix() {
        // This getter always initializes the matrix, so it never returns null. Code that must not
        // mutate the rule, such as formatting, calls getConfusionMatrix(false) instead.
        return getConfusionMatrix(true);
    }

    @Override
    public void setId(@Nullable Long id) {
        // equals, hashCode and compareTo all depend on the id. A RuleSet keys its rules by the id
        // it assigned, so changing the id of a rule held in a set leaves that rule under its old
        // key.
        this.id = id;
    }

    @Override
    @Nullable
    public Long getId() {
        return id;
    }

    @Override
    public boolean isConjunctive() {
        // Only the body decides this. The head plays no part.
        return body.isConjunctive();
    }

    @NotNull
    @Override
    public Iterator<Condition> iterator() {
        // Iteration covers the body's conditions only, never the head's.
        return body.iterator();
    }

    // Rules are ordered by their ids; rules without an id come last
    @Override
    public int compareTo(@NotNull Rule o) {
        // Ids are in ascending order and rules without an id sort after all others. For example,
        // ids 5, null and 2 sort as 2, 5, null.
        if(id != null) {
            return o.id != null ? id.compareTo(o.id) : -1;
        }
        // Two rules without ids compare as 0, which matches equals treating them as equal.
        return o.id != null ? 1 : 0;
    }

    @Override
    public String toString() {
        // A default formatter is built on every call. Because it reads the matrix with initIfNull
        // false, toString() never changes the rule.
        Formatter<Rule> formatter = new Rule.Formatter.Builder<>().build();
        return formatter.format(this);
    }

    @Override
    public int hashCode() {
        // Only the id is hashed, so every rule without an id has the same hash code.
        return Objects.hash(id);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // Comparing exact classes means an instance of a subclass is never equal to a plain Rule
        // with the same id.
        if (obj.getClass() != getClass()) {
            return false;
        }

        Rule other = (Rule) obj;

        // Equality depends on the id alone, and body and head are ignored. Two rules with null ids
        // are equal, and so are different rules that share an id.
        if (id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!id.equals(other.id)) {
            return false;
        }

        return true;
    }

}

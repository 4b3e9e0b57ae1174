package de.dortario.ke.mrapp.rulelearning.core.model.rules;

import de.dortario.ke.mrapp.rulelearning.core.model.Attribute;

import java.util.Objects;
import java.util.function.BiFunction;

import org.jetbrains.annotations.NotNull;

/**
 * Represents a condition that corresponds to a single numeric attribute and represents the form <ul> <li><code>a_i
 * [c] v</code> with <code>[c]</code> being a numeric comparator and <code>v</code> being a numeric value.</li> </ul>
 */
public class NumericCondition extends Condition {

    /**
     * Enumeration of all available comparators.
     */
    public enum Comparator {

        /**
         * A comparator that checks, if two values are equal.
         */
        EQUAL("=", Double::equals),

        /**
         * A comparator that checks, if two values are not equal.
         */
        NOT_EQUAL("!=", (v1, v2) -> !Objects.equals(v1, v2)),

        /**
         * A comparator that checks, if an actual value is greater than an expected value.
         */
        GREATER(">", (v1, v2) -> v1 > v2),

        /**
         * A comparator that checks, if an actual value is greater than, or equal to an expected value.
         */
        GREATER_OR_EQUAL(">=", (v1, v2) -> v1 >= v2),

        /**
         * A comparator that checks, if an actual value is smaller than an expected value.
         */
        LESS("<", (v1, v2) -> v1 < v2),

        /**
         * A comparator that checks, if an actual value is smaller than, or equal to an expected value.
         */
        LESS_OR_EQUAL("<=", (v1, v2) -> v1 <= v2);

        /**
         * A textual representation of the comparator, e.g. ">".
         */
        private final String symbol;

        /**
         * A bifunction, which provides an implementation of the comparator.
         */
        private final BiFunction<Double, Double, Boolean> comparator;

        /**
         * Creates a new comparator.
         *
         * @param symbol     A textual representation of the comparator, e.g. ">". The symbol may not be null
         * @param comparator A bifunction, which provides an implementation of the comparator as an instance of the type
         *                   {@link BiFunction}. The bifunction may not be null
         */
        Comparator(@NotNull final String symbol, @NotNull final BiFunction<Double, Double, Boolean> comparator) {
            // Symbol and implementation are fixed per constant and are not null-checked here.
            this.symbol = symbol;
            this.comparator = comparator;
        }

        /**
         * Tests an actual value against an expected value.
         *
         * @param actualValue   The actual value as a {@link Double} value
         * @param expectedValue The expected value as a {@link Double} value
         * @return True, if the actual value satisfies the comparator, false otherwise
         */
        public boolean test(final double actualValue, final double expectedValue) {
            // Arguments are boxed. EQUAL and NOT_EQUAL therefore follow Double.equals, where NaN
            // equals NaN and 0.0 differs from -0.0. The ordering comparators use primitive
            // comparison, where any NaN gives false. Example: with NaN and NaN, EQUAL returns true
            // and GREATER_OR_EQUAL returns false.
            return comparator.apply(actualValue, expectedValue);
        }

    }

    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The comparator of the condition.
     */
    private final Comparator comparator;

    /**
     * Creates a new condition.
     *
     * @param attribute  The attribute, the condition corresponds to, as an instance of the class {@link Attribute}. The
     *                   attribute may not be null
     * @param comparator The comparator of the condition as an instance of the type {@link Comparator}. The comparator
     *                   may not be null
     * @param value      The value, the condition should compare to
     */
    public NumericCondition(@NotNull final Attribute attribute, @NotNull final Comparator comparator, final double value) {
        super(attribute, value);
        // The super constructor runs first, so a null attribute is reported before a null
        // comparator.
        de.mrapp.util.Condition.INSTANCE.ensureNotNull(comparator, "The comparator may not be null");
        this.comparator = comparator;
    }

    /**
     * Creates a new condition.
     *
     * @param attributeIndex The index of the attribute, the condition corresponds to
     * @param comparator     The comparator of the condition as an instance of the type {@link Comparator}. The
     *                       comparator may not be null
     * @param value          The value, the condition should compare to
     */
    public NumericCondition(final int attributeIndex, @NotNull final Comparator comparator, final double value) {
        super(attributeIndex, value);
        de.mrapp.util.Condition.INSTANCE.ensureNotNull(comparator, "The comparator may not be null");
        this.comparator = comparator;
    }

    /**
     * Returns the comparator of the condition.
     *
     * @return The comparator of the condition as an instance of the type {@link Comparator}. The comparator may not be
     * null
     */
    @NotNull
    public Comparator getComparator() {
        return comparator;
    }

    @Override
    protected boolean testValue(final double value) {
        // The instance's value is the left operand and the stored value the right one. Example:
        // with GREATER and value 3.5, an actual 4.0 passes and 3.5 fails.
        return comparator.test(value, getValue());
    }

    @Override
    public String toString() {
        // Example: attribute 2, GREATER_OR_EQUAL and value 3.5 give "2>=3.5".
        return getAttributeIndex() + comparator.symbol + getValue();
    }

    @Override
    public int hashCode() {
        // The comparator is included, so 0>1.0 and 0<1.0 hash differently.
        return Objects.hash(super.hashCode(), comparator);
    }

    @Override
    public boolean equals(final Object obj) {
        if (!super.equals(obj)) {
            return false;
        } else {
            // The cast holds because the inherited equals only returns true for the same exact
            // class.
            NumericCondition other = (NumericCondition) obj;
            return this.comparator == other.comparator;
        }
    }

}

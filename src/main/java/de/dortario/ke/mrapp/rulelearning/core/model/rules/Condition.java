package de.dortario.ke.mrapp.rulelearning.core.model.rules;

import de.dortario.ke.mrapp.rulelearning.core.model.Attribute;
import de.dortario.ke.mrapp.rulelearning.core.model.AttributeMap;

import java.io.Serializable;
import java.util.NoSuchElementException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Represents a condition that corresponds to a single attribute.
 */
public abstract class Condition implements Predicate, Comparable<Condition>, Serializable {

    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The index of the attribute, the condition corresponds to.
     */
    private final int attributeIndex;

    /**
     * The value, the condition compares to.
     */
    private final double value;

    /**
     * Creates a new condition.
     *
     * @param attribute The attribute, the condition corresponds to, as an instance of the class {@link Attribute}. The
     *                  attribute may not be null
     * @param value     The value, the condition should compare to
     */
    public Condition(@NotNull final Attribute attribute, final double value) {
        // Only the index is kept. The attribute object itself is not referenced afterwards.
        de.mrapp.util.Condition.INSTANCE.ensureNotNull(attribute, "The attribute may not be null");
        this.attributeIndex = attribute.getIndex();
        this.value = value;
    }

    /**
     * Creates a new condition.
     *
     * @param attributeIndex The index of the attribute, the condition corresponds to
     * @param value          The value, the condition should compare to
     */
    public Condition(final int attributeIndex, final double value) {
        // The index is not validated here. An index that the attribute map does not hold makes the
        // condition fail rather than throw.
        this.attributeIndex = attributeIndex;
        this.value = value;
    }

    /**
     * Returns whether a certain value satisfies the condition.
     *
     * @param value The value to be checked
     * @return True, if the given value satisfies the condition, false otherwise
     */
    protected abstract boolean testValue(final double value);

    /**
     * Returns the index of the attribute, the condition corresponds to.
     *
     * @return The index of the attribute, the condition corresponds to
     */
    public final int getAttributeIndex() {
        return attributeIndex;
    }

    /**
     * Returns the value, the condition compares to.
     *
     * @return The value, the condition compares to
     */
    public final double getValue() {
        return value;
    }

    @Override
    public boolean test(@NotNull final AttributeMap attributeMap) {
        de.mrapp.util.Condition.INSTANCE.ensureNotNull(attributeMap, "The attribute map may not be null");

        try {
            // A missing value is treated as not satisfying the condition. This applies to every
            // comparator, including "not equal".
            double value = attributeMap.getValue(attributeIndex);
            return testValue(value);
        } catch (NoSuchElementException e) {
            return false;
        }
    }

    @Override
    public int compareTo(@NotNull final Condition o) {
        // Only the attribute index is compared, so two different conditions on the same attribute
        // compare as 0. The ordering is meant for sorting by attribute.
        return Integer.compare(attributeIndex, o.attributeIndex);
    }

    @Override
    public int hashCode() {
        return Objects.hash(attributeIndex, value);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        } else if (obj == this) {
            return true;
        } else if (obj.getClass() != getClass()) {
            return false;
        } else {
            Condition other = (Condition) obj;
            // The exact class must match, so a nominal and a numeric condition with the same index
            // and value are never equal. The value is compared with ==, so a NaN value never
            // matches another condition.
            return attributeIndex == other.attributeIndex && this.value == other.value;
        }
    }

}

package de.dortario.ke.mrapp.rulelearning.core.model.rules;

import de.dortario.ke.mrapp.rulelearning.core.model.Attribute;

import org.jetbrains.annotations.NotNull;

/**
 * Represents a condition that corresponds to a single nominal attribute and represents the form <ul> <li><code>a_i =
 * v</code> with <code>v</code> being a nominal value.</li> </ul>
 */
public class NominalCondition extends Condition {

    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates a new condition.
     *
     * @param attribute The attribute, the condition corresponds to, as an instance of the class {@link Attribute}. The
     *                  attribute may not be null
     * @param value     The value, the condition should compare to
     */
    public NominalCondition(@NotNull final Attribute attribute, final double value) {
        super(attribute, value);
    }

    /**
     * Creates a new condition.
     *
     * @param attributeIndex The index of the attribute, the condition corresponds to
     * @param value          The value, the condition should compare to
     */
    public NominalCondition(final int attributeIndex, final double value) {
        super(attributeIndex, value);
    }

    @Override
    protected boolean testValue(final double value) {
        // This is an exact double comparison, so the nominal value must be encoded identically. A
        // NaN value never matches.
        return value == getValue();
    }

    @Override
    public String toString() {
        // Example: index 2 with value 1.0 gives "2=1.0".
        return getAttributeIndex() + "=" + getValue();
    }

}

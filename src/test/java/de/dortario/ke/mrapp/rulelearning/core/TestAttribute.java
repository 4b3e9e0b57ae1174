package de.dortario.ke.mrapp.rulelearning.core;

import de.dortario.ke.mrapp.rulelearning.core.model.Attribute;

import java.util.List;

/**
 * An attribute of the tests' own, as the library's callers hand them in.
 *
 * @param getIndex  The attribute's index
 * @param getName   The attribute's name
 * @param isNumeric True, if the attribute is numeric, false if it is nominal
 * @param getValues The attribute's values
 */
public record TestAttribute(int getIndex, String getName, boolean isNumeric, List<Double> getValues)
        implements Attribute {

    /**
     * Creates a nominal attribute.
     *
     * @param index  The attribute's index
     * @param values The attribute's values
     * @return The attribute
     */
    public static TestAttribute nominal(final int index, final Double... values) {
        return new TestAttribute(index, "a" + index, false, List.of(values));
    }

    /**
     * Creates a numeric attribute.
     *
     * @param index The attribute's index
     * @return The attribute
     */
    public static TestAttribute numeric(final int index) {
        return new TestAttribute(index, "a" + index, true, List.of());
    }

}

package de.dortario.ke.mrapp.rulelearning.core.model;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * An attribute that can occur in a dataset and corresponds to a specific feature or class.
 */
public interface Attribute extends Iterable<Double>, Comparable<Attribute>, Named, Serializable {

    /**
     * A formatter that formats attributes by returning their names.
     *
     * @param <T> The type of the attributes that should be formatted
     */
    class Formatter<T extends Attribute> implements de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<T> {
        @Override
        @NotNull
        public String format(@NotNull final T attribute) {
            // Attributes are formatted by name alone, so their index and values never appear.
            return attribute.getName();
        }
    }

    /**
     * Returns the attribute's index.
     *
     * @return The attribute's index as an {@link Integer} value
     */
    int getIndex();

    /**
     * Returns whether the attribute is numeric.
     *
     * @return True, if the attribute is numeric, false otherwise
     */
    boolean isNumeric();

    /**
     * Returns whether the attribute is nominal.
     *
     * @return True, if the attribute is nominal, false otherwise
     */
    default boolean isNominal() {
        // Every attribute that is not numeric counts as nominal; there is no third kind.
        return !isNumeric();
    }

    /**
     * Returns whether the attribute is binary or not.
     *
     * @return True, if the attribute is binary, false otherwise
     */
    default boolean isBinary() {
        // Binary requires a nominal attribute with exactly two values; a numeric attribute with
        // two values is not binary.
        return isNominal() && getValueCount() == 2;
    }

    /**
     * Returns all values that occur for the attribute.
     *
     * @return All values that occur for the attribute as a {@link List} of {@link Double} values
     */
    @NotNull
    List<Double> getValues();

    /**
     * Returns the number of the attribute values that occur.
     *
     * @return The number of attribute values that occur as an {@link Integer} value
     */
    default int getValueCount() {
        return getValues().size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @NotNull
    default Iterator<Double> iterator() {
        return getValues().iterator();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    default int compareTo(@NotNull final Attribute o) {
        // Attributes are ordered by index only, so two attributes with the same index compare as
        // equal whatever their names or values.
        return Integer.compare(getIndex(), o.getIndex());
    }

}

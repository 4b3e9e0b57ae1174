package de.dortario.ke.mrapp.rulelearning.core.model;

import de.mrapp.util.Condition;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * A hash-based {@link AttributeMap}.
 */
public class AttributeHashMap implements AttributeMap {

    private static final long serialVersionUID = 1L;

    private final Map<Integer, Double> map;

    /**
     * Creates a new hash-based map that associates attributes with values.
     */
    public AttributeHashMap() {
        map = new HashMap<>();
    }

    /**
     * Creates a new hash-based map that associates attributes with values and reserves a sufficient initial size to
     * store a specific number of attributes.
     *
     * @param size The number of attributes to be eventually stored in the map
     */
    public AttributeHashMap(final int size) {
        Condition.INSTANCE.ensureAtLeast(size, 1, "The size must be at least 1");
        // A load factor of 1 lets the map hold size entries without resizing: for size 5 the
        // capacity rounds up to 8 and the resize threshold is also 8.
        map = new HashMap<>(size, 1);
    }

    /**
     * Adds a specific attribute to the map and associates it with a given value.
     *
     * @param attribute The attribute that should be added. The attribute must not be null
     * @param value     The value that should be associated with the given attribute
     */
    public void putValue(@NotNull final Attribute attribute, final double value) {
        Condition.INSTANCE.ensureNotNull(attribute, "The attribute may not be null");
        putValue(attribute.getIndex(), value);
    }

    /**
     * Adds a specific attribute to the map and associates it with a given value.
     *
     * @param attributeIndex The index of the attribute that should be added as an {@link Integer} value
     * @param value          The value that should be associated with the given attribute
     */
    public void putValue(final int attributeIndex, final double value) {
        // An existing value for the same index is replaced.
        map.put(attributeIndex, value);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int size() {
        return map.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double getValue(final int attributeIndex) {
        // Values are stored from primitive doubles and are never null, so null means the index is
        // absent. The NoSuchElementException is what AttributeMap.contains relies on.
        Double value = map.get(attributeIndex);
        Condition.INSTANCE.ensureNotNull(value, "No value for attribute with index " + attributeIndex + " available",
                NoSuchElementException.class);
        return value;
    }

    @Override
    @NotNull
    public Iterator<Integer> iterator() {
        // Iterates attribute indices in hash order; toString sorts them by index through the
        // default formatter.
        return map.keySet().iterator();
    }

    @Override
    public String toString() {
        Formatter<AttributeMap> formatter = new Formatter.Builder<>().build();
        return formatter.format(this);
    }

    @Override
    public int hashCode() {
        return Objects.hash(map);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        // Exact class match, so a subclass is never equal to this class even with the same
        // entries.
        if (obj.getClass() != getClass()) {
            return false;
        }

        AttributeHashMap other = (AttributeHashMap) obj;
        return map.equals(other.map);
    }
}

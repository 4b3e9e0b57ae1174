package de.dortario.ke.mrapp.rulelearning.core.model;

import de.mrapp.util.Condition;

import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Used to provide the ground truth for an {@link Instance} in the form of one or several {@link Attribute}s and their
 * corresponding values.
 */
public interface GroundTruth extends AttributeMap {

    /**
     * Creates and returns a ground truth for a specific class attribute and a given value.
     *
     * @param classAttribute The class attribute to be considered in the ground truth. The class attribute may not be
     *                       null
     * @param value          The value of the class that corresponds to the specified class attribute
     * @return The ground truth that has been created
     */
    @NotNull
    static GroundTruth forSingleClass(@NotNull final Attribute classAttribute, final double value) {
        Condition.INSTANCE.ensureNotNull(classAttribute, "The class attribute may not be null");
        return forSingleClass(classAttribute.getIndex(), value);
    }

    /**
     * Creates and returns a ground truth for a specific class attribute and a given value.
     *
     * @param classIndex The class index of the class attribute to be considered in the ground truth as a value of the type
     *                   {@link Integer}
     * @param value      The value of the class that corresponds to the specified class attribute
     * @return The ground truth that has been created
     */
    @NotNull
    static GroundTruth forSingleClass(final int classIndex, final double value) {
        // The map holds exactly one entry, classIndex to value; size, getValue and iterator all
        // describe that single entry.
        return new GroundTruth() {

            private static final long serialVersionUID = 1L;

            @Override
            public int size() {
                return 1;
            }

            @Override
            public double getValue(final int attributeIndex) {
                // Any index other than classIndex throws NoSuchElementException, which makes
                // contains return false for it.
                Condition.INSTANCE.ensureEqual(attributeIndex, classIndex,
                        "No class for attribute with index " + attributeIndex + " available",
                        NoSuchElementException.class);
                return value;
            }

            @Override
            @NotNull
            public Iterator<Integer> iterator() {
                return Collections.singletonList(classIndex).iterator();
            }

            @Override
            public String toString() {
                Formatter<GroundTruth> formatter = new Formatter.Builder<GroundTruth>().build();
                return formatter.format(this);
            }

            @Override
            public int hashCode() {
                // Hashes the same two fields that equals compares.
                return Objects.hash(classIndex, value);
            }

            @Override
            public boolean equals(final Object obj) {
                if (obj == null) {
                    return false;
                }

                if (obj == this) {
                    return true;
                }

                // All ground truths made by this method share one anonymous class, so they can
                // equal each other but never another GroundTruth implementation.
                if (obj.getClass() != getClass()) {
                    return false;
                }

                GroundTruth other = (GroundTruth) obj;
                // Compares class index and value; values are compared with ==, so they must match
                // exactly.
                return other.contains(classIndex) && other.getValue(classIndex) == value;
            }
        };
    }

}

package de.dortario.ke.mrapp.rulelearning.core.model.rules;

import de.dortario.ke.mrapp.rulelearning.core.logging.IterableFormatter;
import de.dortario.ke.mrapp.rulelearning.core.model.Attribute;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents a set of unique conditions that correspond to different attributes.
 */
public abstract class ConditionSet implements Set<Condition>, Serializable {

    /**
     * Implements a formatter that converts the conditions of a certain condition set to a textual representation.
     *
     * @param <T> The type of the conditions to be formatted
     * @param <I> The type of the elements of the given set
     */
    public static class Formatter<T extends Iterable<I>, I extends Condition> extends IterableFormatter<T, I> {

        /**
         * An abstract base class for all builders that allow to configure and create new instances of the class {@link Formatter}.
         *
         * @param <F> The type of the {@link Formatter}s to be created by the builder
         * @param <I> The type of the elements of the given set
         */
        public static abstract class AbstractBuilder<F extends de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<?>, I extends Condition, BuilderType extends AbstractBuilder<F, I, BuilderType>> extends IterableFormatter.AbstractBuilder<F, I, BuilderType> {

            /**
             * Creates a new builder that allows to configure and create new instances of the class {@link Formatter}.
             */
            public AbstractBuilder() {
                // Conditions are sorted by attribute index before formatting, so the text does not
                // depend on the hash order of the backing map.
                setComparator(Comparator.naturalOrder());
            }

        }

        /**
         * An implementation of the class {@link AbstractBuilder} that allows to configure and create new instances of
         * the class {@link Formatter}.
         *
         * @param <T> The type of the conditions to be formatted
         * @param <I> The type of the elements of the given set
         */
        public static class Builder<T extends Iterable<I>, I extends Condition> extends AbstractBuilder<Formatter<T, I>, I, Builder<T, I>> {

            @Override
            public @NotNull Formatter<T, I> build() {
                // The builder's current settings are passed on as they are. Null comparator and
                // null formatter keep their documented meaning.
                return new Formatter<>(prefix, suffix, comparator, separator, formatter);
            }

        }

        /**
         * Creates a new formatter that allows to convert the conditions of a certain condition set to a textual
         * representation.
         *
         * @param prefix    A {@link String} that should be placed in front of the converted elements or an empty string,
         *                  if no prefix should be used
         * @param suffix    A {@link String} that should be placed at the end of the converted elements or an empty
         *                  string, if no suffix should be used
         * @param comparator A comparator that allows to sort the elements of the given iterable before converting them
         *                  to an arbitrary textual representation as an instance of the type {@link Comparator} or
         *                  null, if the elements should not be sorted
         * @param separator A {@link String} that should be used to separate the converted elements or an empty string,
         *                  if no separator should be used
         * @param formatter An optional formatter that allows to convert the individual elements to arbitrary textual
         *                  representations or null, if the default textual representation should be used instead. If
         *                  present, the formatter will be used to convert arbitrary elements to textual
         *                  representations
         */
        protected Formatter(@NotNull final String prefix, @NotNull final String suffix,
                            @Nullable final Comparator<I> comparator, @NotNull final String separator,
                            @Nullable final de.dortario.ke.mrapp.rulelearning.core.logging.Formatter<I> formatter) {
            super(prefix, suffix, comparator, separator, formatter);
        }

    }

    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A map that contains the stored conditions.
     */
    private final Map<Integer, Condition> conditions = new HashMap<>();

    /**
     * Creates a new set that contains conditions.
     */
    public ConditionSet() {
    }

    /**
     * Creates a new set that consists of a list of conditions.
     *
     * @param conditions An array that consists of the conditions, the set should contain, as an instance of the class
     *                   {@link Condition}. The array may not be null
     */
    public ConditionSet(@NotNull final Condition... conditions) {
        de.mrapp.util.Condition.INSTANCE.ensureNotNull(conditions, "The array may not be null");
        // Each condition goes through add, so for the same attribute a later array element
        // replaces an earlier one.
        addAll(Arrays.asList(conditions));
    }

    /**
     * Creates a new set that consists of a list of conditions.
     *
     * @param conditions An iterable that provides access to the conditions, the set should contain, as instances of
     *                   the class {@link Condition}. The iterable may not be null
     */
    public ConditionSet(@NotNull final Iterable<? extends Condition> conditions) {
        de.mrapp.util.Condition.INSTANCE.ensureNotNull(conditions, "The iterable may not be null");
        // Conditions are added in iteration order, so the last condition for an attribute wins.
        conditions.forEach(this::add);
    }

    /**
     * Returns the condition that corresponds to a specific attribute.
     *
     * @param attribute The attribute, the condition should be returned for as an instance of the class {@link
     *                  Attribute}. The attribute may not be null
     * @return The condition that corresponds to the given attribute or null, if no condition for the given attribute is
     * available
     */
    @Nullable
    public Condition get(@NotNull final Attribute attribute) {
        de.mrapp.util.Condition.INSTANCE.ensureNotNull(attribute, "The attribute may not be null");
        return get(attribute.getIndex());
    }

    /**
     * Returns the condition that corresponds to a specific attribute.
     *
     * @param attributeIndex The index of the attribute, the condition should be returned for as an {@link Integer}
     *                       value
     * @return The condition that corresponds to the given attribute or null, if no condition for the given attribute is
     * available
     */
    @Nullable
    public Condition get(final int attributeIndex) {
        // Returns null when no condition is stored for this index.
        return conditions.get(attributeIndex);
    }

    @Override
    public int size() {
        return conditions.size();
    }

    @Override
    public boolean isEmpty() {
        return conditions.isEmpty();
    }

    @Override
    public boolean contains(final Object o) {
        de.mrapp.util.Condition.INSTANCE.ensureNotNull(o, "The object may not be null");
        // Full equality is required, not just a matching attribute. A condition on a stored
        // attribute but with a different value gives false. Null is rejected with an exception
        // instead of returning false.
        return o instanceof Condition && o.equals(get(((Condition) o).getAttributeIndex()));
    }

    @Override
    public @NotNull Iterator<Condition> iterator() {
        // The order follows the backing hash map, not the order of insertion. Removing through the
        // iterator removes from the set.
        return conditions.values().iterator();
    }

    @Override
    public @NotNull Object[] toArray() {
        return conditions.values().toArray();
    }

    @Override
    public @NotNull <T> T[] toArray(@NotNull final T[] a) {
        de.mrapp.util.Condition.INSTANCE.ensureNotNull(a, "The array may not be null");
        return conditions.values().toArray(a);
    }

    @Override
    public boolean add(final Condition condition) {
        de.mrapp.util.Condition.INSTANCE.ensureNotNull(condition, "The condition may not be null");
        // The map key is the attribute index. This key is what keeps at most one condition per
        // attribute.
        Condition previous = conditions.put(condition.getAttributeIndex(), condition);
        // Replacing a different condition on the same attribute counts as a change. Example: with
        // 0>1.0 stored, adding 0>2.0 returns true, and adding 0>2.0 again returns false.
        return previous == null || !previous.equals(condition);
    }

    @Override
    public boolean remove(final Object o) {
        de.mrapp.util.Condition.INSTANCE.ensureNotNull(o, "The object may not be null");

        if (o instanceof Condition) {
            int attributeIndex = ((Condition) o).getAttributeIndex();
            // A stored condition on the same attribute that is not equal to the argument stays in
            // place, and false is returned.
            Condition condition = get(attributeIndex);

            if (condition != null && condition.equals(o)) {
                conditions.remove(attributeIndex);
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean containsAll(@NotNull final Collection<?> c) {
        de.mrapp.util.Condition.INSTANCE.ensureNotNull(c, "The collection may not be null");
        // An empty collection gives true. A null element throws from contains.
        return c.stream().allMatch(this::contains);
    }

    @Override
    public boolean addAll(@NotNull final Collection<? extends Condition> c) {
        de.mrapp.util.Condition.INSTANCE.ensureNotNull(c, "The collection may not be null");
        // The reduction consumes every element, so all conditions are added even after one has
        // already changed the set. The result is true if any add changed it.
        return c.stream().map(this::add).reduce(false, (a, b) -> a || b);
    }

    @Override
    public boolean retainAll(@NotNull final Collection<?> c) {
        de.mrapp.util.Condition.INSTANCE.ensureNotNull(c, "The collection may not be null");
        // The conditions to drop are collected first. Removing them while streaming over the
        // backing map's values would modify the map during iteration.
        Collection<Condition> conditions = stream().filter(condition -> !c.contains(condition))
                .collect(Collectors.toList());
        conditions.forEach(this::remove);
        // Returns true exactly when at least one condition was removed.
        return !conditions.isEmpty();
    }

    @Override
    public boolean removeAll(@NotNull final Collection<?> c) {
        de.mrapp.util.Condition.INSTANCE.ensureNotNull(c, "The collection may not be null");
        // Every element is tried, and a null element throws. The result is true if any removal
        // happened.
        return c.stream().map(this::remove).reduce(false, (a, b) -> a || b);
    }

    @Override
    public void clear() {
        conditions.clear();
    }

    @Override
    public int hashCode() {
        // The hash is derived from the same map that equals compares, which keeps the two
        // consistent.
        return Objects.hash(conditions);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        } else if (obj == this) {
            return true;
        } else if (obj.getClass() != getClass()) {
            // The exact class must match, so a head and a body holding the same conditions are
            // never equal.
            return false;
        } else {
            ConditionSet other = (ConditionSet) obj;
            return conditions.equals(other.conditions);
        }
    }

}

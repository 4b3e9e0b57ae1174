/*
 * Keeps instances in a hash map under long ids that the set assigns itself. add accepts only an
 * instance without an id, takes the next id from a LongIdGenerator, writes it into the instance
 * and stores the instance under it. Membership and removal go by that id rather than by equals,
 * and removal sets the instance's id back to null so it can join a set again. The generator is
 * reset only when the set becomes empty, so while instances remain, new ids keep rising past every
 * stored key.
 */
package de.dortario.ke.mrapp.rulelearning.core.model;

import de.mrapp.util.Condition;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * A set of {@link Instance}s.
 *
 * @param <T> The type of the instances that are contained in the collection
 */
public class InstanceSet<T extends Instance>
        implements InstanceCollection<T>, IdentifiableCollection<T, Long>, Set<T> {

    private static final long serialVersionUID = 1L;

    /**
     * The key of each entry is the id that add wrote into the instance.
     */
    private final Map<Long, T> instances;

    /**
     * Shared by add, removeById and clear; three adds yield ids 0, 1 and 2, and removing id 1
     * still leaves the next id at 3.
     */
    private final IdGenerator<Long> idGenerator;

    /**
     * Creates a new set of instances.
     */
    public InstanceSet() {
        this.instances = new HashMap<>();
        this.idGenerator = new LongIdGenerator();
    }

    /**
     * Creates a new set of instances.
     *
     * @param instances The instances that should be added to the set. The array as well as its elements may not be null
     */
    @SafeVarargs
    public InstanceSet(@NotNull final T... instances) {
        // The no-argument constructor must run first because addAll calls add, which needs both
        // the map and the generator.
        this();
        Condition.INSTANCE.ensureNotNull(instances, "The array may not be null");
        addAll(Arrays.asList(instances));
    }

    /**
     * Creates a new set of instances.
     *
     * @param instances The instances that should be added to the set as an {@link Iterable}. The iterable as well as its
     *                  elements may not be null
     */
    public InstanceSet(@NotNull final Iterable<? extends T> instances) {
        this();
        Condition.INSTANCE.ensureNotNull(instances, "The iterable may not be null");
        instances.forEach(this::add);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int size() {
        return instances.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEmpty() {
        return instances.isEmpty();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public T getById(@NotNull final Long id) {
        Condition.INSTANCE.ensureNotNull(id, "The id may not be null");
        return instances.get(id);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean contains(final Object o) {
        Condition.INSTANCE.ensureNotNull(o, "The object may not be null");

        // Objects that are not instances, and instances without an id, are never contained;
        // otherwise only the id is checked, so any instance carrying a stored id counts as
        // contained.
        if (o instanceof Instance) {
            Instance instance = (Instance) o;
            Long id = instance.getId();

            if (id != null) {
                return containsId(id);
            }
        }

        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean containsId(@NotNull final Long id) {
        Condition.INSTANCE.ensureNotNull(id, "The id may not be null");
        return instances.containsKey(id);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @NotNull
    public Iterator<T> iterator() {
        // Iteration follows the hash map's key order, not the order in which instances were added.
        return instances.values().iterator();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @NotNull
    public Object[] toArray() {
        return instances.values().toArray();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @NotNull
    public <T1> T1[] toArray(@NotNull final T1[] a) {
        Condition.INSTANCE.ensureNotNull(a, "The array may not be null");
        return instances.values().toArray(a);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean add(final T instance) {
        Condition.INSTANCE.ensureNotNull(instance, "The instance may not be null");
        // Rejects instances that already carry an id, e.g. one held by another set. Removal clears
        // the id, so a removed instance can be added again.
        Condition.INSTANCE.ensureFalse(instance.hasId(), "The instance already has an id", IllegalStateException.class);
        long id = idGenerator.generate();
        instance.setId(id);
        instances.put(id, instance);
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean remove(final Object o) {
        Condition.INSTANCE.ensureNotNull(o, "The object may not be null");

        if (o instanceof Instance) {
            Instance instance = (Instance) o;
            Long id = instance.getId();

            if (id != null) {
                return removeById(id) != null;
            }
        }

        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public T removeById(@NotNull final Long id) {
        Condition.INSTANCE.ensureNotNull(id, "The id may not be null");
        T removedInstance = instances.remove(id);

        if (removedInstance != null) {
            removedInstance.setId(null);
        }

        // Resetting only once the last instance is gone keeps a stored key from being handed out
        // again; after ids 0 and 2 are removed from {0, 2}, the next add gets 0.
        if (removedInstance != null && isEmpty()) {
            idGenerator.reset();
        }

        return removedInstance;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean containsAll(@NotNull final Collection<?> c) {
        Condition.INSTANCE.ensureNotNull(c, "The collection may not be null");
        return c.stream().allMatch(this::contains);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean addAll(@NotNull final Collection<? extends T> c) {
        Condition.INSTANCE.ensureNotNull(c, "The collection may not be null");
        // Each element goes through add, which either throws or returns true, so the result is
        // true exactly when the collection is non-empty; reduce consumes the whole stream, so add
        // runs for every element.
        return c.stream().map(this::add).reduce(false, (a, b) -> a || b);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean retainAll(@NotNull final Collection<?> c) {
        Condition.INSTANCE.ensureNotNull(c, "The collection may not be null");
        // Candidates are collected into a list before any removal, so the map's value view is not
        // changed while the stream is still reading it.
        List<T> instances = this.instances.values().stream().filter(instance -> !c.contains(instance))
                .collect(Collectors.toList());
        return removeAll(instances);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean removeAll(@NotNull final Collection<?> c) {
        Condition.INSTANCE.ensureNotNull(c, "The collection may not be null");
        // Each element goes through remove, so objects that are not instances or have no id are
        // skipped; the result is true if at least one removal happened.
        return c.stream().map(this::remove).reduce(false, (a, b) -> a || b);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clear() {
        // Ids are cleared before the map is emptied, because afterwards the instances can no
        // longer be reached; the reset makes the next add start at 0.
        instances.values().forEach(instance -> instance.setId(null));
        instances.clear();
        idGenerator.reset();
    }

    @Override
    public String toString() {
        Formatter<InstanceSet<T>, T> formatter = new Formatter.Builder<InstanceSet<T>, T>().build();
        return formatter.format(this);
    }

    @Override
    public int hashCode() {
        return Objects.hash(instances);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        InstanceSet<?> other = (InstanceSet<?>) obj;
        // Two sets are equal when they map the same ids to equal instances, so the result depends
        // on how the instances implement equals.
        return instances.equals(other.instances);
    }
}

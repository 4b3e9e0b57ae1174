package de.dortario.ke.mrapp.rulelearning.core.model.rules;

import de.dortario.ke.mrapp.rulelearning.core.model.IdGenerator;
import de.dortario.ke.mrapp.rulelearning.core.model.IdentifiableCollection;
import de.dortario.ke.mrapp.rulelearning.core.model.LongIdGenerator;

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
 * Represents a set of rules, which are identified by ids that are assigned when the rules are added.
 *
 * @param <T> The type of the rules, the set contains
 */
public class RuleSet<T extends Rule> extends RuleCollection<T> implements IdentifiableCollection<T, Long>, Set<T> {

    /**
     * An auto-generated version identifier, which allows to match persisted instances of the class to the current version.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The rules, the set contains.
     */
    private final Map<Long, T> rules = new HashMap<>();

    /**
     * The generator, which is used to generate the ids of rules.
     */
    private final IdGenerator<Long> idGenerator = new LongIdGenerator();

    /**
     * Creates a new, empty rule set.
     *
     * @param defaultPrediction The default prediction, the rule set should return, if none of its rules match
     */
    public RuleSet(@NotNull final Head defaultPrediction) {
        super(defaultPrediction);
    }

    /**
     * Creates a new rule set that contains specific rules.
     *
     * @param defaultPrediction The default prediction, the rule set should return, if none of its rules match
     * @param rules             An array that contains the rules, the rule set should contain. The array may not be null
     */
    @SafeVarargs
    public RuleSet(@NotNull final Head defaultPrediction, @NotNull final T... rules) {
        super(defaultPrediction);
        de.mrapp.util.Condition.INSTANCE.ensureNotNull(rules, "The array may not be null");
        // Every rule gets a new id through add(). If any rule already has an id, an
        // IllegalStateException is thrown, and the rules before it have already been added.
        addAll(Arrays.asList(rules));
    }

    /**
     * Creates a new rule set that contains the rules in a specific iterable.
     *
     * @param defaultPrediction The default prediction, the rule set should return, if none of its rules match
     * @param rules             An iterable that provides access to the rules, the rule set should initially contain. The iterable may not
     *                          be null
     */
    public RuleSet(@NotNull final Head defaultPrediction, @NotNull final Iterable<? extends T> rules) {
        super(defaultPrediction);
        de.mrapp.util.Condition.INSTANCE.ensureNotNull(rules, "The iterable may not be null");
        // The same rule applies: rules must have no id, and a failure leaves the earlier rules
        // added.
        rules.forEach(this::add);
    }

    @Override
    public int size() {
        return rules.size();
    }

    @Override
    public boolean isEmpty() {
        return rules.isEmpty();
    }

    @Override
    public T getById(@NotNull final Long id) {
        de.mrapp.util.Condition.INSTANCE.ensureNotNull(id, "The id may not be null");
        return rules.get(id);
    }

    @Override
    public boolean contains(final Object o) {
        de.mrapp.util.Condition.INSTANCE.ensureNotNull(o, "The object may not be null");

        // Membership depends on the id alone. A rule without an id, or any object that is not a
        // Rule, is never contained, while a different rule with a matching id is.
        if (o instanceof Rule) {
            Rule rule = (Rule) o;
            Long id = rule.getId();

            if (id != null) {
                return this.containsId(id);
            }
        }

        return false;
    }

    @Override
    public boolean containsId(@NotNull final Long id) {
        de.mrapp.util.Condition.INSTANCE.ensureNotNull(id, "The id may not be null");
        return rules.containsKey(id);
    }

    @NotNull
    @Override
    public Iterator<T> iterator() {
        // Rules come in HashMap order, not in order of their ids.
        return rules.values().iterator();
    }

    @NotNull
    @Override
    public Object[] toArray() {
        return rules.values().toArray();
    }

    @NotNull
    @Override
    public <T1> T1[] toArray(@NotNull final T1[] a) {
        de.mrapp.util.Condition.INSTANCE.ensureNotNull(a, "The array may not be null");
        return rules.values().toArray(a);
    }

    @Override
    public boolean add(final T rule) {
        de.mrapp.util.Condition.INSTANCE.ensureNotNull(rule, "The rule may not be null");
        // Because add() assigns the id, a rule can be added to only one set. Removing it clears its
        // id, so it can be added again.
        de.mrapp.util.Condition.INSTANCE.ensureFalse(rule.hasId(), "The rule already has an id", IllegalStateException.class);
        long id = idGenerator.generate();
        rule.setId(id);
        rules.put(id, rule);
        // Always returns true, because every accepted rule is stored under a new id.
        return true;
    }

    @Override
    public boolean remove(final Object o) {
        de.mrapp.util.Condition.INSTANCE.ensureNotNull(o, "The object may not be null");

        if (o instanceof Rule) {
            Rule rule = (Rule) o;
            Long id = rule.getId();

            if (id != null) {
                // The removed rule loses its id.
                return removeById(id) != null;
            }
        }

        return false;
    }

    @Override
    public T removeById(@NotNull final Long id) {
        de.mrapp.util.Condition.INSTANCE.ensureNotNull(id, "The id may not be null");
        T removedRule = rules.remove(id);

        if (removedRule != null) {
            removedRule.setId(null);
        }

        // The id generator restarts only when a removal actually empties the set, so ids are
        // reused after that point.
        if (removedRule != null && this.isEmpty()) {
            idGenerator.reset();
        }

        return removedRule;
    }

    @Override
    public boolean containsAll(@NotNull final Collection<?> c) {
        de.mrapp.util.Condition.INSTANCE.ensureNotNull(c, "The collection may not be null");
        return c.stream().allMatch(this::contains);
    }

    @Override
    public boolean addAll(@NotNull final Collection<? extends T> c) {
        de.mrapp.util.Condition.INSTANCE.ensureNotNull(c, "The collection may not be null");
        // reduce consumes every element, so every rule is added. A short-circuiting anyMatch would
        // stop after the first rule.
        return c.stream().map(this::add).reduce(false, (a, b) -> a || b);
    }

    @Override
    public boolean retainAll(@NotNull final Collection<?> c) {
        de.mrapp.util.Condition.INSTANCE.ensureNotNull(c, "The collection may not be null");
        // The rules to drop are collected into a list first, so the map is not changed while its
        // values are being streamed.
        List<T> rules = this.rules.values().stream().filter(rule -> !c.contains(rule)).collect(Collectors.toList());
        return removeAll(rules);
    }

    @Override
    public boolean removeAll(@NotNull final Collection<?> c) {
        de.mrapp.util.Condition.INSTANCE.ensureNotNull(c, "The collection may not be null");
        // As in addAll, every element is processed. The result is true if at least one rule was
        // removed.
        return c.stream().map(this::remove).reduce(false, (a, b) -> a || b);
    }

    @Override
    public void clear() {
        rules.values().forEach(rule -> rule.setId(null));
        rules.clear();
        // Clearing always restarts the ids, even when the set was already empty.
        idGenerator.reset();
    }

    @Override
    public boolean isConjunctive() {
        // A set of rules is read as a disjunction of its rules.
        return false;
    }

    @Override
    public String toString() {
        RuleCollection.Formatter<RuleSet<T>, T> formatter = new Formatter.Builder<RuleSet<T>, T>().build();
        return formatter.format(this);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), rules);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }

        if (!super.equals(obj)) {
            return false;
        }

        // super.equals has already matched the exact classes, so this cast holds.
        RuleSet<?> other = (RuleSet<?>) obj;

        // The maps must hold the same ids mapped to rules that are equal, and Rule.equals compares
        // ids only.
        if (!rules.equals(other.rules)) {
            return false;
        }

        return true;
    }
}

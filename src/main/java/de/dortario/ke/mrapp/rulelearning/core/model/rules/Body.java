package de.dortario.ke.mrapp.rulelearning.core.model.rules;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Represents the body of a rule.
 */
public class Body extends ConditionSet implements Proposition<Condition> {

    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * True, if the propositions are joined by using a conjunction, false, if they are joined by using a disjunction.
     */
    private final boolean conjunctive;

    /**
     * Creates a new body.
     */
    public Body() {
        // A body is conjunctive unless stated otherwise.
        this(true);
    }

    /**
     * Creates a new body.
     *
     * @param conjunctive True, if the propositions should be joined by using a conjunction, false, if they should be
     *                    joined by using a disjunction
     */
    public Body(final boolean conjunctive) {
        this.conjunctive = conjunctive;
    }

    /**
     * Creates a new body that consists of a list of conditions.
     *
     * @param conditions An array that consists of the conditions, the body should be composed of, as an instance of
     *                   the class {@link Condition}. The array may not be null
     */
    public Body(@NotNull final Condition... conditions) {
        this(true, conditions);
    }

    /**
     * Creates a new body that consists of a list of conditions.
     *
     * @param conjunctive True, if the propositions should be joined by using a conjunction, false, if they should be
     *                    joined by using a disjunction
     * @param conditions  An array that consists of the conditions, the body should be composed of, as an instance of
     *                    the class {@link Condition}. The array may not be null
     */
    public Body(final boolean conjunctive, @NotNull final Condition... conditions) {
        // The conditions are stored by attribute index, so of several conditions on the same
        // attribute only the last one given is kept.
        super(conditions);
        this.conjunctive = conjunctive;
    }

    /**
     * Creates a new body that consists of a list of conditions.
     *
     * @param conditions An iterable that provides access to the conditions, the body should be composed of, as
     *                   instances of the class {@link Condition}. The iterable may not be null
     */
    public Body(@NotNull final Iterable<? extends Condition> conditions) {
        this(true, conditions);
    }

    /**
     * Creates a new body that consists of a list of conditions.
     *
     * @param conjunctive True, if the propositions should be joined by using a conjunction, false, if they should be
     *                    joined by using a disjunction
     * @param conditions  An iterable that provides access to the conditions, the body should be composed of, as
     *                    instances of the class {@link Condition}. The iterable may not be null
     */
    public Body(final boolean conjunctive, @NotNull final Iterable<? extends Condition> conditions) {
        // As with the array variant, a later condition on an already used attribute replaces the
        // earlier one.
        super(conditions);
        this.conjunctive = conjunctive;
    }

    @Override
    public boolean isConjunctive() {
        return conjunctive;
    }

    @Override
    public String toString() {
        // The separator shows how the conditions are joined, for example "0>1.0 ∧ 2=3.0" for a
        // conjunction and "0>1.0 v 2=3.0" for a disjunction.
        Formatter<Body, Condition> formatter = new Formatter.Builder<Body, Condition>()
                .setSeparator(conjunctive ? " \u2227 " : " v ").build();
        return formatter.format(this);
    }

    @Override
    public int hashCode() {
        // The join mode is part of the hash, so a conjunctive and a disjunctive body with the same
        // conditions hash differently.
        return Objects.hash(super.hashCode(), conjunctive);
    }

    @Override
    public boolean equals(final Object obj) {
        if (!super.equals(obj)) {
            return false;
        } else {
            // The cast holds because the inherited equals only returns true for objects of exactly
            // the same class.
            Body other = (Body) obj;
            return conjunctive == other.conjunctive;
        }
    }

}

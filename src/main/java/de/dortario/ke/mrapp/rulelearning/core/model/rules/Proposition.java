package de.dortario.ke.mrapp.rulelearning.core.model.rules;

import de.dortario.ke.mrapp.rulelearning.core.model.AttributeMap;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Defines an interface for all propositions, i.e., relations between multiple predicates that are either joined by
 * using a conjunction or a disjunction.
 *
 * @param <T> The type of the predicates that may be included in the proposition
 */
public interface Proposition<T extends Predicate> extends Predicate, Iterable<T> {

    /**
     * Returns True, if the predicates, included in the proposition, should be joined by using a conjunction, false, if
     * they should be joined by using a disjunction.
     *
     * @return True, if the predicates should be joined by using a conjunction, false, if they should be joined by using
     * a disjunction
     */
    boolean isConjunctive();

    /**
     * Returns True, if the predicates, included in the proposition, should be joined by using a disjunction, false, if
     * they should be joined by using a conjunction.
     *
     * @return True, if the predicates should be joined by using a disjunction, false, if they should be joined by using
     * a conjunction
     */
    default boolean isDisjunctive() {
        // Always the inverse of isConjunctive, so a proposition is exactly one of the two.
        return !isConjunctive();
    }

    /**
     * Tests a specific attribute map against the predicates that are included in the proposition and returns the first
     * predicate for which the attribute map matches. If no match is available, null is returned.
     * <p>
     * Note that this method may only be overridden if {@link Iterable#iterator()} does not return the elements in a
     * sequential order. Otherwise, the order in which the elements are tested against the attribute map might not
     * reflect the order, which should be used when returning the first match.
     *
     * @param attributeMap The attribute map, which should be tested against the predicates that are included in the
     *                     proposition, as an instance of the class {@link AttributeMap}. The attribute map may not be
     *                     null
     * @return The first predicate that match the attribute map, null, if no match is available
     */
    @Nullable
    default T getFirstMatch(@NotNull final AttributeMap attributeMap) {
        de.mrapp.util.Condition.INSTANCE.ensureNotNull(attributeMap, "The attribute map may not be null");
        // The stream is sequential, so "first" means first in iteration order. For a condition set
        // this is the hash order of the backing map. Returns null when nothing matches, including
        // when the proposition is empty.
        return StreamSupport.stream(spliterator(), false).filter(predicate -> predicate.test(attributeMap)).findFirst()
                .orElse(null);
    }

    /**
     * Tests a specific attribute map against the predicates that are included in the proposition and returns all
     * predicates for which the attribute map matches.
     *
     * @param attributeMap The attribute map, which should be tested against the predicates that are included in the
     *                     proposition, as an instance of the class {@link AttributeMap}. The attribute map may not be
     *                     null
     * @return A set that contains all predicates that match the attribute map
     */
    @NotNull
    default Set<T> getAllMatches(@NotNull final AttributeMap attributeMap) {
        de.mrapp.util.Condition.INSTANCE.ensureNotNull(attributeMap, "The attribute map may not be null");
        // Matches are collected into a set, so predicates that are equal to each other appear
        // once.
        return StreamSupport.stream(spliterator(), false).filter(predicate -> predicate.test(attributeMap))
                .collect(Collectors.toSet());
    }

    @Override
    default boolean test(@NotNull final AttributeMap attributeMap) {
        de.mrapp.util.Condition.INSTANCE.ensureNotNull(attributeMap, "The attribute map may not be null");
        // The stream stops as soon as the outcome is known. An empty conjunctive proposition is
        // true, and an empty disjunctive one is false.
        Stream<T> stream = StreamSupport.stream(spliterator(), false);
        java.util.function.Predicate<T> predicate = p -> p.test(attributeMap);
        return isConjunctive() ? stream.allMatch(predicate) : stream.anyMatch(predicate);
    }

}

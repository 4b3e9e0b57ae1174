package de.dortario.ke.mrapp.rulelearning.core.iterators;

import de.mrapp.util.Condition;
import de.dortario.ke.mrapp.rulelearning.core.model.Attribute;
import de.dortario.ke.mrapp.rulelearning.core.model.rules.NominalCondition;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * Allows to iterate the conditions, which correspond to the values of a nominal attribute. A
 * condition, which corresponds to the k-th value of a nominal attribute, is returned at the k-th
 * item of the iteration.
 */
public class NominalConditionIterator implements Iterator<NominalCondition> {

    /**
     * The nominal attribute, whose conditions should be iterated.
     */
    private final Attribute attribute;

    /**
     * The iterator to be used for iterating over the values of the nominal attribute.
     */
    private final Iterator<Double> valueIterator;

    /**
     * Creates a new iterator that allows to iterate nominal conditions, which correspond to the
     * values of a given nominal attribute.
     *
     * @param attribute The attribute, whose conditions should be iterated. The attribute must be
     *                  nominal
     */
    public NominalConditionIterator(@NotNull final Attribute attribute) {
        Condition.INSTANCE.ensureNotNull(attribute, "The attribute may not be null");
        Condition.INSTANCE.ensureTrue(attribute.isNominal(), "The attribute must be nominal");
        this.attribute = attribute;
        // The value iterator is created once here, so each instance makes a single pass over the
        // attribute's values.
        this.valueIterator = attribute.iterator();
    }

    /**
     * Returns an iterable that allows to iterate the conditions, which correspond to all values of a
     * given nominal attribute.
     *
     * @param attribute The nominal attribute, whose conditions should be iterated. The attribute must
     *                  be nominal
     * @return An iterable that allows to iterate the conditions, which correspond to all values of
     * the given attribute, as an instance of the type {@link Iterable}. The iterable may not be
     * null
     */
    @NotNull
    public static Iterable<NominalCondition> createIterable(@NotNull final Attribute attribute) {
        Condition.INSTANCE.ensureNotNull(attribute, "The attribute may not be null");
        Condition.INSTANCE.ensureTrue(attribute.isNominal(), "The attribute must be nominal");
        // Returning a lambda instead of a single iterator lets the iterable be looped any number
        // of times, each loop getting a fresh iterator. The checks above run here so that an
        // invalid attribute fails when the iterable is created rather than on first use.
        return () -> new NominalConditionIterator(attribute);
    }

    @Override
    public boolean hasNext() {
        return valueIterator.hasNext();
    }

    @Override
    public NominalCondition next() {
        // Conditions follow the order of the attribute's values, so the k-th condition matches the
        // k-th value.
        double value = valueIterator.next();
        return new NominalCondition(attribute, value);
    }

}

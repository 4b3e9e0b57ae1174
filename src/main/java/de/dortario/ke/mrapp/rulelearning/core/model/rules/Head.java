package de.dortario.ke.mrapp.rulelearning.core.model.rules;

import de.dortario.ke.mrapp.rulelearning.core.heuristics.ConfusionMatrix;
import de.dortario.ke.mrapp.rulelearning.core.model.Attribute;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Represents the head of a rule.
 */
public class Head extends ConditionSet {

    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A map that stores the confusion matrices for each attribute.
     */
    private Map<Integer, ConfusionMatrix> confusionMatrices = null;

    /**
     * Creates a new head.
     */
    public Head() {
    }

    /**
     * Creates a new head that consists of a list of conditions.
     *
     * @param conditions An array that consists of the conditions, the head should be composed of, as an instance of the
     *                   class {@link Condition}. The array may not be null
     */
    public Head(@NotNull final Condition... conditions) {
        super(conditions);
    }

    /**
     * Creates a new head that consists of a list of conditions.
     *
     * @param conditions An iterable that provides access to the conditions, the head should be composed of, as
     *                   instances of the class {@link Condition}. The iterable may not be null
     */
    public Head(@NotNull final Iterable<? extends Condition> conditions) {
        super(conditions);
    }

    /**
     * Returns the confusion matrix that corresponds to a specific attribute. If no such confusion matrix exists yet,
     * a new one is created.
     *
     * @param attribute An attribute, the confusion matrix corresponds to as an instance of the class {@link Attribute}.
     *                  The attribute may not be null
     * @return An instance of the class {@link ConfusionMatrix} that corresponds to the given attribute
     */
    @NotNull
    public ConfusionMatrix getConfusionMatrix(@NotNull final Attribute attribute) {
        de.mrapp.util.Condition.INSTANCE.ensureNotNull(attribute, "The attribute may not be null");
        return getConfusionMatrix(attribute.getIndex());
    }

    /**
     * Returns the confusion matrix that corresponds to a specific attribute. If no such confusion matrix exists yet,
     * a new one is created.
     *
     * @param attributeIndex The index of an attribute, the confusion matrix corresponds to
     * @return An instance of the class {@link ConfusionMatrix} that corresponds to the given attribute
     */
    @NotNull
    public ConfusionMatrix getConfusionMatrix(final int attributeIndex) {
        // The map is only created on first request, so heads whose matrices are never asked for
        // carry none.
        if (confusionMatrices == null) {
            confusionMatrices = new HashMap<>();
        }

        // A matrix is created once per attribute index and then reused. An index gets a matrix
        // even if the head has no condition for it. Matrices are not part of equals or hashCode.
        return confusionMatrices.computeIfAbsent(attributeIndex, i -> new ConfusionMatrix());
    }

    @Override
    public boolean remove(final Object o) {
        // The matrix is dropped only when a condition was actually removed. The cast holds because
        // the inherited remove only returns true for a Condition.
        if (super.remove(o)) {
            if (confusionMatrices != null) {
                Condition condition = (Condition) o;
                confusionMatrices.remove(condition.getAttributeIndex());

                // An empty map is reset to null, so a later request creates a new map.
                if (confusionMatrices.isEmpty()) {
                    confusionMatrices = null;
                }
            }

            return true;
        }

        return false;
    }

    @Override
    public String toString() {
        Formatter<Head, Condition> formatter = new Formatter.Builder<Head, Condition>().build();
        return formatter.format(this);
    }

}

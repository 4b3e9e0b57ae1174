package de.dortario.ke.mrapp.rulelearning.core.model;

import de.mrapp.util.Condition;

import java.util.Iterator;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents a single training instance.
 */
public class TrainingInstance implements Instance {

    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The feature vector of the instance.
     */
    private final AttributeMap features;

    /**
     * The ground truth of the instance.
     */
    private final GroundTruth groundTruth;

    /**
     * The ID of the instance.
     */
    private Long id = null;

    /**
     * The weight of the instance.
     */
    private double weight = 1;

    /**
     * Creates a new training instance.
     *
     * @param features    The feature vector of the instance as an instance of the class {@link AttributeMap}. The
     *                    attribute map may not be null
     * @param groundTruth The ground truth of the instance as an instance of the class {@link GroundTruth}. The ground
     *                    truth may not be null
     */
    public TrainingInstance(@NotNull final AttributeMap features, @NotNull final GroundTruth groundTruth) {
        // Both checks run before any field is set, so a null argument fails without leaving a
        // partly built instance.
        Condition.INSTANCE.ensureNotNull(features, "The attribute map may not be null");
        Condition.INSTANCE.ensureNotNull(groundTruth, "The ground truth may not be null");
        this.features = features;
        this.groundTruth = groundTruth;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(@Nullable final Long id) {
        this.id = id;
    }

    @Override
    public int size() {
        return features.size();
    }

    @Override
    public double getValue(final int attributeIndex) {
        return features.getValue(attributeIndex);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public @NotNull GroundTruth getGroundTruth() {
        return groundTruth;
    }

    @Override
    public double getWeight() {
        return weight;
    }

    @Override
    public void setWeight(final double weight) {
        // Zero is accepted, so an instance can stay in the data while contributing nothing. A
        // negative weight is rejected before the field changes.
        Condition.INSTANCE.ensureAtLeast(weight, 0, "The weight must be at least 0");
        this.weight = weight;
    }

    @Override
    public @NotNull Iterator<Integer> iterator() {
        return features.iterator();
    }

    @Override
    public String toString() {
        Formatter<TrainingInstance> formatter = new Formatter.Builder<TrainingInstance>().build();
        return formatter.format(this);
    }

    @Override
    public int hashCode() {
        // Only the ID is hashed, to match equals. The ID can be changed through setId, so changing
        // it while the instance is in a hash-based collection leaves it under its old hash.
        return Objects.hash(id);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        } else if (obj == this) {
            return true;
        } else if (obj.getClass() != getClass()) {
            return false;
        } else {
            TrainingInstance other = (TrainingInstance) obj;

            // Features and ground truth are ignored, so two instances without an ID are equal
            // whatever their content.
            if (id == null) {
                return other.id == null;
            } else {
                return id.equals(other.id);
            }
        }
    }

}

package de.dortario.ke.mrapp.rulelearning.core.model;

import org.jetbrains.annotations.Nullable;

/**
 * Defines the interface that classes, which can be identified using instances of a specific type, must implement.
 *
 * @param <T> The type of the object, which is used to identify the class
 */
public interface Identifiable<T> extends de.mrapp.util.Identifiable<T> {

    /**
     * Sets the object, which can be used to identify the class.
     *
     * @param id The object, which should be set as an identifier, as an instance of the generic type T or null, if no id
     *           should be set
     */
    void setId(@Nullable T id);

    /**
     * Returns whether the instance has an id or not.
     *
     * @return True, if the instance has an id, false otherwise
     */
    default boolean hasId() {
        // A null id means none is set. InstanceSet.add relies on this to reject instances that
        // already have an id.
        return getId() != null;
    }

}

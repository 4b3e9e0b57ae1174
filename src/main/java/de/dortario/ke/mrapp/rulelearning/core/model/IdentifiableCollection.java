package de.dortario.ke.mrapp.rulelearning.core.model;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * A collection whose elements are identified by ids of type {@code IdType}. An element can be retrieved from the
 * collection using its id via {@link #getById(Object)}.
 */
public interface IdentifiableCollection<T extends Identifiable<IdType>, IdType> extends Collection<T> {

    /**
     * Checks whether an element with the given id exists in this collection.
     *
     * @param id The id of the element to check in the collection
     * @return Whether the element with the given id exists in this collection
     */
    boolean containsId(@NotNull final IdType id);

    /**
     * Returns the instance with the specified id, or null if this collection does not contain such an instance.
     *
     * @param id The id of the instance that should be returned
     * @return The instance with the specified id or null if this collection does not contain such an instances
     */
    T getById(@NotNull final IdType id);

    /**
     * Removes the instance with the specified id from this collection, if such an instance exists.
     *
     * @param id The id of the instance that should be removed
     * @return The removed instance or null if this collection is unchanged.
     */
    T removeById(@NotNull final IdType id);
}

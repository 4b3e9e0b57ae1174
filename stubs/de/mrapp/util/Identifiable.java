/*
 * Stand-in for the outside utility library de.mrapp.util, which is not part of this project: a small
 * replacement holding only the members that the library's code calls.
 */
package de.mrapp.util;

/**
 * Defines the interface that classes, which can be identified using instances of a specific type, must implement.
 *
 * @param <T> The type of the object, which is used to identify the class
 */
public interface Identifiable<T> {

    /**
     * Returns the object, which can be used to identify the class.
     *
     * @return The object, which can be used to identify the class, as an instance of the generic type T
     */
    T getId();

}

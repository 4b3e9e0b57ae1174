/*
 * Stand-in for the outside utility library de.mrapp.util, which is not part of this project: a small
 * replacement holding only the members that the library's code calls.
 */
package de.mrapp.util;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides methods that ensure that arguments and states meet certain conditions. Each method throws an
 * exception with a given message if its condition is not met.
 */
public final class Condition {

    /**
     * The single instance of this class.
     */
    public static final Condition INSTANCE = new Condition();

    /**
     * Creates the single instance of this class.
     */
    private Condition() {
    }

    /**
     * Throws an exception of a specific class with a given message, if a condition is not met.
     *
     * @param condition      The condition to be checked
     * @param message        The message of the exception. The message may be null
     * @param exceptionClass The class of the exception to be thrown. The class must have a constructor that takes
     *                       a single {@link String}. The class may not be null
     */
    private void ensure(final boolean condition, @Nullable final String message,
                        @NotNull final Class<? extends RuntimeException> exceptionClass) {
        if (!condition) {
            RuntimeException exception;

            try {
                exception = exceptionClass.getConstructor(String.class).newInstance(message);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create exception of class " + exceptionClass, e);
            }

            throw exception;
        }
    }

    /**
     * Ensures that an object is not null. Otherwise an {@link IllegalArgumentException} is thrown.
     *
     * @param object  The object to be checked or null
     * @param message The message of the exception that is thrown otherwise. The message may be null
     */
    public void ensureNotNull(@Nullable final Object object, @Nullable final String message) {
        ensureNotNull(object, message, IllegalArgumentException.class);
    }

    /**
     * Ensures that an object is not null. Otherwise an exception of a specific class is thrown.
     *
     * @param object         The object to be checked or null
     * @param message        The message of the exception that is thrown otherwise. The message may be null
     * @param exceptionClass The class of the exception that is thrown otherwise. The class may not be null
     */
    public void ensureNotNull(@Nullable final Object object, @Nullable final String message,
                              @NotNull final Class<? extends RuntimeException> exceptionClass) {
        ensure(object != null, message, exceptionClass);
    }

    /**
     * Ensures that an integer value is at least a specific value. Otherwise an {@link IllegalArgumentException}
     * is thrown.
     *
     * @param value          The value to be checked
     * @param referenceValue The value, the given value must be at least
     * @param message        The message of the exception that is thrown otherwise. The message may be null
     */
    public void ensureAtLeast(final int value, final int referenceValue, @Nullable final String message) {
        ensure(value >= referenceValue, message, IllegalArgumentException.class);
    }

    /**
     * Ensures that a double value is at least a specific value. Otherwise an {@link IllegalArgumentException}
     * is thrown.
     *
     * @param value          The value to be checked
     * @param referenceValue The value, the given value must be at least
     * @param message        The message of the exception that is thrown otherwise. The message may be null
     */
    public void ensureAtLeast(final double value, final double referenceValue, @Nullable final String message) {
        ensure(value >= referenceValue, message, IllegalArgumentException.class);
    }

    /**
     * Ensures that two objects are equal. Otherwise an exception of a specific class is thrown.
     *
     * @param object1        The first object to be compared or null
     * @param object2        The second object to be compared or null
     * @param message        The message of the exception that is thrown otherwise. The message may be null
     * @param exceptionClass The class of the exception that is thrown otherwise. The class may not be null
     */
    public void ensureEqual(@Nullable final Object object1, @Nullable final Object object2,
                            @Nullable final String message,
                            @NotNull final Class<? extends RuntimeException> exceptionClass) {
        ensure(Objects.equals(object1, object2), message, exceptionClass);
    }

    /**
     * Ensures that a condition is false. Otherwise an exception of a specific class is thrown.
     *
     * @param condition      The condition to be checked
     * @param message        The message of the exception that is thrown otherwise. The message may be null
     * @param exceptionClass The class of the exception that is thrown otherwise. The class may not be null
     */
    public void ensureFalse(final boolean condition, @Nullable final String message,
                            @NotNull final Class<? extends RuntimeException> exceptionClass) {
        ensure(!condition, message, exceptionClass);
    }

    /**
     * Ensures that a condition is true. Otherwise an {@link IllegalArgumentException} is thrown.
     *
     * @param condition The condition to be checked
     * @param message   The message of the exception that is thrown otherwise. The message may be null
     */
    public void ensureTrue(final boolean condition, @Nullable final String message) {
        ensure(condition, message, IllegalArgumentException.class);
    }

    /**
     * Ensures that a text is neither null, nor blank. Otherwise an {@link IllegalArgumentException} is thrown.
     *
     * @param text    The text to be checked or null
     * @param message The message of the exception that is thrown otherwise. The message may be null
     */
    public void ensureHasText(@Nullable final CharSequence text, @Nullable final String message) {
        ensure(text != null && !text.toString().isBlank(), message, IllegalArgumentException.class);
    }

}

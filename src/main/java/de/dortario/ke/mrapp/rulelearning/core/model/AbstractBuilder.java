package de.dortario.ke.mrapp.rulelearning.core.model;

import org.jetbrains.annotations.NotNull;

/**
 * An abstract base class for all builders that allows subclasses to use the builder object's "self" after it has been
 * returned by a setter method so that further setters can be called in a more stylish way.
 *
 * @param <T>           The type of the objects to be built
 * @param <BuilderType> The type of the builder
 */
public abstract class AbstractBuilder<T, BuilderType extends AbstractBuilder<T, BuilderType>>
        implements Builder<T> {

    /**
     * Returns a reference of the builder itself.
     *
     * @return A reference of the builder itself
     */
    @NotNull
    protected BuilderType self() {
        // Unchecked cast; it holds only if each subclass names itself as BuilderType, e.g. class B
        // extends AbstractBuilder<T, B>, so setters return the concrete builder.
        return (BuilderType) this;
    }

}

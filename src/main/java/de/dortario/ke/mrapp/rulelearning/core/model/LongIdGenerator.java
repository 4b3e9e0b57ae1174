package de.dortario.ke.mrapp.rulelearning.core.model;

import org.jetbrains.annotations.NotNull;

/**
 * An id generator that uses long values as identifiers.
 */
public class LongIdGenerator implements IdGenerator<Long> {

    private static final long serialVersionUID = 1L;

    private long counter;

    /**
     * Creates a new id generator.
     */
    public LongIdGenerator() {
        this.counter = 0L;
    }

    @Override
    @NotNull
    public Long generate() {
        // Returns the current counter and then increments it, so the first id is 0 and each later
        // id is one higher.
        long id = counter;
        counter++;
        return id;
    }

    @Override
    public void reset() {
        this.counter = 0L;
    }

}

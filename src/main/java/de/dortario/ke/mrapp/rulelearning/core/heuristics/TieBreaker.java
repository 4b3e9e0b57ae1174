package de.dortario.ke.mrapp.rulelearning.core.heuristics;

import de.mrapp.util.Condition;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

/**
 * Provides functionality to break ties between instances that are evaluated based on a certain
 * criterion such as a heuristic.
 *
 * @param <T> The type of the instances whose ties should be broken by the tie breaker
 */
public interface TieBreaker<T extends Bipartition> extends java.util.Comparator<T>, Serializable {

    /**
     * Allows to compare instances that are bipartitions. If two instances are regarded as equal by a
     * given {@link java.util.Comparator}, this class breaks the tie using a specific
     * {@link TieBreaker}.
     *
     * @param <T> The type of the instances that should be compared
     */
    class Comparator<T extends Bipartition> implements Serializable, java.util.Comparator<T> {

        /**
         * The serial version UID.
         */
        private static final long serialVersionUID = 1L;

        /**
         * The comparator.
         */
        private final java.util.Comparator<? super T> comparator;

        /**
         * The tie breaker.
         */
        private final TieBreaker<? super T> tieBreaker;

        /**
         * Creates a new comparator that allows to compare instances that are bipartitions. If two
         * instances are regarded as equal by a given {@link java.util.Comparator}, this class breaks the
         * tie using a specific {@link TieBreaker}.
         *
         * @param comparator The {@link java.util.Comparator} to be used, which is the primary means for
         *                   deciding whether two instances are equal. May not be null
         * @param tieBreaker The tie breaker to be used if two instances are regarded as equal by the
         *                   given {@link java.util.Comparator}. May not be null
         */
        public Comparator(@NotNull final java.util.Comparator<? super T> comparator,
                          @NotNull final TieBreaker<? super T> tieBreaker) {
            // Both collaborators are checked here, so a missing one fails at construction rather
            // than in the middle of a comparison.
            Condition.INSTANCE.ensureNotNull(comparator, "The comparator may not be null");
            Condition.INSTANCE.ensureNotNull(tieBreaker, "The tie breaker may not be null");
            this.comparator = comparator;
            this.tieBreaker = tieBreaker;
        }

        /**
         * The primary comparator decides whenever it returns non-zero, and its result is passed
         * through unchanged; the tie breaker is consulted only on 0. If the tie breaker also
         * returns 0 the instances remain equal, so a strict order needs a tie breaker that tells
         * them apart.
         */
        @Override
        public int compare(final T o1, final T o2) {
            int result = comparator.compare(o1, o2);
            return result != 0 ? result : tieBreaker.compare(o1, o2);
        }

    }

}

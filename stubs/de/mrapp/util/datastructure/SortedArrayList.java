/*
 * Stand-in for the outside utility library de.mrapp.util, which is not part of this project: a small
 * replacement holding only the members that the library's code calls.
 */
package de.mrapp.util.datastructure;

import de.mrapp.util.Condition;

import java.util.ArrayList;
import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

/**
 * A list that keeps its items in the order of a comparator as they are added. Items that the comparator
 * regards as equal keep the order in which they were added.
 *
 * @param <T> The type of the list's items
 */
public class SortedArrayList<T> extends ArrayList<T> {

    private static final long serialVersionUID = 1L;

    /**
     * The comparator that decides the order of the items.
     */
    private final Comparator<? super T> comparator;

    /**
     * Creates a new, empty list that keeps its items in the order of a comparator.
     *
     * @param comparator The comparator that decides the order of the items. The comparator may not be null
     */
    public SortedArrayList(@NotNull final Comparator<? super T> comparator) {
        Condition.INSTANCE.ensureNotNull(comparator, "The comparator may not be null");
        this.comparator = comparator;
    }

    /**
     * Inserts an item behind all items that do not come after it in the comparator's order.
     *
     * @param item The item to be added
     * @return Always true
     */
    @Override
    public boolean add(final T item) {
        int low = 0;
        int high = size();

        while (low < high) {
            int middle = (low + high) >>> 1;

            if (comparator.compare(get(middle), item) <= 0) {
                low = middle + 1;
            } else {
                high = middle;
            }
        }

        super.add(low, item);
        return true;
    }

}

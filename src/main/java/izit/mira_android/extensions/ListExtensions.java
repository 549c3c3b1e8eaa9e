/*
 * Provides single-element accessors for lists, throwing a RuntimeException when the list has the
 * wrong number of elements.
 */
package izit.mira_android.extensions;

import java.util.List;

public class ListExtensions {
    public static <T> T single(List<T> list) {
        if (list.size() != 1)
            throw new RuntimeException("List does not contain a single element.");
        return list.get(0);
    }

    /**
     * Returns null for an empty list and the element for a size-one list. Any larger list throws.
     */
    public static <T> T singleOrDefault(List<T> list) {
        if (list.size() > 1)
            throw new RuntimeException("List contains more than one element.");
        return list.isEmpty() ? null : list.get(0);
    }
}

/*
 * Reads and writes lists and arrays, returning 0, null or a caller default instead of throwing for
 * null containers or out-of-range indexes.
 */
package com.torviria.core.utils;

import java.util.Collection;
import java.util.List;

/** Null- and bounds-safe list and array access. */
public final class VCollectionUtils {
    private VCollectionUtils() {}

    public static int size(Collection<?> c) { return c == null ? 0 : c.size(); }
    public static int size(int[] a) { return a == null ? 0 : a.length; }
    public static <T> int size(T[] a) { return a == null ? 0 : a.length; }
    public static boolean isEmpty(Collection<?> c) { return size(c) == 0; }
    public static <T> boolean isEmpty(T[] a) { return size(a) == 0; }
    public static <T> T getItem(List<T> list, int i) { return getItem(list, i, null); }
    /**
     * Any index outside 0 to size-1 returns the default. For a list of 3, index 3 or -1 gives def.
     */
    public static <T> T getItem(List<T> list, int i, T def) { return list != null && i >= 0 && i < list.size() ? list.get(i) : def; }
    public static <T> T getItem(T[] a, int i, T def) { return a != null && i >= 0 && i < a.length ? a[i] : def; }
    public static float getItem(float[] a, int i, float def) { return a != null && i >= 0 && i < a.length ? a[i] : def; }
    public static int getItem(int[] a, int i, int def) { return a != null && i >= 0 && i < a.length ? a[i] : def; }
    /**
     * An index equal to the size appends. Any other out-of-range index, or a null list, is
     * silently ignored.
     */
    public static <T> void addItem(List<T> list, int i, T item) { if (list != null && i >= 0 && i <= list.size()) list.add(i, item); }
    /**
     * A null items collection still clears the list, leaving it empty.
     */
    public static <T> void clearAndAddAll(List<T> list, Collection<? extends T> items) {
        if (list == null) return;
        list.clear();
        if (items != null) list.addAll(items);
    }
}

package app.searchhistory.res;

/**
 * A single literal id, inlined into callers like the other constants.
 */
public final class SearchIsolateResIds {
    // aapt resource value: 0x7f11000f
    public static final int resmap_isolate_search_history = 0x7f11000f;
}

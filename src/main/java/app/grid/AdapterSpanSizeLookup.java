/*
 * Gives grid span widths to a RecyclerView's items. Items whose adapter view type is 1, 2, 3 or 4
 * fill a whole row. Every other item gets its width from a fallback the caller supplies, or one
 * span if there is none. The adapter and grid layout manager are read once, in the constructor, so
 * they must already be set on the view when this object is built.
 */
package app.grid;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AdapterSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public SpanSizeFallback fallbackLookup;
    public GridLayoutManager gridLayoutManager;
    public SuperRecyclerAdapter adapter;

    /**
     * Either field stays null when the view is null or holds some other adapter or layout manager
     * type. When the adapter is null, the full-row rule is skipped. When the grid manager is null,
     * full-row items return 1 instead of the span count.
     */
    public AdapterSpanSizeLookup(RecyclerView recyclerView, SpanSizeFallback fallbackLookup) {
        this.fallbackLookup = fallbackLookup;

        if (recyclerView != null) {
            if (recyclerView.getAdapter() instanceof SuperRecyclerAdapter) {
                adapter = (SuperRecyclerAdapter) recyclerView.getAdapter();
            }

            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            }
        }
    }

    @Override
    public int getSpanSize(int position) {

        // View types 1 to 4 take the whole row.
        if (adapter != null) {
            if ( (adapter.getItemViewType(position) == 1) || (adapter.getItemViewType(position) == 2) || (adapter.getItemViewType(position) == 3) || (adapter.getItemViewType(position) == 4) ) {

                // Example: with a span count of 3, a type-2 item returns 3, and without a grid
                // manager it returns 1.
                return gridLayoutManager != null ? gridLayoutManager.getSpanCount() : 1;
            }
        }

        // In all other cases - defer to the fallback, or a default of one.
        return fallbackLookup != null
                ? fallbackLookup.getSpanSize(position)
                : 1;
    }

    public interface SpanSizeFallback {
        int getSpanSize(int position);
    }
}

/*
 * Extends RecyclerView with header and footer views, a scroll listener list of its own and
 * load-more paging over a GridLayoutManager. When header or footer views exist, setAdapter wraps
 * the given adapter in a HeaderFooterAdapter and registers adapterDataObserver on the inner
 * adapter. Removing a fixed view goes through that wrapper and through the headerViews or
 * footerViews list. ScrollListener objects hear of scrolling only through dispatchScrolled and
 * dispatchScrollStateChanged, which the static accessors also expose to other classes. Detaching
 * drops the adapter reference, the observer and the listeners, and the next attach restores them.
 */
package com.vivo.hybrid.game.main.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import lib.common.game.base.listener.OnLoadMoreListener;
import org.apache.commons.collections4.CollectionUtils;
import lib.common.game.main.view.recycler.GridAdapterObserver;
import lib.common.game.main.view.recycler.GridScrollListener;
import lib.common.game.main.view.recycler.HeaderFooterAdapter;

public class BaseGridRecyclerView extends RecyclerView {

    /**
     * Holds the adapter handed to RecyclerView. It is the HeaderFooterAdapter wrapper when fixed
     * views existed at setAdapter time, and it is null from onDetachedFromWindow until the next
     * attach.
     */
    public RecyclerView.Adapter adapter = null;
    public GridLayoutManager layoutManager = null;
    public List<FixedView> headerViews = new ArrayList();
    public List<FixedView> footerViews = new ArrayList();
    /**
     * Created on demand by addOnScrollListener and set back to null by clearScrollListeners, so
     * every reader checks for null first.
     */
    public List<ScrollListener> scrollListeners;
    /**
     * A copy of scrollListeners taken at detach. It is non-null only until the next attach re-adds
     * its entries.
     */
    private List<ScrollListener> detachedScrollListeners = null;
    public OnLoadMoreListener loadMoreListener = null;
    private ScrollLoadMoreListener scrollLoadMoreListener = null;
    public int pendingLoadCount = 0;
    public boolean horizontal = false;
    /**
     * Starts at -1, so the load-more check, which needs a positive count, stays off until
     * setTotalItemCount stores a value.
     */
    public int totalItemCount = -1;
    
    public RecyclerView.AdapterDataObserver adapterDataObserver = new GridAdapterObserver(this);

    public RecyclerView.OnScrollListener innerScrollListener = new GridScrollListener(this);

    public BaseGridRecyclerView(Context context) {
        this(context, (AttributeSet) null);
    }

    public BaseGridRecyclerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, -1);
    }

    public BaseGridRecyclerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    // View types at or below -1000 belong to header views.
    public static boolean isHeaderType(int i) {
        return i <= -1000;
    }

    public int getFirstVisiblePosition() {
        // Uses the layoutManager field, which only the setLayoutManager(GridLayoutManager)
        // overload fills.
        return this.layoutManager.H();
    }

    public final void removeAllHeaderViewsFromParent() {
        if (!CollectionUtils.isEmpty(this.headerViews)) {
            // Iterates over a copy because removeHeaderView removes entries from headerViews;
            // looping over the live list would throw ConcurrentModificationException.
            for (FixedView fixedView : new ArrayList<FixedView>(this.headerViews)) {
                removeHeaderView(fixedView.view);
            }
        }
    }

    public void clearScrollListeners() {
        if (this.scrollListeners != null) {
            this.scrollListeners.clear();
            // Nulling the list, not just emptying it, makes the next addOnScrollListener create a
            // fresh one.
            this.scrollListeners = null;
        }
    }

    public final void unregisterAdapterDataObserver() {
        // The observer was registered on the inner adapter, not the wrapper, so it is looked up
        // through getWrappedAdapter.
        if (this.adapter != null && (this.adapter instanceof HeaderFooterAdapter)) {
            RecyclerView.Adapter wrappedAdapter = ((HeaderFooterAdapter) this.adapter).getWrappedAdapter();
            if (wrappedAdapter != null) {
                wrappedAdapter.unregisterAdapterDataObserver(this.adapterDataObserver);
            }
        }
    }

    public void addOnScrollListener(ScrollListener scrollListener) {
        if (scrollListener == null) {
            throw new IllegalArgumentException("addOnScrollListener IOnScrollListener cannot be null");
        }
        if (this.scrollListeners == null) {
            this.scrollListeners = new ArrayList();
        }
        // Duplicates are found with equals, so adding the same listener twice keeps one entry and
        // it is called once per event.
        if (!this.scrollListeners.contains(scrollListener)) {
            this.scrollListeners.add(scrollListener);
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return this.adapter;
    }

    public int getHeaderViewsCount() {
        return this.headerViews.size();
    }

    public final void dispatchScrollStateChanged(int i) {
        if (this.scrollListeners != null && this.scrollListeners.size() > 0) {
            // Listeners are called in the order they were added, since the list is an ArrayList.
            for (ScrollListener onScrollStateChanged : this.scrollListeners) {
                onScrollStateChanged.onScrollStateChanged(this, i);
            }
        }
    }

    public final void dispatchScrolled(int i, int i2) {
        if (this.scrollListeners != null && this.scrollListeners.size() > 0) {
            for (ScrollListener onScrolled : this.scrollListeners) {
                onScrolled.onScrolled(this, i, i2);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The inner listener is added on every attach because onDetachedFromWindow removes it.
        addOnScrollListener(this.innerScrollListener);
        // Restores the adapter, its observer and the listeners that onDetachedFromWindow dropped.
        if (this.adapter == null) {
            // Uses the adapter RecyclerView still holds, because detaching cleared only this
            // field.
            this.adapter = super.getAdapter();
            if (this.adapter instanceof HeaderFooterAdapter) {
                RecyclerView.Adapter wrappedAdapter = ((HeaderFooterAdapter) this.adapter).getWrappedAdapter();
                if (wrappedAdapter != null) {
                    wrappedAdapter.registerAdapterDataObserver(this.adapterDataObserver);
                }
            }
        }
        if (this.detachedScrollListeners != null) {
            for (ScrollListener scrollListener : this.detachedScrollListeners) {
                addOnScrollListener(scrollListener);
            }
            // Clearing the saved copy keeps a later attach from re-adding listeners that were
            // removed after this one.
            this.detachedScrollListeners = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.layoutManager != null) {
            this.layoutManager.x();
        }
        unregisterAdapterDataObserver();
        removeOnScrollListener(this.innerScrollListener);
        // The listeners, including any load-more listener, are kept for onAttachedToWindow.
        this.detachedScrollListeners = this.scrollListeners == null ? null : new ArrayList<ScrollListener>(this.scrollListeners);
        // clearScrollListeners empties the same list object, so the copy above has to be taken
        // first; otherwise nothing would be restored on reattach.
        clearScrollListeners();
        this.adapter = null;
    }

    @Override
    public void removeAllViews() {
        // Header views are taken out of the adapter and list first, so the wrapper does not keep
        // views that the parent no longer holds.
        removeAllHeaderViewsFromParent();
        super.removeAllViews();
    }

    public boolean removeHeaderView(View view) {
        return removeFixedView(view, this.headerViews, true);
    }

    public void removeOnScrollListener(ScrollListener scrollListener) {
        if (scrollListener != null && this.scrollListeners != null && this.scrollListeners.size() > 0) {
            this.scrollListeners.remove(scrollListener);
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Wrapping happens only if fixed views exist when this is called; with none, the given
        // adapter is used as is and no observer is registered.
        if (this.headerViews.size() > 0 || this.footerViews.size() > 0) {
            unregisterAdapterDataObserver();
            this.adapter = new HeaderFooterAdapter(this.headerViews, this.footerViews, adapter);
            if (adapter != null) {
                // Registers on the inner adapter, which is where unregisterAdapterDataObserver
                // looks for it.
                adapter.registerAdapterDataObserver(this.adapterDataObserver);
            }
        } else {
            this.adapter = adapter;
        }
        super.setAdapter(this.adapter);
    }

    public void setLayoutManager(GridLayoutManager gridLayoutManager) {
        super.setLayoutManager(gridLayoutManager);
        // Keeps a typed reference, since getFirstVisiblePosition, onDetachedFromWindow and the
        // load-more listener all read this field.
        this.layoutManager = gridLayoutManager;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.loadMoreListener = onLoadMoreListener;
        // One listener instance is reused, so contains() matches it and repeated calls register it
        // only once.
        if (this.scrollLoadMoreListener == null) {
            this.scrollLoadMoreListener = new ScrollLoadMoreListener();
        }
        addOnScrollListener(this.scrollLoadMoreListener);
    }

    /**
     * Returns true only when the adapter reported that it removed the view. The view leaves the
     * list in every case, even when the list is empty or the adapter is null.
     */
    public final boolean removeFixedView(View view, List<FixedView> list, boolean z) {
        int size = list.size();
        boolean z2 = false;
        // When the list is empty or there is no adapter, the adapter is not touched and no change
        // notice is sent.
        if (!(size <= 0 || this.adapter == null || !removeFromAdapter(view, z))) {
            if (this.adapter.hasObservers()) {
                this.adapter.notifyDataSetChanged();
            }
            z2 = true;
        }
        // Runs whatever the adapter returned, so the list and the wrapper cannot drift apart after
        // a failed removal.
        removeFromList(view, list);
        return z2;
    }

    public final boolean removeFromAdapter(View view, boolean z) {
        if (z) {
            return ((HeaderFooterAdapter) this.adapter).removeHeader(view);
        }
        return ((HeaderFooterAdapter) this.adapter).removeFooter(view);
    }

    public final boolean removeFromList(View view, List<FixedView> list) {
        int i = 0;
        while (true) {
            if (i >= list.size()) {
                return false;
            }
            // Matches by reference, not equals, and removes only the first matching entry.
            if (list.get(i).view == view) {
                list.remove(i);
                return true;
            }
            i++;
        }
    }

    /**
     * Pairs a header or footer view with an index; removal finds an entry by its view alone.
     */
    public static class FixedView {
        public View view;
        public int index;
    }

    public interface ScrollListener {
        void onScrollStateChanged(BaseGridRecyclerView baseGridRecyclerView, int i);

        void onScrolled(BaseGridRecyclerView baseGridRecyclerView, int i, int i2);
    }

    public static RecyclerView.Adapter adapterOf(BaseGridRecyclerView baseGridRecyclerView) {
        return baseGridRecyclerView.adapter;
    }

    /**
     * Returns the stored value so a caller can assign and use it in a single expression.
     */
    public static int setTotalItemCount(BaseGridRecyclerView baseGridRecyclerView, int i) {
        baseGridRecyclerView.totalItemCount = i;
        return i;
    }

    public static int totalItemCountOf(BaseGridRecyclerView baseGridRecyclerView) {
        return baseGridRecyclerView.totalItemCount;
    }

    public static GridLayoutManager layoutManagerOf(BaseGridRecyclerView baseGridRecyclerView) {
        return baseGridRecyclerView.layoutManager;
    }

    public static void dispatchScrollStateChanged(BaseGridRecyclerView baseGridRecyclerView, int i) {
        baseGridRecyclerView.dispatchScrollStateChanged(i);
    }

    public static void dispatchScrolled(BaseGridRecyclerView baseGridRecyclerView, int i, int i2) {
        baseGridRecyclerView.dispatchScrolled(i, i2);
    }

    public static OnLoadMoreListener loadMoreListenerOf(BaseGridRecyclerView baseGridRecyclerView) {
        return baseGridRecyclerView.loadMoreListener;
    }

    private class ScrollLoadMoreListener implements ScrollListener {
        public int lastVisiblePosition;

        public ScrollLoadMoreListener() {
            this.lastVisiblePosition = 0;
        }

        @Override
        public void onScrolled(BaseGridRecyclerView baseGridRecyclerView, int i, int i2) {
            // Stores the layout manager's value on every scroll; onScrollStateChanged later
            // compares it with totalItemCount.
            this.lastVisiblePosition = layoutManagerOf(BaseGridRecyclerView.this).K();
        }

        @Override
        public void onScrollStateChanged(BaseGridRecyclerView baseGridRecyclerView, int i) {
            // Request more data once scrolling stops within two items of the end.
            if (i == 0 && BaseGridRecyclerView.totalItemCountOf(BaseGridRecyclerView.this) > 0 && BaseGridRecyclerView.totalItemCountOf(BaseGridRecyclerView.this) - this.lastVisiblePosition <= 2 && loadMoreListenerOf(BaseGridRecyclerView.this) != null) {
                // With totalItemCount 20 and lastVisiblePosition 18, 20 − 18 = 2 passes the check
                // and loading starts. At 17 the gap is 3, so nothing happens. The request repeats
                // each time scrolling stops while the gap is still two or less.
                loadMoreListenerOf(BaseGridRecyclerView.this).onLoadMore();
            }
        }
    }
}

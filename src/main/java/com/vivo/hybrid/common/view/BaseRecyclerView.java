/*
 * A RecyclerView that keeps its own adapter, layout manager and scroll-listener list on top of the
 * framework ones. When header or footer items exist, setAdapter wraps the given adapter in a
 * HeaderFooterAdapter and registers dataObserver on the wrapped adapter. Detaching from the window
 * unregisters that observer and parks the adapter and the listener list, and attaching again
 * restores both. Scroll events reach the ScrollListener list only through notifyScrolled and
 * notifyScrollStateChanged, which the static dispatch helpers forward to. A built-in load-more
 * listener calls the OnLoadMoreListener when scrolling stops near the end of the list.
 */
package com.vivo.hybrid.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.hybrid.platform.common.adapter.HeaderFooterAdapter;
import org.apache.commons.collections4.CollectionUtils;
import app.hybrid.platform.common.widget.OnLoadMoreListener;
import app.hybrid.platform.common.widget.RecyclerDataObserver;
import app.hybrid.platform.common.widget.RecyclerScrollListener;

import java.util.ArrayList;
import java.util.List;

public class BaseRecyclerView extends RecyclerView {

    /**
     * Adapter handed to the framework, either the caller's adapter or its HeaderFooterAdapter
     * wrapper; getAdapter returns this field, and onDetachedFromWindow sets it to null.
     */
    public RecyclerView.Adapter currentAdapter = null;
    /**
     * Set only by initLayoutManager, so the load-more check reads its count from this manager even
     * if setLayoutManager later installs another one.
     */
    public LinearLayoutManager linearLayoutManager = null;
    public LayoutManager layoutManager = null;
    public List<HeaderItem> headerViews = new ArrayList<>();
    public List<HeaderItem> footerViews = new ArrayList<>();
    /**
     * Created lazily by addOnScrollListener and set back to null by clearScrollListeners, so every
     * reader checks it for null first.
     */
    public List<ScrollListener> scrollListeners;
    public OnLoadMoreListener loadMoreListener = null;
    private final LoadMoreScrollListener loadMoreScrollListener = new LoadMoreScrollListener();
    /**
     * Snapshot of the listener list taken in onDetachedFromWindow and consumed by
     * onAttachedToWindow.
     */
    private List<ScrollListener> detachedScrollListeners = null;
    private RecyclerView.Adapter detachedAdapter = null;

    public int scrollOffset = 0;
    public boolean horizontal = false;
    /**
     * Stays -1 until setLastVisiblePosition is called; while it is 0 or less the load-more check
     * never fires.
     */
    public int lastVisiblePosition = -1;

    public AdapterDataObserver dataObserver = new RecyclerDataObserver(this);

    public OnScrollListener internalScrollListener = new RecyclerScrollListener(this);

    public static class HeaderItem {
        public View view;
        public int position;
    }

    /**
     * Example: -1000 and -1500 count as special positions, while -999 does not.
     */
    public static boolean isSpecialPosition(int position){
        return position <= -1000;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        addOnScrollListener(internalScrollListener);
        // Restores the parked adapter only when none was set while detached, then re-registers
        // dataObserver on the wrapped adapter because detaching removed it.
        if (currentAdapter == null && detachedAdapter != null) {
            currentAdapter = detachedAdapter;
            if (currentAdapter instanceof HeaderFooterAdapter) {
                RecyclerView.Adapter adapter = ((HeaderFooterAdapter) currentAdapter).getWrappedAdapter();
                if (adapter != null) {
                    adapter.registerAdapterDataObserver(dataObserver);
                }
            }
        }
        detachedAdapter = null;
        // Re-adds each saved listener through the deduplicating overload, then drops the snapshot
        // so that a later attach does not add the same listeners again.
        if (detachedScrollListeners != null) {
            for (ScrollListener listener : detachedScrollListeners) {
                addOnScrollListener(listener);
            }
            detachedScrollListeners = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (layoutManager != null) {
            layoutManager.x();
        }
        // Must run before currentAdapter is nulled, because it finds the wrapped adapter through
        // currentAdapter.
        unregisterDataObserver();
        removeOnScrollListener(internalScrollListener);
        // The copy is taken before clearScrollListeners empties the live list; copying afterwards
        // would leave nothing to restore.
        detachedScrollListeners = scrollListeners == null ? null : new ArrayList<>(scrollListeners);
        detachedAdapter = currentAdapter;
        clearScrollListeners();
        currentAdapter = null;
    }

    @Override
    public void removeAllViews() {
        // Header entries are dropped before the child views are removed; footer entries are kept.
        clearHeaderViews();
        super.removeAllViews();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return currentAdapter;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Unregistering first keeps dataObserver on at most one wrapped adapter across repeated
        // calls. Without header or footer items the adapter is used as given and no observer is
        // registered.
        if(headerViews.size() > 0  || footerViews.size() > 0){
            unregisterDataObserver();
            currentAdapter = new HeaderFooterAdapter(headerViews, footerViews, adapter);
            if (adapter != null) {
                adapter.registerAdapterDataObserver(dataObserver);
            }
        }else{
            currentAdapter = adapter;
        }
        super.setAdapter(currentAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layoutManager) {
        super.setLayoutManager(layoutManager);
        this.layoutManager = layoutManager;
        if (layoutManager instanceof LinearLayoutManager) {
            // horizontal becomes true only when the value returned by P() equals HORIZONTAL; a
            // layout manager that is not a LinearLayoutManager leaves the previous flag unchanged.
            horizontal = ((LinearLayoutManager) layoutManager).P() == HORIZONTAL;
        }
    }

    /**
     * Returns H() of the current layout manager when it is a LinearLayoutManager, and 0 otherwise.
     */
    public int getFirstVisiblePosition() {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).H();
        }
        return 0;
    }

    /**
     * Null is rejected with an exception, and a listener already in the list is ignored, so adding
     * the same object twice leaves one entry.
     */
    public void addOnScrollListener(BaseRecyclerView.ScrollListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("addOnScrollListener IOnScrollListener cannot be null");
        }
        if (scrollListeners == null) {
            scrollListeners = new ArrayList<>();
        }
        if (scrollListeners.contains(listener)) {
            return;
        }

        scrollListeners.add(listener);
    }

    public void removeOnScrollListener(BaseRecyclerView.ScrollListener listener) {
        if (listener == null) {
            return;
        }

        // Removing a listener that is absent, or removing from an empty or null list, does
        // nothing.
        if (scrollListeners != null && scrollListeners.size() > 0) {
            scrollListeners.remove(listener);
        }
    }

    public void clearScrollListeners() {
        if (scrollListeners == null) {
            return;
        }
        scrollListeners.clear();
        scrollListeners = null;
    }

    public final void unregisterDataObserver() {
        if(currentAdapter != null && currentAdapter instanceof HeaderFooterAdapter){
            RecyclerView.Adapter adapter = ((HeaderFooterAdapter) currentAdapter).getWrappedAdapter();
            if(adapter != null){
                adapter.unregisterAdapterDataObserver(dataObserver);
            }
        }
    }

    /**
     * Listeners run in registration order over the live ArrayList, so a listener that adds or
     * removes listeners during this loop makes the iteration throw
     * ConcurrentModificationException.
     */
    public final void notifyScrollStateChanged(int state) {
        if (scrollListeners != null && scrollListeners.size() > 0) {
            for (ScrollListener listener : scrollListeners) {
                listener.onScrollStateChanged(this, state);
            }
        }
    }

    public final void notifyScrolled(int dx, int dy) {
        if (scrollListeners != null && scrollListeners.size() > 0) {
            for (ScrollListener listener : scrollListeners) {
                listener.onScrolled(this, dx, dy);
            }
        }
    }

    /**
     * The internal load-more listener is registered at most once because addOnScrollListener skips
     * duplicates; passing null keeps it registered, but its null check stops it from calling
     * anything.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        addOnScrollListener(loadMoreScrollListener);
    }
    public int getHeaderViewsCount(){
        return headerViews.size();
    }

    public final void clearHeaderViews() {
        if(CollectionUtils.isEmpty(headerViews)){
            return;
        }
        headerViews.clear();
        // Notifies only when the adapter has observers.
        if(currentAdapter != null && currentAdapter.hasObservers()){
            currentAdapter.notifyDataSetChanged();
        }
    }



    public BaseRecyclerView(Context context) {
        this(context, null);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        // -1 is passed on as defStyle.
        this(context, attrs, -1);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayoutManager();
    }

    public final void initLayoutManager() {
        // Goes through the overridden setLayoutManager, so the layoutManager field and the
        // horizontal flag are updated as well.
        linearLayoutManager = new LinearLayoutManager(getContext(), VERTICAL, false);
        setLayoutManager(linearLayoutManager);
    }

    private class LoadMoreScrollListener implements ScrollListener {
        public int itemCount = 0;

        @Override
        public void onScrolled(BaseRecyclerView recyclerView, int dx, int dy) {
            // Stores K() of linearLayoutManager on every scroll, for use by the idle check below.
            itemCount = getLinearLayoutManager(BaseRecyclerView.this).K();
        }

        @Override
        public void onScrollStateChanged(BaseRecyclerView recyclerView, int newState) {
            // Fires once scrolling settles, the last visible position is positive and that
            // position is at most two past itemCount. Example: a last visible position of 18 and
            // an itemCount of 20 give 18 - 20 = -2, which is at most 2, so onLoadMore runs; a last
            // visible position of 0 never triggers it.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (getLastVisiblePosition(BaseRecyclerView.this) > 0
                        && (getLastVisiblePosition(BaseRecyclerView.this) - itemCount <= 2)
                        && getLoadMoreListener(BaseRecyclerView.this) != null) {
                    getLoadMoreListener(BaseRecyclerView.this).onLoadMore();
                }
            }
        }
    }

    /**
     * Stores pos in the view and returns it unchanged.
     */
    public static int setLastVisiblePosition(BaseRecyclerView recyclerView, int pos) {
        recyclerView.lastVisiblePosition = pos;
        return pos;
    }

    public static LinearLayoutManager getLinearLayoutManager(BaseRecyclerView recyclerView) {
        return recyclerView.linearLayoutManager;
    }

    public static int getLastVisiblePosition(BaseRecyclerView recyclerView) {
        return recyclerView.lastVisiblePosition;
    }

    public static OnLoadMoreListener getLoadMoreListener(BaseRecyclerView recyclerView) {
        return recyclerView.loadMoreListener;
    }

    /**
     * Static entry points that forward to notifyScrolled and notifyScrollStateChanged.
     */
    public static void dispatchScrolled(BaseRecyclerView recyclerView, int dx, int dy) {
        recyclerView.notifyScrolled(dx, dy);
    }

    public static void dispatchScrollStateChanged(BaseRecyclerView recyclerView, int state) {
        recyclerView.notifyScrollStateChanged(state);
    }

    public static RecyclerView.Adapter getCurrentAdapter(BaseRecyclerView recyclerView) {
        return recyclerView.currentAdapter;
    }

    public interface ScrollListener {
        void onScrolled(BaseRecyclerView recyclerView, int dx, int dy);
        void onScrollStateChanged(BaseRecyclerView recyclerView, int newState);
    }
}

/*
 * Extends RecyclerView so that header and footer views can sit around a data adapter.
 * addHeaderView and addFooterView record each view, with a negative view type, in shared lists.
 * setAdapter then wraps the given adapter in a HeaderFooterAdapter built from those lists and
 * registers a HeaderFooterObserver on the inner adapter; when both lists are empty it passes the
 * adapter through unchanged. Headers and footers must therefore be added before a plain adapter is
 * set. Detaching unregisters the observer and clears the adapter field, and attaching reads the
 * adapter back from the superclass and registers the observer again.
 */
package com.vivo.hybrid.common.base2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.core.hybrid.widget.recycler.HeaderFooterAdapter;
import lib.core.hybrid.widget.recycler.HeaderFooterObserver;
import lib.core.hybrid.widget.recycler.ItemDecorator;

import java.util.ArrayList;

/**
 * 描述: 其中的Adapter形如header + data + footer的结构
 */
public class PrimaryRecyclerView extends RecyclerView {

    /**
     * Mirrors the adapter last passed to the superclass, either the wrapper or the caller's own
     * adapter, and is null between detach and the next attach.
     */
    public Adapter<ViewHolder> adapter;
    public LayoutManager layoutManager;

    /**
     * Shared by headers and footers and never reset, so each fixed view gets a distinct view type.
     */
    public int fixedViewCounter = 0;
    public ArrayList<FixedViewInfo> headerViews = new ArrayList<>();
    public ArrayList<PrimaryRecyclerView.FixedViewInfo> footerViews = new ArrayList<>();

    /**
     * Registered only on the adapter inside a HeaderFooterAdapter, never on the wrapper itself.
     */
    public AdapterDataObserver adapterDataObserver = new HeaderFooterObserver(this);
    public ItemDecorator itemDecoration;

    /**
     * Kept so that a decoration added after these setters still receives the chosen flags.
     */
    public boolean topDecorEnabled = false;
    public boolean headerDecorEnabled = false;
    public boolean footerDecorEnabled = false;

    public PrimaryRecyclerView(Context context) {
        this(context, null);
    }

    public PrimaryRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrimaryRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static Adapter getAdapterOf(PrimaryRecyclerView recyclerView) {
        return recyclerView.adapter;
    }

    public final void unregisterHeaderFooterObserver() {
        // Only a wrapper has an inner adapter carrying the observer, so a plain adapter is left
        // alone.
        if (adapter != null && adapter instanceof HeaderFooterAdapter) {
            Adapter<ViewHolder> wrappedAdapter = ((HeaderFooterAdapter) adapter).getWrappedAdapter();
            if (wrappedAdapter != null) {
                wrappedAdapter.unregisterAdapterDataObserver(adapterDataObserver);
            }
        }
    }

    public int getFirstVisiblePosition() {
        // Stays 0 when no layout manager is set or it is not a LinearLayoutManager, which looks
        // the same as a real first position of 0.
        int result = 0;
        if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
            result = ((LinearLayoutManager) layoutManager).H();
        }
        return result;
    }

    public int getLastVisiblePosition() {
        int result = 0;
        if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
            result = ((LinearLayoutManager) layoutManager).K();
        }
        return result;
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    public int getCount() {
        int resultCount = 0;
        if (adapter != null) {
            resultCount = adapter.getItemCount();
        }
        return resultCount;
    }

    public int getFooterViewsCount() {
        return footerViews.size();
    }

    public int getHeaderViewsCount() {
        return headerViews.size();
    }

    public ItemDecorator getItemDecoration() {
        return itemDecoration;
    }

    public boolean isHeaderPosition(int position) {
        boolean result = false;
        if (adapter != null && adapter instanceof HeaderFooterAdapter) {
            result = ((HeaderFooterAdapter) adapter).isHeaderPosition(position);
        }
        return result;
    }

    public boolean isFooterPosition(int position) {
        boolean result = false;
        if (adapter != null && adapter instanceof HeaderFooterAdapter) {
            result = ((HeaderFooterAdapter) adapter).isFooterPosition(position);
        }
        return result;
    }

    public void addFooterView(View view) {
        // A plain adapter that is already set has no place for fixed views, so the call fails; a
        // wrapper or no adapter is accepted.
        if (adapter != null && !(adapter instanceof HeaderFooterAdapter)) {
            throw new IllegalStateException("Cannot add footer view to recycler view -- setAdapter has already been called.");
        } else {
            if (view != null) {
                // A view can have only one parent, so it is removed from any current parent before
                // being stored.
                ViewParent parent = view.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(view);
                }
            }

            ++fixedViewCounter;
            FixedViewInfo info = new FixedViewInfo();
            info.view = view;
            // Example: the first fixed view gets -(10000 + 1) = -10001 and the next gets -10002,
            // whether header or footer.
            info.viewType = -(10000 + fixedViewCounter);
            footerViews.add(info);
            // Refreshes only when the adapter has observers.
            if (adapter != null && adapter.hasObservers()) {
                adapter.notifyDataSetChanged();
            }

        }
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Restores the adapter and observer dropped on detach when RecyclerView still holds it.
        if (adapter == null) {
            adapter = super.getAdapter();
            if (adapter instanceof HeaderFooterAdapter) {
                Adapter<ViewHolder> wrappedAdapter = ((HeaderFooterAdapter) adapter).getWrappedAdapter();
                if (wrappedAdapter != null) {
                    // Re-registers the observer that onDetachedFromWindow removed, which keeps
                    // registrations balanced across detach and attach.
                    wrappedAdapter.registerAdapterDataObserver(adapterDataObserver);
                }
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (layoutManager != null) {
            // Subclasses can override shouldReleaseLayout to skip this call; the base class
            // returns true.
            if (shouldReleaseLayout()) {
                layoutManager.x();
            }
        }

        unregisterHeaderFooterObserver();
        // Cleared so that onAttachedToWindow knows to restore it from the superclass.
        adapter = null;

    }
    public boolean shouldReleaseLayout() {
        return true;
    }

    public void addHeaderView(View view) {
        if (adapter != null && !(adapter instanceof HeaderFooterAdapter)) {
            throw new IllegalStateException("Cannot add header view to recycler view -- setAdapter has already been called.");
        } else {
            if (view != null) {
                ViewParent parent = view.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(view);
                }
            }

            ++fixedViewCounter;
            FixedViewInfo info = new FixedViewInfo();
            info.view = view;
            info.viewType = -(10000 + fixedViewCounter);
            headerViews.add(info);
            if (adapter != null && adapter.hasObservers()) {
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void setAdapter(Adapter origin) {
        // Wrapping happens only when fixed views already exist, and a plain adapter set here makes
        // later header or footer additions throw.
        if (headerViews.size() > 0 || footerViews.size() > 0) {
            // Removes the observer from any previously wrapped adapter before a new wrapper
            // replaces it, so the old adapter keeps no stale registration.
            unregisterHeaderFooterObserver();
            adapter = new HeaderFooterAdapter(headerViews, footerViews, origin);
            if (origin != null) {
                origin.registerAdapterDataObserver(adapterDataObserver);
            }
        } else {
            adapter = origin;
        }
        super.setAdapter(adapter);
    }

    public void setFooterDecorEnabled(boolean enabled) {
        if (itemDecoration != null) {
            itemDecoration.setFooterDecorEnabled(enabled);
        }
        this.footerDecorEnabled = enabled;
    }

    public void setHeaderDecorEnabled(boolean enabled) {
        if (itemDecoration != null) {
            itemDecoration.setHeaderDecorEnabled(enabled);
        }

        this.headerDecorEnabled = enabled;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        layoutManager = layout;
    }

    public void setTopDecorEnable(boolean enabled) {
        if (itemDecoration != null) {
            itemDecoration.setTopDecorEnabled(enabled);
        }

        this.topDecorEnabled = enabled;
    }



    @Override
    public void a(ItemDecoration decor) {
        super.a(decor);
        // The cast requires every decoration added here to be an ItemDecorator; any other type
        // throws ClassCastException.
        itemDecoration = (ItemDecorator) decor;
        setTopDecorEnable(topDecorEnabled);
        setHeaderDecorEnabled(headerDecorEnabled);
        setFooterDecorEnabled(footerDecorEnabled);
    }

    /**
     * Pairs a header or footer view with the negative view type assigned when it was added.
     */
    public static class FixedViewInfo {
        public View view;
        public int viewType;
    }
}

/*
 * Binds the tab layout to the pager through three listeners. A page callback selects the matching
 * tab, a tab listener turns the pager, and, when autoRefresh is on, an adapter observer rebuilds
 * every tab on any data change. Each direction first compares the current position, so a selection
 * does not echo back and forth. a() must run once, after the pager has an adapter; b() removes the
 * listeners and the tabs, so a() can run again.
 */
package com.torviria.widget.tabs.internal;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Keeps a tab layout and a ViewPager2 in step: a() makes one tab per page (configured by the
 * strategy), selects the tab of the page shown and turns the page when a tab is selected; b()
 * undoes it.
 */
public class b_2 {
    /** Sets up the tab for a page. */
    public interface b_3 {
        /**
         * Called once per page on every rebuild, with the page index, before the tab is added.
         */
        void a(VTabLayoutInternal.r_2 tab, int position);
    }

    private final VTabLayoutInternal tabLayout;
    private final ViewPager2 viewPager;
    /**
     * Both are true when one of the shorter constructors is used.
     */
    private final boolean autoRefresh, smoothScroll;
    private final b_3 strategy;
    /**
     * Captured in a(); a later setAdapter on the pager is not followed.
     */
    private RecyclerView.Adapter<?> adapter;
    /**
     * populating is true only while populateTabs adds tabs, so selections that addTab causes do
     * not move the pager.
     */
    private boolean attached, populating;

    private final ViewPager2.OnPageChangeCallback pageCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            VTabLayoutInternal.r_2 tab = tabLayout.Q0(position);
            // Skips a tab that is already selected, so the tab listener does not fire again for
            // the same page.
            if (tab != null && tabLayout.getSelectedTabPosition() != position) tabLayout.selectTab(tab);
        }
    };
    private final VTabLayoutInternal.p_2 tabListener = new VTabLayoutInternal.p_2() {
        @Override public void w(VTabLayoutInternal.r_2 tab) {
            if (!populating && viewPager.getCurrentItem() != tab.i()) viewPager.setCurrentItem(tab.i(), smoothScroll);
        }
        // Only w has a body; this callback and the next are empty.
        @Override public void H(VTabLayoutInternal.r_2 tab) {}
        @Override public void o(VTabLayoutInternal.r_2 tab) {}
    };
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override public void onChanged() { populateTabs(); }
        @Override public void onItemRangeInserted(int positionStart, int itemCount) { populateTabs(); }
        @Override public void onItemRangeRemoved(int positionStart, int itemCount) { populateTabs(); }
        @Override public void onItemRangeChanged(int positionStart, int itemCount) { populateTabs(); }
        @Override public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) { populateTabs(); }
    };

    public b_2(VTabLayoutInternal tabLayout, ViewPager2 viewPager, b_3 strategy) { this(tabLayout, viewPager, true, strategy); }
    public b_2(VTabLayoutInternal tabLayout, ViewPager2 viewPager, boolean autoRefresh, b_3 strategy) {
        this(tabLayout, viewPager, autoRefresh, true, strategy);
    }
    public b_2(VTabLayoutInternal tabLayout, ViewPager2 viewPager, boolean autoRefresh, boolean smoothScroll, b_3 strategy) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.autoRefresh = autoRefresh;
        this.smoothScroll = smoothScroll;
        this.strategy = strategy;
    }

    /** Attaches; the pager must have its adapter. */
    public void a() {
        // The adapter check runs before attached is set, so a failed a() leaves the helper
        // unattached and can be retried.
        if (attached) throw new IllegalStateException("b_2 is already attached");
        adapter = viewPager.getAdapter();
        if (adapter == null) throw new IllegalStateException("b_2 attached before ViewPager2 has an adapter");
        attached = true;
        viewPager.registerOnPageChangeCallback(pageCallback);
        tabLayout.addOnTabSelectedListener(tabListener);
        // Without autoRefresh the tabs are built once, here, and do not follow later changes to
        // the adapter's data.
        if (autoRefresh) adapter.registerAdapterDataObserver(dataObserver);
        populateTabs();
    }

    /** Detaches and removes the tabs. */
    public void b() {
        // Also runs when not attached: adapter is then null, so only the listener removals and
        // removeAllTabs take effect.
        if (autoRefresh && adapter != null) adapter.unregisterAdapterDataObserver(dataObserver);
        tabLayout.removeOnTabSelectedListener(tabListener);
        viewPager.unregisterOnPageChangeCallback(pageCallback);
        tabLayout.removeAllTabs();
        adapter = null;
        attached = false;
    }

    void populateTabs() {
        // Every rebuild starts from no tabs, whatever changed, so the strategy must set up each
        // tab in full every time.
        tabLayout.removeAllTabs();
        if (adapter == null) return;
        populating = true;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            VTabLayoutInternal.r_2 tab = tabLayout.newTab();
            strategy.a(tab, i);
            tabLayout.addTab(tab);
        }
        populating = false;
        if (adapter.getItemCount() > 0) {
            // Clamps the pager's item into the tab range; for example, item 5 with 3 pages selects
            // tab 2. An empty adapter leaves no tab selected.
            int current = Math.min(viewPager.getCurrentItem(), adapter.getItemCount() - 1);
            // Runs after populating is cleared, so if the clamp changed the position, the tab
            // listener turns the pager to it.
            if (current != tabLayout.getSelectedTabPosition()) tabLayout.selectTab(tabLayout.Q0(current));
        }
    }
}

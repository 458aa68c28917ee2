/*
 * Hosts the top page's game list: a RecyclerView fed by a TopGameAdapter, with a TopPresenter that
 * loads data and answers through the TopView callbacks here. findViews must run before initData,
 * which builds the adapter, wires the click, retry and load-more listeners, asks the presenter for
 * data and only then attaches the adapter. Whole and extra pages come back through onGamesLoaded
 * and onMoreGamesLoaded, while onGameItemLoaded and onMyItemLoaded splice single entries in near
 * the top, after a TopBanner when one leads the list. An exposure tracker fetched under the key
 * "TopFragment" is attached to the list, told of data changes and shown or hidden with the page.
 */
package com.vivo.minigamecenter.page.top;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import lib.game.center.core.mvp.BasePresenter;
import lib.game.center.exposure.ExposureManager;
import lib.game.center.exposure.ExposureTracker;
import lib.game.center.page.main.PageListener;
import lib.game.center.page.top.LogoClickListener;
import lib.game.center.page.top.RetryListener;
import lib.game.center.page.top.SearchClickListener;
import lib.game.center.page.top.TopItemClickListener;
import lib.game.center.page.top.TopLoadMoreListener;
import lib.game.center.page.top.TopPresenter;
import lib.game.center.page.top.TopView;
import lib.game.center.page.top.items.GameItem;
import lib.game.center.page.top.items.TopBanner;
import lib.game.center.page.top.mine.MyItem;
import lib.game.center.page.top.wrapper.MyItemWrapper;
import lib.game.center.service.ConfigManager;
import lib.game.center.service.report.StatisticsReporter;
import lib.game.center.ui.NoNetworkViewBuilder;
import lib.game.center.ui.RecyclerLongClickListener;
import lib.game.center.widget.recycler.util.ListUtils;
import lib.game.center.widget.recycler.util.NetworkStatus;

import com.vivo.ic.VLog;
import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.core.base.BaseMVPFragment;
import com.vivo.minigamecenter.page.gamelist.data.SingleLineItem;
import com.vivo.minigamecenter.page.top.adapter.TopGameAdapter;
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class TopFragment extends BaseMVPFragment<TopPresenter> implements TopView, PageListener {
    /**
     * Static, so every instance shares it; initData sets it from the config, and the splice
     * methods read it to choose between the combined MyItemWrapper entry and standalone entries.
     */
    public static boolean favoritePageEnabled = true;
    /**
     * Static page-visible flag set by onShown, cleared by markHidden and read through isShown
     * without an instance.
     */
    public static boolean shown = false;
    public RecyclerView gameRecyclerView;
    /**
     * Latest entries from onGameItemLoaded and onMyItemLoaded; either may be null, and the wrapper
     * is rebuilt from both each time a game item arrives.
     */
    public GameItem gameItem;
    public MyItem myItem;
    public MyItemWrapper myItemWrapper;
    public ImageView searchIcon;
    public TopGameAdapter topGameAdapter;
    /**
     * Kept so findViews can attach a listener registered before the RecyclerView exists.
     */
    public RecyclerView.OnScrollListener scrollListener = null;
    public ImageView logoIcon = null;
    public boolean firstShow = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_top;
    }

    public static boolean isShown() {
        return shown;
    }

    /**
     * Attaches at once when the view exists, otherwise findViews attaches the stored one; a later
     * call replaces the stored listener, but one already added stays on the view.
     */
    public void addOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        this.scrollListener = onScrollListener;
        RecyclerView recyclerView = this.gameRecyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(onScrollListener);
        }
    }

    /**
     * Counterpart of onShown: clears the shared flag and hides the tracker when one is registered
     * under "TopFragment".
     */
    public void markHidden() {
        shown = false;
        ExposureTracker tracker = ExposureManager.get("TopFragment");
        if (tracker != null) {
            tracker.setVisible(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the tracker under the same key that findViews attaches and onShown shows.
        ExposureManager.get("TopFragment").release();
    }

    public void onPlaceholder() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is refreshed on every resume, on top of the refresh issued from initData.
        this.presenter.refresh();
        this.presenter.refreshState();
    }

    public void onShown(boolean selected) {
        shown = true;
        // The page-show event is reported on every call, the first one included.
        StatisticsReporter.report("001|001|02|113", 1, null);
        // The first show only reports; later shows reload when the network is available.
        if (this.firstShow) {
            this.firstShow = false;
            // Returning here also skips setVisible(true), so this method leaves the tracker's
            // visibility alone on the first show.
            return;
        }
        // With no connection no reload is requested and the current list stays.
        if (NetworkStatus.isConnected()) {
            BasePresenter basePresenter = this.presenter;
            if (basePresenter != null) {
                ((TopPresenter) basePresenter).loadData(false);
            }
        }
        ExposureTracker tracker = ExposureManager.get("TopFragment");
        if (tracker == null) {
            return;
        }
        tracker.setVisible(true);
    }

    @Override
    public void findViews() {
        // rootView must already be inflated from fragment_top; initData uses the views found here
        // without null checks.
        this.gameRecyclerView = (RecyclerView) this.rootView.findViewById(R.id.rv_featured_games);
        this.gameRecyclerView.setLayoutManager(new SuperLinearLayoutManager(getContext()));
        // Without an item animator, rows change without animation when entries are spliced with
        // setItem, addItem and removeItem.
        this.gameRecyclerView.setItemAnimator(null);
        this.searchIcon = (ImageView) this.rootView.findViewById(R.id.iv_top_search);
        this.logoIcon = (ImageView) this.rootView.findViewById(R.id.iv_top_logo);
        if (this.scrollListener != null) {
            this.gameRecyclerView.addOnScrollListener(this.scrollListener);
        }
        ExposureTracker tracker = ExposureManager.get("TopFragment");
        if (tracker != null) {
            tracker.attach(this.gameRecyclerView);
        }
    }

    @Override
    public void onNetworkError() {
        // Needs initData to have created the adapter.
        this.topGameAdapter.showNoNetworkView();
    }

    @Override
    public void initData() {
        // With no config or no scheme, the static flag keeps its current value: true unless an
        // earlier instance changed it.
        if (!(ConfigManager.getConfig() == null || ConfigManager.getConfig().getFavoritepagescheme() == null)) {
            // Only a scheme of exactly "2" turns the flag off; any other value turns it on.
            favoritePageEnabled = !"2".equals(ConfigManager.getConfig().getFavoritepagescheme());
        }
        this.topGameAdapter = new TopGameAdapter();
        this.topGameAdapter.setEmptyEnabled(true);
        this.topGameAdapter.setEmptyView(R.layout.top_empty_view, getContext());
        this.topGameAdapter.setNoNetworkView(NoNetworkViewBuilder.create(getContext(), new RetryListener(this)).build());
        // These listeners take gameRecyclerView, so findViews must have run first.
        this.topGameAdapter.setItemLongClickListener(new RecyclerLongClickListener(this.gameRecyclerView));
        this.topGameAdapter.setLoadMoreListener(this.gameRecyclerView, new TopLoadMoreListener(this));
        this.topGameAdapter.showEmptyView();
        this.topGameAdapter.setItemClickListener(new TopItemClickListener(this));
        this.searchIcon.setOnClickListener(new SearchClickListener(this));
        this.logoIcon.setOnClickListener(new LogoClickListener(this));
        this.presenter.refresh();
        this.presenter.loadData(false);
        // The adapter is attached last, once every listener and the first load request are in
        // place.
        this.gameRecyclerView.setAdapter(this.topGameAdapter);
    }

    @Override
    public void onGamesLoaded(List list) {
        this.topGameAdapter.setData(list);
        ExposureManager.get("TopFragment").onDataChanged();
        this.presenter.onItemCountChanged(this.topGameAdapter.getItems().size());
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        this.topGameAdapter.enableLoadMore(enabled);
    }

    @Override
    @NonNull
    public TopPresenter createPresenter() {
        return new TopPresenter(getContext(), this);
    }

    @Override
    public void onMoreGamesLoaded(List<SingleLineItem> list, boolean success) {
        this.topGameAdapter.addItems(list);
        if (success) {
            this.topGameAdapter.resetLoadMore();
        } else {
            this.topGameAdapter.loadMoreFailed();
        }
    }

    @Override
    public void onNoMoreGames() {
        this.topGameAdapter.loadMoreNoData();
    }

    /**
     * Does nothing before findViews has set the view.
     */
    public void scrollToTop() {
        RecyclerView recyclerView = this.gameRecyclerView;
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Splices the game item and the combined MyItemWrapper in at index 1 behind a leading
     * TopBanner, else at index 0. The wrapper takes the parameter plus the myItem field, so a
     * MyItem from an earlier onMyItemLoaded is included. An entry of the same type at the slot is
     * replaced; other entries are shifted down. An empty list is left as is, but the tracker and
     * presenter are still notified.
     */
    @Override
    public void onGameItemLoaded(GameItem gameItem) {
        List items = this.topGameAdapter.getItems();
        this.gameItem = gameItem;
        if (this.gameItem != null || this.myItem != null) {
            this.myItemWrapper = new MyItemWrapper(gameItem, this.myItem);
            if (items.size() > 0) {
                // The items go right after the banner when one is shown, else at the top.
                if (items.get(0) instanceof TopBanner) {
                    if (favoritePageEnabled) {
                        // Both branches take the same wrapper step; a null gameItem only adds the
                        // log line. A list holding just the banner gets no wrapper.
                        if (this.gameItem != null) {
                            if (items.size() > 1) {
                                if (items.get(1) instanceof MyItemWrapper) {
                                    this.topGameAdapter.setItem(this.myItemWrapper, 1);
                                } else {
                                    this.topGameAdapter.addItem(this.myItemWrapper, 1);
                                }
                            }
                        } else {
                            if (items.size() > 1) {
                                if (items.get(1) instanceof MyItemWrapper) {
                                    this.topGameAdapter.setItem(this.myItemWrapper, 1);
                                } else {
                                    this.topGameAdapter.addItem(this.myItemWrapper, 1);
                                }
                            }
                            VLog.d("TopFragment", "myItem is null");
                        }
                    }
                    // This runs whatever the flag is; with the flag on, the pass below removes a
                    // GameItem it finds at index 1.
                    if (this.gameItem != null && items.size() > 1) {
                        if (items.get(1) instanceof GameItem) {
                            this.topGameAdapter.setItem(this.gameItem, 1);
                        } else {
                            this.topGameAdapter.addItem(this.gameItem, 1);
                        }
                    }
                    // This pass re-reads getItems() after the inserts above and removes at most
                    // one entry: with the flag on, a standalone GameItem or MyItem at index 1,
                    // else a MyItemWrapper at index 2; with it off, only a MyItemWrapper at index
                    // 3.
                    if (favoritePageEnabled) {
                        if (this.topGameAdapter.getItems().size() > 1) {
                            if (this.topGameAdapter.getItems().get(1) instanceof GameItem) {
                                this.topGameAdapter.removeItem(1);
                            } else if (this.topGameAdapter.getItems().get(1) instanceof MyItem) {
                                this.topGameAdapter.removeItem(1);
                            } else if (this.topGameAdapter.getItems().size() > 2 && (this.topGameAdapter.getItems().get(2) instanceof MyItemWrapper)) {
                                this.topGameAdapter.removeItem(2);
                            }
                        }
                    } else if (this.topGameAdapter.getItems().size() > 3 && (this.topGameAdapter.getItems().get(3) instanceof MyItemWrapper)) {
                        this.topGameAdapter.removeItem(3);
                    }
                } else {
                    if (favoritePageEnabled) {
                        if (this.gameItem != null || this.myItem != null) {
                            if (items.size() > 0) {
                                if (items.get(0) instanceof MyItemWrapper) {
                                    this.topGameAdapter.setItem(this.myItemWrapper, 0);
                                } else {
                                    this.topGameAdapter.addItem(this.myItemWrapper, 0);
                                }
                            }
                        } else {
                            VLog.d("TopFragment", "myItem is null");
                        }
                    }
                    // items was checked non-empty above, so get(0) cannot fail.
                    if (this.gameItem != null && items.get(0) instanceof GameItem) {
                        this.topGameAdapter.setItem(this.gameItem, 0);
                    } else if (this.gameItem != null) {
                        this.topGameAdapter.addItem(this.gameItem, 0);
                    }
                    // Same pass for a list without a banner: index 0 for standalone entries, index
                    // 2 for a MyItemWrapper; with the flag off, only the index-2 check runs.
                    if (favoritePageEnabled) {
                        if (this.topGameAdapter.getItems().size() > 0) {
                            if (this.topGameAdapter.getItems().get(0) instanceof GameItem) {
                                this.topGameAdapter.removeItem(0);
                            } else if (this.topGameAdapter.getItems().get(0) instanceof MyItem) {
                                this.topGameAdapter.removeItem(0);
                            } else if (this.topGameAdapter.getItems().size() > 2 && (this.topGameAdapter.getItems().get(2) instanceof MyItemWrapper)) {
                                this.topGameAdapter.removeItem(2);
                            }
                        }
                    } else if (this.topGameAdapter.getItems().size() > 2 && (this.topGameAdapter.getItems().get(2) instanceof MyItemWrapper)) {
                        this.topGameAdapter.removeItem(2);
                    }
                }
            }
            ExposureTracker tracker = ExposureManager.get("TopFragment");
            if (tracker != null) {
                tracker.onDataChanged();
            }
            this.presenter.onItemCountChanged(this.topGameAdapter.getItems().size());
            return;
        }
        // Neither item is present: drop a leftover combined entry.
        if (!favoritePageEnabled) {
            // With the flag off this method never inserts a wrapper, so nothing is removed here.
            return;
        }
        if (items.size() > 0 && (items.get(0) instanceof TopBanner)) {
            if (items.size() > 1 && (items.get(1) instanceof MyItemWrapper)) {
                this.topGameAdapter.removeItem(1);
            }
        } else if (items.size() > 0 && (items.get(0) instanceof MyItemWrapper)) {
            this.topGameAdapter.removeItem(0);
        }
    }

    @Override
    public void onMyItemLoaded(MyItem myItem) {
        if (this.topGameAdapter == null) {
            return;
        }
        // A null item removes a standalone MyItem from index 1 or 2 behind a banner, or from index
        // 0 or 1 without one; the first match wins.
        if (myItem == null) {
            this.myItem = null;
            ArrayList remaining = new ArrayList(this.topGameAdapter.getItems());
            if (this.topGameAdapter.getItems().size() > 0) {
                if (this.topGameAdapter.getItems().get(0) instanceof TopBanner) {
                    if (this.topGameAdapter.getItems().size() > 1) {
                        if (this.topGameAdapter.getItems().get(1) instanceof MyItem) {
                            remaining.remove(1);
                        } else if (this.topGameAdapter.getItems().size() > 2 && (this.topGameAdapter.getItems().get(2) instanceof MyItem)) {
                            remaining.remove(2);
                        }
                    }
                } else if (this.topGameAdapter.getItems().size() > 0) {
                    if (this.topGameAdapter.getItems().get(0) instanceof MyItem) {
                        remaining.remove(0);
                    } else if (this.topGameAdapter.getItems().size() > 1 && (this.topGameAdapter.getItems().get(1) instanceof MyItem)) {
                        remaining.remove(1);
                    }
                }
            }
            this.topGameAdapter.setData(remaining);
            return;
        }
        this.myItem = myItem;
        ArrayList updated;
        // An existing MyItem at a checked slot is replaced in place; if none is found, the item
        // goes in at index 2 behind a banner or at index 1 otherwise. That needs more than two
        // items with a banner and more than one without, so shorter lists get no insert.
        if (!ListUtils.isEmpty(this.topGameAdapter.getItems())) {
            updated = new ArrayList(this.topGameAdapter.getItems());
            if (this.topGameAdapter.getItems().get(0) instanceof TopBanner) {
                if (this.topGameAdapter.getItems().size() > 2) {
                    if (this.topGameAdapter.getItems().get(1) instanceof MyItem) {
                        updated.remove(1);
                        updated.add(1, myItem);
                    } else if (this.topGameAdapter.getItems().size() > 2 && (this.topGameAdapter.getItems().get(2) instanceof MyItem)) {
                        updated.remove(2);
                        updated.add(2, myItem);
                    } else if (this.topGameAdapter.getItems().size() > 2) {
                        updated.add(2, myItem);
                    }
                }
            } else if (this.topGameAdapter.getItems().size() > 1) {
                if (this.topGameAdapter.getItems().get(0) instanceof MyItem) {
                    updated.remove(0);
                    updated.add(0, myItem);
                } else if (this.topGameAdapter.getItems().get(1) instanceof MyItem) {
                    updated.remove(1);
                    updated.add(1, myItem);
                } else {
                    updated.add(1, myItem);
                }
            }
        } else {
            // An empty list stays empty and the item is kept only in the field.
            updated = new ArrayList();
        }
        // With the flag on, a standalone MyItem at index 2 behind a banner, or at index 1 without
        // one, is dropped again, and the field stays for the wrapper onGameItemLoaded builds.
        // Example: [TopBanner, A, B] becomes [TopBanner, A, myItem, B] above and returns to
        // [TopBanner, A, B] here.
        if (updated.size() > 0) {
            if (updated.get(0) instanceof TopBanner) {
                if (favoritePageEnabled && updated.size() > 2 && (updated.get(2) instanceof MyItem)) {
                    updated.remove(2);
                }
            } else if (favoritePageEnabled && updated.size() > 1 && (updated.get(1) instanceof MyItem)) {
                updated.remove(1);
            }
        }
        this.topGameAdapter.setData(updated);
    }

    /**
     * Static accessors for the adapter, presenter and root view; presenterOf and accessPresenter
     * return the same field.
     */
    public static TopGameAdapter accessAdapter(TopFragment topFragment) {
        return topFragment.topGameAdapter;
    }

    public static BasePresenter presenterOf(TopFragment topFragment) {
        return topFragment.presenter;
    }

    public static BasePresenter accessPresenter(TopFragment topFragment) {
        return topFragment.presenter;
    }

    public static View accessRootView(TopFragment topFragment) {
        return topFragment.rootView;
    }
}

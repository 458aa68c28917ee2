/*
 * Runs the page that shows a user's favorite mini games and play history as two four-column grids,
 * with a default page when there is nothing to show. initData relies on the views found in
 * initView, so initView must run first. initData then wires adapters, listeners, exposure helpers
 * and layout managers and asks the presenter to load. The presenter answers through the show
 * methods, which fill the adapters and store the full lists. The handler runs the delayed bubble
 * hiders, and the two exposure helpers are keyed "MyMiniGameActivity_-2" for favorites and
 * "MyMiniGameActivity_-1" for history, shown and hidden with pause and resume.
 */
package com.vivo.minigamecenter.page.mygame;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.minigame.base.core.mvp.BasePresenter;
import app.minigame.base.core.util.ResourceUtils;
import app.minigame.base.exposure.ExposureHelper;
import app.minigame.base.exposure.ExposureHelperRegistry;
import app.minigame.base.page.mygame.BubbleHideRunnable;
import app.minigame.base.page.mygame.FavoriteActionListener;
import app.minigame.base.page.mygame.FavoriteItemClickListener;
import app.minigame.base.page.mygame.FavoriteItemLongClickListener;
import app.minigame.base.page.mygame.HistoryItemClickListener;
import app.minigame.base.page.mygame.HistoryItemLongClickListener;
import app.minigame.base.page.mygame.MyGamePresenter;
import app.minigame.base.page.mygame.MyGameView;
import app.minigame.base.recycler.adapter.util.CollectionUtils;
import app.minigame.base.service.BubbleStateManager;
import app.minigame.base.service.report.StatisticsReporter;
import app.minigame.base.widget.SwipeHelperBuilder;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.core.base.BaseMVPActivity;
import com.vivo.minigamecenter.page.mygame.data.SingleFavoriteItem;
import com.vivo.minigamecenter.page.mygame.data.SingleHistoryItem;
import com.vivo.minigamecenter.page.mygame.historydata.HistoryListAdapter;
import com.vivo.minigamecenter.widget.HeaderTitleView;
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyMiniGameActivity extends BaseMVPActivity<MyGamePresenter> implements MyGameView {
    public HeaderTitleView titleView;
    public RecyclerView favoriteList;
    public RecyclerView historyList;
    public RelativeLayout favoriteContainer;
    public RelativeLayout historyContainer;
    public RelativeLayout defaultContainer;
    public TextView favoriteEmptyView;
    public TextView historyEmptyView;
    public ImageView favoriteBubble;
    public ImageView historyBubble;
    public FavoriteListAdapter favoriteAdapter;
    public HistoryListAdapter historyAdapter;
    /**
     * Holds the whole list last passed to showFavorites, not the capped copy given to the adapter,
     * so isFavorite sees every favorite; showDefaultPage and showFavoriteEmpty set it to null.
     */
    public List<SingleFavoriteItem> favoriteItems;
    public List<SingleHistoryItem> historyItems;
    /**
     * Set to true once any list or refresh has been shown, and never set back to false in this
     * class; onResume uses it to decide whether to report the page view again.
     */
    public boolean needRefresh = false;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so the
     * bubble hiders posted here run on that thread.
     */
    public Handler handler = new Handler();

    // Accessors used by the listener classes of this page
    public static FavoriteListAdapter getFavoriteAdapter(MyMiniGameActivity activity) {
        return activity.favoriteAdapter;
    }

    /**
     * Returns the presenter typed as BasePresenter; the three methods below return the same field.
     */
    public static BasePresenter getPresenter(MyMiniGameActivity activity) {
        return activity.presenter;
    }

    public static BasePresenter presenterOf(MyMiniGameActivity activity) {
        return activity.presenter;
    }

    public static BasePresenter fetchPresenter(MyMiniGameActivity activity) {
        return activity.presenter;
    }

    public static BasePresenter accessPresenter(MyMiniGameActivity activity) {
        return activity.presenter;
    }

    /**
     * Forwards to reportDeleteFavorite, which adds an operation type of "0" to the package and
     * module id.
     */
    public static void dispatchDeleteFavorite(MyMiniGameActivity activity, String pkgName, String moduleId) {
        activity.reportDeleteFavorite(pkgName, moduleId);
    }

    public static void dispatchDeleteHistory(MyMiniGameActivity activity, String pkgName, String moduleId) {
        activity.reportDeleteHistory(pkgName, moduleId);
    }

    /**
     * Delegates to isFavorite, so the answer depends on the last list given to showFavorites.
     */
    public static boolean checkFavorite(MyMiniGameActivity activity, String pkgName) {
        return activity.isFavorite(pkgName);
    }

    public static void dispatchFavoriteClick(MyMiniGameActivity activity, HashMap paramMap) {
        activity.reportFavoriteClick(paramMap);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bf;
    }

    @Override
    public void showFavorites(List<SingleFavoriteItem> favorites) {
        favoriteItems = favorites;
        defaultContainer.setVisibility(View.GONE);
        favoriteContainer.setVisibility(View.VISIBLE);
        favoriteEmptyView.setVisibility(View.GONE);
        favoriteList.setVisibility(View.VISIBLE);
        // The list gets a fixed height of 240 dp when it has more than 8 items, that is more than
        // two full rows of the four-column grid, and scrolls inside it; with 8 or fewer it wraps
        // its content.
        ViewGroup.LayoutParams layoutParams = favoriteList.getLayoutParams();
        if (favoriteItems.size() > 8) {
            layoutParams.height = ResourceUtils.dp2px(this, 240.0F);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        favoriteList.setLayoutParams(layoutParams);
        // Clearing first keeps repeated calls, such as one per resume refresh, from appending a
        // second copy of the list.
        favoriteAdapter.getItems().clear();
        List<SingleFavoriteItem> cachedList = new ArrayList<>();
        // At most 50 favorites reach the adapter: with 73 favorites the first 50 are shown, while
        // favoriteItems keeps all 73.
        if (favoriteItems.size() > 50) {
            for (int i = 0; i < 50; i++) {
                cachedList.add(favoriteItems.get(i));
            }
            favoriteAdapter.addItems(cachedList);
        } else {
            favoriteAdapter.addItems(favoriteItems);
        }
        needRefresh = true;
        reportPageView();
        // The favorites exposure helper may be absent from the registry, so it is checked before
        // being told the data is ready.
        ExposureHelper helper = ExposureHelperRegistry.get("MyMiniGameActivity_-2");
        if (helper != null) {
            helper.onDataReady();
        }
    }

    @Override
    public void showDefaultPage() {
        // With the list null, isFavorite returns false for every package until favorites are shown
        // again.
        favoriteItems = null;
        defaultContainer.setVisibility(View.VISIBLE);
        favoriteContainer.setVisibility(View.GONE);
        historyContainer.setVisibility(View.GONE);
    }

    @Override
    public void showHistoryBubble() {
        if (historyBubble == null) {
            return;
        }
        // The bubble appears only if no bubble has been marked shown yet; markShown runs whether
        // or not it appeared.
        if (!BubbleStateManager.isShown()) {
            historyBubble.setVisibility(View.VISIBLE);
            Runnable disappear = createBubbleHider(historyBubble);
            // The hider posted here makes the bubble disappear after 2000 ms; onDestroy drops it
            // if the page closes first.
            handler.postDelayed(disappear, 2000L);
        }
        BubbleStateManager.markShown();
    }

    @Override
    public void onDataRefresh() {
        // Marks the page as having data and reports a page view; the null checks below do no
        // further work.
        needRefresh = true;
        reportPageView();
        if (favoriteAdapter == null) {
            return;
        }
        if (historyAdapter == null) {
        }
    }

    @Override
    public void showFavoriteBubble() {
        if (favoriteBubble == null) {
            return;
        }
        if (!BubbleStateManager.isShown()) {
            favoriteBubble.setVisibility(View.VISIBLE);
            Runnable disappear = createBubbleHider(favoriteBubble);
            handler.postDelayed(disappear, 2000L);
        }
        BubbleStateManager.markShown();
    }

    @Override
    public void initView() {
        // Every view lookup happens here, and initData uses these fields straight away.
        titleView = (HeaderTitleView) findViewById(R.id.mini_my_favorite_title);
        favoriteList = (RecyclerView) findViewById(R.id.mini_my_favorite_rl);
        historyList = (RecyclerView) findViewById(R.id.mini_my_favorite_container);
        favoriteContainer = (RelativeLayout) findViewById(R.id.rl_mini_my_favorite);
        historyContainer = (RelativeLayout) findViewById(R.id.rl_my_history);
        defaultContainer = (RelativeLayout) findViewById(R.id.rl_mini_game_default);
        favoriteEmptyView = (TextView) findViewById(R.id.tv_mini_my_favorite_default);
        historyEmptyView = (TextView) findViewById(R.id.tv_mini_my_history_default);
        favoriteBubble = (ImageView) findViewById(R.id.mini_my_game_page_bubble);
        historyBubble = (ImageView) findViewById(R.id.mini_my_game_page_bubble_history);
        titleView.setTitleText(ResourceUtils.getString(R.string.mini_my_mini_game_title));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, so no bubble hider runs after
        // the page is destroyed.
        handler.removeCallbacksAndMessages(null);
        ExposureHelperRegistry.get("MyMiniGameActivity_-2").release();
        // The history helper is released only if registered; the favorites helper above is
        // released without a check.
        ExposureHelper helper = ExposureHelperRegistry.get("MyMiniGameActivity_-1");
        if (helper != null) {
            helper.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both exposure helpers are marked invisible while paused; onResume marks them visible
        // again.
        ExposureHelper helper = ExposureHelperRegistry.get("MyMiniGameActivity_-2");
        if (helper != null) {
            helper.setVisible(false);
        }
        ExposureHelperRegistry.get("MyMiniGameActivity_-1").setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is asked to refresh each time the page resumes, including the first time.
        presenter.refresh();
        // The first page view is reported by the show methods; this one only repeats it on later
        // resumes once data has been shown.
        if (needRefresh) {
            reportPageView();
        }
        ExposureHelperRegistry.get("MyMiniGameActivity_-2").setVisible(true);
        ExposureHelper helper = ExposureHelperRegistry.get("MyMiniGameActivity_-1");
        if (helper != null) {
            helper.setVisible(true);
        }
    }

    @Override
    public void showHistoryEmpty() {
        historyItems = null;
        historyEmptyView.setVisibility(View.VISIBLE);
        historyList.setVisibility(View.GONE);
    }

    @Override
    public void showFavoriteEmpty() {
        historyItems = null;
        favoriteItems = null;
        favoriteEmptyView.setVisibility(View.VISIBLE);
        favoriteList.setVisibility(View.GONE);
    }

    public final void reportPageView() {
        StatisticsReporter.reportTraceEvent("012|001|02|113", 1, new HashMap<String, String>());
    }

    @Override
    public void showHistories(List<SingleHistoryItem> histories) {
        historyItems = histories;
        defaultContainer.setVisibility(View.GONE);
        historyContainer.setVisibility(View.VISIBLE);
        historyEmptyView.setVisibility(View.GONE);
        historyList.setVisibility(View.VISIBLE);
        // Unlike the favorites path, the adapter list is cleared only when it has items.
        if (!CollectionUtils.isEmpty(historyAdapter.getItems())) {
            historyAdapter.getItems().clear();
        }
        List<SingleHistoryItem> cachedList = new ArrayList<>();
        // At most 30 histories reach the adapter: with 45 entries the first 30 are shown and
        // historyItems keeps all 45.
        if (historyItems.size() > 30) {
            for (int i = 0; i < 30; i++) {
                cachedList.add(historyItems.get(i));
            }
            historyAdapter.addItems(cachedList);
        } else {
            historyAdapter.addItems(historyItems);
        }
        needRefresh = true;
        reportPageView();
        ExposureHelper helper = ExposureHelperRegistry.get("MyMiniGameActivity_-1");
        if (helper != null) {
            helper.onDataReady();
        }
    }

    /**
     * Scans favoriteItems in order and stops at the first matching package name; pkgName must not
     * be null when the list has items, since equals is called on it.
     */
    public final boolean isFavorite(String pkgName) {
        if (CollectionUtils.isEmpty(favoriteItems)) {
            return false;
        }
        for (SingleFavoriteItem item: favoriteItems) {
            if (pkgName.equals(item.getFavoriteBean().getPkgName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    @NonNull
    public MyGamePresenter createPresenter() {
        return new MyGamePresenter(this, this);
    }

    @Override
    public void initData() {
        // Window setup runs before any adapter or listener is created.
        setupWindow();
        favoriteAdapter = new FavoriteListAdapter();
        historyAdapter = new HistoryListAdapter();
        // Footers are on and load-more is off for both lists, so each list arrives whole from the
        // presenter.
        favoriteAdapter.setFooterEnabled(true);
        favoriteAdapter.setLoadMoreEnabled(false);
        historyAdapter.setLoadMoreEnabled(false);
        historyAdapter.setFooterEnabled(true);
        favoriteList.setAdapter(favoriteAdapter);
        // With no item animator, clearing and refilling the list redraws without change
        // animations.
        favoriteList.setItemAnimator(null);
        // Empty and loading views are set only on the favorites adapter; the history list relies
        // on historyEmptyView instead.
        favoriteAdapter.setEmptyView(R.layout.bx,this);
        favoriteAdapter.setLoadingView(R.layout.bv, this);
        // Only favorites get a swipe helper, with FavoriteActionListener handling the swipe
        // actions.
        favoriteAdapter.setSwipeHelper(SwipeHelperBuilder.create(this,
                new FavoriteActionListener(this)).build());
        favoriteAdapter.setOnItemClickListener(new FavoriteItemClickListener(this));
        favoriteAdapter.setOnItemLongClickListener(new FavoriteItemLongClickListener(this));
        historyList.setAdapter(historyAdapter);
        historyList.setItemAnimator(null);
        historyAdapter.setOnItemClickListener(new HistoryItemClickListener(this));
        historyAdapter.setOnItemLongClickListener(new HistoryItemLongClickListener(this));
        // Each list is bound to its own exposure helper, using the same keys that the show
        // methods, pause, resume and destroy look up.
        ExposureHelper helper = ExposureHelperRegistry.get("MyMiniGameActivity_-2");
        if (helper != null) {
            helper.bindRecyclerView(favoriteList);
        }
        ExposureHelperRegistry.get("MyMiniGameActivity_-1").bindRecyclerView(historyList);
        // Both lists use four-column grids, which is what the 8-item height rule in showFavorites
        // counts on.
        RecyclerView.LayoutManager favoriteLayoutManager = new SuperGridLayoutManager(this, 4);
        favoriteList.setLayoutManager(favoriteLayoutManager);
        RecyclerView.LayoutManager historyLayoutManager = new SuperGridLayoutManager(this, 4);
        historyList.setLayoutManager(historyLayoutManager);
        // Loading starts only after adapters and layout managers are set, so the show methods have
        // somewhere to put the data.
        presenter.loadData(false, false);
    }

    public static void start(Context context) {
        // The intent carries no extras; everything shown comes from the presenter.
        Intent intent = new Intent(context, MyMiniGameActivity.class);
        context.startActivity(intent);
    }

    public final void reportFavoriteClick(HashMap<String, String> paramMap) {
        StatisticsReporter.reportSingleEvent("012|003|02|113", 1, paramMap);
    }

    /**
     * Sends one event with the package, module id and operation type "0", passing 2 where page
     * views and clicks pass 1.
     */
    public final void reportDeleteFavorite(String pkgName, String moduleId) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("package", pkgName);
        paramMap.put("module_id", moduleId);
        paramMap.put("operation_type", "0");
        StatisticsReporter.reportSingleEvent("012|003|01|113", 2, paramMap);
    }

    public final Runnable createBubbleHider(ImageView imageView) {
        return new BubbleHideRunnable(this, imageView);
    }

    /**
     * Builds the same three parameters as a favorite delete, but sends them through
     * reportFavoriteClick, so they go out under the favorite-click event id with a count of 1.
     */
    public final void reportDeleteHistory(String pkgName, String moduleId) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("package", pkgName);
        paramMap.put("module_id", moduleId);
        paramMap.put("operation_type", "0");
        reportFavoriteClick(paramMap);
    }
}

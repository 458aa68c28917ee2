/*
 * Shows a vertical list of games for one module, either fetched page by page through
 * GameListPresenter or taken whole from a parcelable list in the launching intent. initData builds
 * the adapter and its listeners in setupList before loadModuleFromIntent reads the intent, because
 * the latter writes into that adapter. Remote pages come back through onDataLoaded and
 * onLoadMoreState, while row clicks come back from the listener classes through the static
 * accessors and dispatchItemClick. An exposure helper looked up by the key "GameListActivity" is
 * bound to the list, shown or hidden with the activity's resume and pause, and released on
 * destroy.
 */
package com.vivo.minigamecenter.page.gamelist;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import lib.minigame.app.common.GameLauncher;
import lib.minigame.app.common.report.StatisticsReporter;
import lib.minigame.app.core.mvp.BasePresenter;
import lib.minigame.app.exposure.ExposureHelper;
import lib.minigame.app.exposure.ExposureManager;
import lib.minigame.app.exposure.data.GameExposureData;
import lib.minigame.app.exposure.data.ModuleExposureData;
import lib.minigame.app.page.gamelist.GameListChildClickListener;
import lib.minigame.app.page.gamelist.GameListItemClickListener;
import lib.minigame.app.page.gamelist.GameListItemLongClickListener;
import lib.minigame.app.page.gamelist.GameListLoadMoreListener;
import lib.minigame.app.page.gamelist.GameListPresenter;
import lib.minigame.app.page.gamelist.GameListRetryListener;
import lib.minigame.app.page.gamelist.GameListView;
import lib.minigame.app.view.NetErrorViewFactory;
import lib.minigame.app.view.RecyclerScrollListener;

import com.vivo.ic.VLog;
import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.page.BaseIntentActivity;
import com.vivo.minigamecenter.page.gamelist.data.SingleLineItem;
import com.vivo.minigamecenter.widget.HeaderTitleView;
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameListActivity extends BaseIntentActivity<GameListPresenter> implements GameListView {
    public HeaderTitleView headerTitleView;
    public GameListAdapter adapter;
    /**
     * Set only when the intent carries a non-empty module_id, so it stays null for a list passed
     * in the intent.
     */
    public String moduleId = null;
    public String moduleSourceType = null;
    /**
     * True only after loadModuleFromIntent fell back to the game_list extra; listener classes read
     * it through isLocalList.
     */
    public boolean localList = false;
    public RecyclerView recyclerView;

    // Accessors used by the list's listener classes.
    public static GameListAdapter getAdapter(GameListActivity activity) {
        return activity.adapter;
    }

    public static String getModuleId(GameListActivity activity) {
        return activity.moduleId;
    }

    public static BasePresenter accessPresenter(GameListActivity activity) {
        return activity.presenter;
    }

    public static boolean isLocalList(GameListActivity activity) {
        return activity.localList;
    }

    public static BasePresenter presenterOf(GameListActivity activity) {
        return activity.presenter;
    }

    /**
     * Lets listener classes route a row click into reportItemClick.
     */
    public static void dispatchItemClick(GameListActivity activity, SingleLineItem item, View view, int itemPosition, int viewPosition) {
        activity.reportItemClick(item, view, itemPosition, viewPosition);
    }

    /**
     * Relies on initViews having found headerTitleView and setupList having created adapter. A
     * non-empty module_id always wins over game_list, even if both extras are present.
     */
    public final void loadModuleFromIntent() {
        Intent intent = getIntent();
        String moduleIdExtra = intent.getStringExtra("module_id");
        String moduleName = intent.getStringExtra("module_name");
        this.moduleSourceType = intent.getStringExtra("module_source_type");
        this.headerTitleView.setTitleText(moduleName);
        if (!TextUtils.isEmpty(moduleIdExtra)) {
            this.moduleId = moduleIdExtra;
            this.presenter.loadGameList(moduleIdExtra, false);
            // The request is only issued here; its rows arrive later through onDataLoaded, so the
            // empty view is what the list shows in the meantime.
            this.adapter.showEmptyView();
            return;
        }
        ArrayList gameList = intent.getParcelableArrayListExtra("game_list");
        // The whole list is in the intent, so it is set at once and no paging request is made.
        this.adapter.setData(GameListPresenter.toSingleLineItems(gameList, String.valueOf(-1), 0));
        this.localList = true;
        // No load callback will follow for a local list, so exposure is checked right after the
        // data is set.
        ExposureManager.getHelper("GameListActivity").checkExposure();
    }

    public final void setupList() {
        this.adapter = new GameListAdapter();
        this.adapter.enableLoadMore(true).setEmptyEnabled(true);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(new SuperLinearLayoutManager(this));
        // A null item animator turns off RecyclerView's default add and change animations for
        // rows.
        this.recyclerView.setItemAnimator(null);
        this.adapter.setEmptyView(R.layout.bx, this);
        this.adapter.setErrorView(R.layout.bv, this);
        this.adapter.setNoNetworkView(NetErrorViewFactory.create(this, new GameListRetryListener(this)).getView());
        this.adapter.setChildClickListener(new GameListChildClickListener(this));
        this.adapter.addScrollListener(new RecyclerScrollListener(this.recyclerView));
        this.adapter.setLoadMoreListener(this.recyclerView, new GameListLoadMoreListener(this));
        this.adapter.setItemClickListener(new GameListItemClickListener(this));
        this.adapter.setItemLongClickListener(new GameListItemLongClickListener(this));
        ExposureHelper exposureHelper = ExposureManager.getHelper("GameListActivity");
        // This lookup is null-checked here, unlike the other calls to getHelper in this class.
        if (exposureHelper != null) {
            exposureHelper.bindRecyclerView(this.recyclerView);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.a2;
    }

    @Override
    public void initViews() {
        this.recyclerView = (RecyclerView) findViewById(R.id.rv_game_list);
        this.headerTitleView = (HeaderTitleView) findViewById(R.id.view_head_title);
    }

    @Override
    public void initData() {
        // Order matters: setupList must create adapter before loadModuleFromIntent uses it.
        initBaseView();
        setupList();
        loadModuleFromIntent();
    }

    @Override
    public void onDataLoaded(List<SingleLineItem> list, boolean hasNext) {
        // Each page is appended, not replacing earlier rows.
        this.adapter.addItems(list);
        // hasNext re-arms the load-more footer for another page; otherwise the footer switches to
        // its no-more-data state.
        if (hasNext) {
            this.adapter.resetLoadMore();
        } else {
            this.adapter.loadMoreNoData();
        }
        // Newly appended rows may already be on screen, so exposure is checked again after each
        // page.
        ExposureManager.getHelper("GameListActivity").checkExposure();
    }

    @Override
    public void onLoadMoreState(boolean hasNet) {
        // With a network the load-more footer is closed as having no more data; without one the
        // no-network view, whose retry listener was set in setupList, is shown.
        if (hasNet) {
            this.adapter.loadMoreNoData();
        } else {
            this.adapter.showNoNetworkView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ExposureManager.getHelper("GameListActivity").release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Exposure is counted only while the activity is in the foreground; onPause turns it off
        // again.
        ExposureManager.getHelper("GameListActivity").setVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        ExposureManager.getHelper("GameListActivity").setVisible(false);
    }

    public static void launch(Context context, String moduleId, String moduleName, String sourceType) {
        // An empty moduleId logs an error and starts nothing, so this entry point can never open
        // the local-list mode; moduleName and sourceType are passed through even when null.
        if (TextUtils.isEmpty(moduleId)) {
            VLog.e(GameListActivity.class.getSimpleName(), "moduleId can not be null");
            return;
        }
        Intent intent = new Intent(context, GameListActivity.class);
        intent.putExtra("module_id", moduleId);
        intent.putExtra("module_source_type", sourceType);
        intent.putExtra("module_name", moduleName);
        context.startActivity(intent);
    }

    @Override
    @NonNull
    public GameListPresenter createPresenter() {
        return new GameListPresenter(this, this);
    }

    /**
     * A null item does nothing at all, so no event is reported and no game is launched.
     */
    public final void reportItemClick(SingleLineItem item, View view, int itemPosition, int viewPosition) {
        if (item != null) {
            ModuleExposureData moduleInfo = (ModuleExposureData) item.getModuleInfo();
            GameExposureData gameInfo = (GameExposureData) item.getGameInfo();
            HashMap<String, String> params = new HashMap<>();
            // The module id, package and position are added only when both exposure infos are
            // present; otherwise the event is still reported with an empty map.
            if (!(moduleInfo == null || gameInfo == null)) {
                params.put("module_id", moduleInfo.getModuleId());
                params.put("package", gameInfo.getPackageName());
                params.put("position", gameInfo.getPosition());
            }
            StatisticsReporter.reportEvent("003|001|01|113", 2, params);
            // Starts the game by package name, passing along the source type read from the intent.
            GameLauncher.launch(this, item.getPkgName(), this.moduleSourceType, null);
        }
    }
}

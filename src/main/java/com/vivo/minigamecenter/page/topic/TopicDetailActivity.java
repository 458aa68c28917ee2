/*
 * Shows one topic's game list, loaded page by page by TopicDetailPresenter. The presenter calls
 * back setTopicTitle, showTopicData, onLoadEmpty, onLoadError or showDefaultPage. Each callback
 * switches the adapter between its data, empty, no-network and error states, and swaps the title
 * container for a static header title. The error state holds a fallback page listing topic cards
 * in its own nested list. Exposure helpers fetched from ExposureManager by two tags are attached
 * in initData and showDefaultPage, toggled in onResume and onPause, and released in onDestroy.
 */
package com.vivo.minigamecenter.page.topic;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import app.game.common.exposure.ExposureHelper;
import app.game.common.exposure.ExposureManager;
import app.game.common.exposure.model.GameExposureData;
import app.game.common.exposure.model.topic.TopicExposureData;
import app.game.common.framework.utils.ResourceUtils;
import app.game.common.page.topic.TitleAnimatorUpdateListener;
import app.game.common.page.topic.TopicDetailPresenter;
import app.game.common.page.topic.TopicDetailView;
import app.game.common.page.topic.TopicItemClickListener;
import app.game.common.page.topic.TopicItemLongClickListener;
import app.game.common.page.topic.TopicLoadMoreListener;
import app.game.common.page.topic.TopicRetryListener;
import app.game.common.page.topic.TopicScrollListener;
import app.game.common.page.topic.model.TopicCardItem;
import app.game.common.recycler.item.RecyclerItem;
import app.game.common.recycler.item.utils.CollectionUtils;
import app.game.common.service.GameLauncher;
import app.game.common.service.report.StatisticsReporter;
import app.game.common.view.NoNetworkViewBuilder;
import app.game.common.view.loadmore.DefaultLoadMoreView;
import log.util.Logger;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.page.gamelist.data.SingleLineItem;
import com.vivo.minigamecenter.page.search.GameSearchActivity;
import com.vivo.minigamecenter.page.topic.adapter.TopicAdapter;
import com.vivo.minigamecenter.page.topic.bean.TopicCardBean;
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class is for 专题详情页
 *
 */
public class TopicDetailActivity extends TopicBaseActivity<TopicDetailPresenter> implements TopicDetailView, View.OnClickListener {
    private final static String TAG = "TopicDetailActivity";

    // ui
    public View statusBarHolder;
    public View titleContainer;
    public View headerTitleView;
    public TextView titleView;
    public View dividerView;
    public ImageView backButton;
    public ImageView backMaskButton;
    public ImageView searchButton;
    public ImageView searchMaskButton;
    public RecyclerView recyclerView;
    public View headerView;
    // 背景view
    public View bgView;
    public TopicAdapter adapter;

    /**
     * Created with the instance. initData gives it a 200 ms duration, a decelerating curve and the
     * title update listener; onDestroy detaches the listener and cancels it.
     */
    public final ValueAnimator animator = new ValueAnimator();
    public int scrollDistance;
    /**
     * Set in applyTransparentStatusBar to 102 dp in pixels minus the status bar height.
     */
    public int titleOffset;
    public boolean darkStatusBar = false;

    /**
     * Both ids come from intent extras in initData; if either is null, the activity finishes
     * before any loading starts.
     */
    public String moduleId;
    public String topicId;

    // 是否为默认页，1-是，0-否 方便上报
    public String defaultFlag = "0";

    /**
     * Becomes true on the first showTopicData or showDefaultPage. Until then onResume skips
     * reportPageShow, leaving the first report to the load callback; every later resume reports
     * again.
     */
    public boolean hasLoaded = false;

    /**
     * initData replaces this with a tag ending in the topic id when one is present, so each topic
     * page gets its own helper in ExposureManager. defaultPageTag is the same string for every
     * instance.
     */
    public String exposureTag = "TopicDetailActivity";
    public String defaultPageTag = "TopicDetailActivity_default_page";

    @Override
    public void onClick(View view) {
        // Back and search each exist as a plain button and a mask button; both ids of a pair lead
        // to the same action.
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.iv_back_mask:
                onBackPressed();
                break;
            case R.id.iv_search:
            case R.id.iv_search_mask:
                Intent intent = new Intent(this, GameSearchActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both exposure helpers are released here, whether or not the default page was ever shown.
        ExposureHelper exposureRectView = ExposureManager.get(exposureTag);
        if (exposureRectView != null) {
            exposureRectView.release();
        }
        ExposureHelper exposureRectViewDefaultPage = ExposureManager.get(defaultPageTag);
        if (exposureRectViewDefaultPage != null) {
            exposureRectViewDefaultPage.release();
        }
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        if (animator != null) {
            // Update listeners are removed before cancel, so the title listener, which holds this
            // activity, receives no further frames.
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ExposureHelper exposureRectView = ExposureManager.get(exposureTag);
        if (exposureRectView != null) {
            exposureRectView.setResumed(false);
        }
        // defaultFlag is "1" only while the fallback page from showDefaultPage is showing, so that
        // page's exposure helper is paused and resumed only then.
        if ("1".equals(defaultFlag)) {
            ExposureHelper exposureRectViewDefaultPage = ExposureManager.get(defaultPageTag);
            if (exposureRectViewDefaultPage != null) {
                exposureRectViewDefaultPage.setResumed(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasLoaded) {
            reportPageShow();
        }
        ExposureHelper exposureRectView = ExposureManager.get(exposureTag);
        if (exposureRectView != null) {
            exposureRectView.setResumed(true);
        }
        if ("1".equals(defaultFlag)) {
            ExposureHelper exposureRectViewDefaultPage = ExposureManager.get(defaultPageTag);
            if (exposureRectViewDefaultPage != null) {
                exposureRectViewDefaultPage.setResumed(true);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_topic_detail;
    }

    @Override
    public void initView() {
        statusBarHolder = findViewById(R.id.view_status_bar_holder);
        titleContainer = findViewById(R.id.rl_title_container);
        headerTitleView = findViewById(R.id.view_head_title);
        bgView = findViewById(R.id.view_bg);
        titleView = findViewById(R.id.tv_topic_title);
        dividerView = findViewById(R.id.view_divider);

        backButton = findViewById(R.id.iv_back);
        // Click listeners are set only on the buttons the layout contains.
        if (backButton != null) {
            backButton.setOnClickListener(this);
        }
        backMaskButton = findViewById(R.id.iv_back_mask);
        if (backMaskButton != null) {
            backMaskButton.setOnClickListener(this);
        }
        searchButton = findViewById(R.id.iv_search);
        if (searchButton != null) {
            searchButton.setOnClickListener(this);
        }
        searchMaskButton = findViewById(R.id.iv_search_mask);
        if (searchMaskButton != null) {
            searchMaskButton.setOnClickListener(this);
        }

        recyclerView = findViewById(R.id.rv_topic_container);
        if (recyclerView != null) {
            // scrollListener already exists here, because field initializers run when the instance
            // is constructed.
            recyclerView.setLayoutManager(new SuperLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    @NonNull
    @Override
    public TopicDetailPresenter createPresenter() {
        return new TopicDetailPresenter(this, this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (null == intent) {
            return;
        }
        topicId = intent.getStringExtra("topicId");
        moduleId = intent.getStringExtra("moduleId");
        if (!TextUtils.isEmpty(topicId)) {
            exposureTag = "TopicDetailActivity" + topicId;
        }

        // Without both ids nothing can load, so the activity finishes and returns before the
        // adapter or animator is set up.
        if (topicId == null || moduleId == null) {
            Logger.error(TAG, "topic id and module id can not be null");
            finish();
            return;
        }
        adapter = new TopicAdapter();
        // Uses recyclerView found in initView, so initView must have run first.
        recyclerView.setAdapter(adapter);
        adapter.setEmptyEnabled(true);

        // 设置默认展示页
        headerView = View.inflate(this, R.layout.layout_topic_default_page, null);
        // The inflated default page serves as the adapter's error view; showDefaultPage later
        // shows it and fills its nested list.
        adapter.setErrorView(headerView);
        adapter.setEmptyView(R.layout.layout_topic_empty, this);
        adapter.setNoNetworkView(NoNetworkViewBuilder.create(this, new TopicRetryListener(this)).build());
        adapter.setLoadMoreView(new DefaultLoadMoreView(recyclerView));

        adapter.setLoadMoreListener(recyclerView, new TopicLoadMoreListener(this));
        // The empty view stays up until a presenter callback switches the adapter to another
        // state.
        adapter.showEmptyView();

        adapter.setItemClickListener(new TopicItemClickListener(this));
        adapter.setItemLongClickListener(new TopicItemLongClickListener(this));

        presenter.loadData(topicId, moduleId, false);

        animator.setDuration(200);
        animator.addUpdateListener(animatorUpdateListener);
        animator.setInterpolator(new DecelerateInterpolator());

        // Needs statusBarHolder from initView in order to size it to the status bar height.
        applyTransparentStatusBar();

        // Attached after setAdapter, so the helper watches the list that holds the topic items.
        ExposureHelper exposure = ExposureManager.get(exposureTag);
        if (exposure != null) {
            exposure.attach(recyclerView);
        }
    }

    @Override
    public void setTopicTitle(@NonNull String topicTitle) {
        if (titleView != null) {
            titleView.setText(topicTitle);
        }
    }

    @Override
    public void onLoadEmpty() {
        if (adapter != null) {
            adapter.showNoDataView();
        }
        // With no data, the title container is hidden and the static header title is shown
        // instead. Dark status bar icons are requested only when the title container exists.
        if (titleContainer != null) {
            titleContainer.setVisibility(View.GONE);
            updateStatusBarDark(true);
        }
        if (headerTitleView != null) {
            headerTitleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showTopicData(List<RecyclerItem> data, boolean hasMore, boolean firstPage) {
        // Reset before reportPageShow, so the report and pause/resume treat this as a normal page.
        defaultFlag = "0";
        if (!hasLoaded) {
            hasLoaded = true;
        }
        // Page-show reporting and exposure checks run only for the first page; later pages just
        // append.
        if (firstPage) {
            reportPageShow();
            ExposureHelper exposure = ExposureManager.get(exposureTag);
            if (exposure != null) {
                exposure.checkExposure();
            }
        }
        if (titleContainer != null) {
            titleContainer.setVisibility(View.VISIBLE);
        }
        if (headerTitleView != null) {
            headerTitleView.setVisibility(View.GONE);
        }

        if (adapter != null) {
            // addData appends, so each page adds to the earlier ones. hasMore keeps load-more
            // armed; otherwise the list shows its end.
            adapter.addData(data);
            if (hasMore) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onLoadError() {
        if (adapter != null) {
            adapter.showNoNetworkView();
        }
    }

    /**
     * 默认展示页
     */
    @Override
    public void showDefaultPage(List<TopicCardBean> data, String topicTitle) {
        // Set before reportPageShow so the report carries is_default "1".
        defaultFlag = "1";
        if (!hasLoaded) {
            hasLoaded = true;
        }
        reportPageShow();
        if (adapter != null) {
            // The error view is headerView, the default page inflated in initData.
            adapter.showErrorView();
        }

        if (titleContainer != null) {
            titleContainer.setVisibility(View.GONE);
            updateStatusBarDark(true);
        }
        if (headerTitleView != null) {
            headerTitleView.setVisibility(View.VISIBLE);
        }

        if (headerView == null) {
            return;
        }

        // This local list is the one inside headerView and shadows the recyclerView field; it gets
        // its own adapter.
        RecyclerView recyclerView = headerView.findViewById(R.id.rv_topic_list);
        ExposureHelper exposureRectView = ExposureManager.get(defaultPageTag);
        if (exposureRectView != null) {
            // The helper is attached even when data is empty and the list is then hidden.
            exposureRectView.attach(recyclerView);
        }
        if (recyclerView != null) {
            if (!CollectionUtils.isEmpty(data)) {
                TopicCardItem topicBean = new TopicCardItem(data);
                topicBean.setTitle(topicTitle);
                topicBean.setDefault(true);
                topicBean.setModuleId(moduleId);
                // A fresh adapter with load-more and the empty state turned off shows all cards as
                // one TopicCardItem, marked as default and given the title and module id.
                TopicAdapter adapter = new TopicAdapter();
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new SuperLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                adapter.enableLoadMore(false);
                adapter.setEmptyEnabled(false);
                List<RecyclerItem> vvItems = new ArrayList<>();
                vvItems.add(topicBean);
                adapter.setData(vvItems);
                if (exposureRectView != null) {
                    exposureRectView.checkExposure();
                }
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    public final int getStatusBarHeight() {
        // Reads the platform dimen; getIdentifier returns 0 when it is absent, which gives a
        // height of 0.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return getResources().getDimensionPixelSize(resId);
        }
        return 0;
    }

    public final void reportPageShow() {
        HashMap<String, String> params = new HashMap<>();
        // is_default takes the current defaultFlag, which is why both load callbacks set the flag
        // before calling this.
        params.put("topic_id", topicId);
        params.put("is_default", defaultFlag);
        StatisticsReporter.reportEvent("007|001|02|113", 1, params);
    }

    public final void applyTransparentStatusBar() {
        Window window = getWindow();
        // Lets content lay out under a transparent status bar. statusBarHolder is then sized to
        // the bar height so the views below start beneath it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // This replaces all system UI flags, clearing any light-status-bar flag until
        // updateStatusBarDark(true) sets it again.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);

        if (statusBarHolder != null) {
            ViewGroup.LayoutParams params = statusBarHolder.getLayoutParams();
            params.height = getStatusBarHeight();
            statusBarHolder.setLayoutParams(params);
            titleOffset = ResourceUtils.dpToPx(102.0F) - params.height;
        }
    }

    public final void updateStatusBarDark(boolean isDark) {
        // 在6.0及以上版本中设置状态栏深色模式
        if (isDark) {
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, so below that a dark request
            // leaves the bar unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (getWindow() == null) {
                    return;
                }
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            if (getWindow() == null) {
                return;
            }
            // Both branches keep the fullscreen layout flags so content stays under the status
            // bar; only the light flag differs.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public static void start(Context context, String moduleId, String topicId) {
        // Null or empty ids are refused here, so no intent is sent and initData's own check is
        // never reached.
        if (TextUtils.isEmpty(moduleId)) {
            Logger.error(TAG, "module id can not be null");
            return;
        }

        if (TextUtils.isEmpty(topicId)) {
            Logger.error(TAG, "topic id can not be null");
            return;
        }

        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("moduleId", moduleId);
        intent.putExtra("topicId", topicId);
        context.startActivity(intent);
    }

    // Reports the click and launches the game for single line items
    public final void handleItemEvent(Object data, int eventType) {
        // Only event type 21 on a SingleLineItem is handled; everything else is ignored.
        if (eventType == 21 && data instanceof SingleLineItem) {
            HashMap<String, String> params = new HashMap<>();
            SingleLineItem item = (SingleLineItem) data;
            // Each parameter is added only when the exposure data has the expected type, so a
            // report can lack topic_id or the game fields.
            if (item.getExtraExposureData() instanceof TopicExposureData) {
                params.put("topic_id", ((TopicExposureData) item.getExtraExposureData()).getTopicId());
            }
            if (item.getExposureData() instanceof GameExposureData) {
                params.put("package", ((GameExposureData) item.getExposureData()).getPackageName());
                params.put("order", ((GameExposureData) item.getExposureData()).getOrder());
                params.put("is_hot", ((GameExposureData) item.getExposureData()).getIsHot());
            }
            StatisticsReporter.reportClickEvent("007|002|01|113", 2, params);
            // The launch happens after reporting, tagged with the source "topic_detail".
            GameLauncher.launch(this, item.getPkgName(), "topic_detail", null);
        }
    }

    /**
     * Created with the instance, before initView adds it to the list; onDestroy removes it.
     */
    public final RecyclerView.OnScrollListener scrollListener = new TopicScrollListener(this);

    /**
     * Added to the animator in initData. It holds this activity, which is why onDestroy removes
     * it.
     */
    public ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new TitleAnimatorUpdateListener(this);
}

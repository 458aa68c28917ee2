/*
 * Shows a paged list of topic items for the module id carried in the launching intent. initData
 * runs prepare, builds the adapter with its empty, error, no-network, click, scroll and load-more
 * hooks, attaches the exposure tracker, then asks the presenter for the first page. The presenter
 * answers through onTopicListLoaded or onTopicListFailed, which fill the adapter and set its
 * footer or error state. A page exposure is reported once on the first result and again on each
 * later resume, while the shared tracker follows pause, resume and destroy.
 */
package com.vivo.minigamecenter.page.topiclist;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import gamecenter.core.lib.common.util.ResourceUtils;
import gamecenter.core.lib.exposure.ExposureManager;
import gamecenter.core.lib.exposure.ExposureTracker;
import gamecenter.core.lib.page.topiclist.TopicListContract;
import gamecenter.core.lib.page.topiclist.TopicListItemClickListener;
import gamecenter.core.lib.page.topiclist.TopicListItemLongClickListener;
import gamecenter.core.lib.page.topiclist.TopicListPresenter;
import gamecenter.core.lib.page.topiclist.TopicListRetryListener;
import gamecenter.core.lib.page.topiclist.TopicLoadMoreListener;
import gamecenter.core.lib.page.topiclist.item.TopicItem;
import gamecenter.core.lib.service.report.StatisticsReporter;
import gamecenter.core.lib.view.ExposureScrollListener;
import gamecenter.core.lib.view.StateViewBuilder;
import tools.log.Logger;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.page.topic.TopicBaseActivity;
import com.vivo.minigamecenter.widget.HeaderTitleView;
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager;

import java.util.HashMap;
import java.util.List;

/**
 * <p> 专题组件 查看更多
 */

public class TopicListActivity extends TopicBaseActivity<TopicListPresenter>
        implements TopicListContract {
    public HeaderTitleView headerTitleView;
    public RecyclerView mRecyclerView;
    public TopicListAdapter mAdapter;

    public String moduleId;
    /**
     * Set by the first load result, whether success or failure, so that result reports exposure
     * only once.
     */
    public boolean pageShown = false;
    /**
     * Becomes true on any result, letting onResume report exposure again when the user comes back
     * to the page.
     */
    public boolean dataLoaded = false;

    @Override
    public void onDestroy() {
        super.onDestroy();

        ExposureTracker tracker = ExposureManager.getTracker("TopicListActivity");
        if (tracker != null) {
            tracker.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        ExposureTracker tracker = ExposureManager.getTracker("TopicListActivity");
        if (tracker != null) {
            tracker.setVisible(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // On the first resume no result has arrived yet, so the first report comes from the load
        // callback instead.
        if (dataLoaded) {
            reportExposure();
        }

        ExposureTracker tracker = ExposureManager.getTracker("TopicListActivity");
        if (tracker != null) {
            tracker.setVisible(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.a5;
    }

    @Override
    public TopicListPresenter createPresenter() {
        return new TopicListPresenter(this, this);
    }

    /**
     * Needs initRecyclerView to have run first, because mAdapter is used here; moduleId is kept
     * for reportExposure.
     */
    public final void loadTopicList() {
        moduleId = getIntent().getStringExtra("module_id");
        presenter.requestTopicList(moduleId, false);
        mAdapter.showLoading();
    }

    public final void initRecyclerView() {
        mAdapter = new TopicListAdapter();
        mAdapter.enableLoadMore(true).setEmptyEnabled(true);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new SuperLinearLayoutManager(this));
        mRecyclerView.setItemAnimator(null);

        // 设置异常提示视图
        mAdapter.setEmptyView(R.layout.bx, this);
        mAdapter.setErrorView(R.layout.bv, this);
        mAdapter.setNoNetworkView(StateViewBuilder.create(this, new TopicListRetryListener(this)).build());

        // 监听内容
        mAdapter.setOnItemClickListener(new TopicListItemClickListener(this));
        mAdapter.addOnScrollListener(new ExposureScrollListener(mRecyclerView));
        mAdapter.setLoadMoreListener(mRecyclerView, new TopicLoadMoreListener(this));
        mAdapter.setOnItemLongClickListener(new TopicListItemLongClickListener(this));

        // Attached only after the adapter and layout manager are set on the list; skipped when the
        // lookup returns null.
        ExposureTracker tracker = ExposureManager.getTracker("TopicListActivity");
        if (tracker != null) {
            tracker.attach(mRecyclerView);
        }
    }

    @Override
    public void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_topic_list);
        headerTitleView = (HeaderTitleView) findViewById(R.id.topic_head_title);

        headerTitleView.setTitleText(ResourceUtils.getString(R.string.mini_all_topic_title));
    }

    @Override
    public void initData() {
        // Order matters: the adapter must exist before loadTopicList shows loading on it and
        // before results arrive.
        prepare();
        initRecyclerView();
        loadTopicList();
    }

    @Override
    public void onTopicListLoaded(List<TopicItem> items, boolean empty) {
        // Items are appended, so each page adds to what earlier pages loaded.
        mAdapter.addItems(items);
        dataLoaded = true;
        if (!pageShown) {
            pageShown = true;
            reportExposure();
        }

        // An empty flag ends load-more; otherwise the footer resets so scrolling can request the
        // next page.
        if (empty) {
            mAdapter.showLoadMoreEnd();
        } else {
            mAdapter.showLoadMoreComplete();
        }

        ExposureTracker tracker = ExposureManager.getTracker("TopicListActivity");
        if (tracker != null) {
            tracker.onDataChanged();
        }
    }

    @Override
    public void onTopicListFailed(boolean firstPage) {
        // A failure still counts as a result, so exposure is reported even when nothing could be
        // shown.
        dataLoaded = true;
        if (!pageShown) {
            pageShown = true;
            reportExposure();
        }

        // A first-page failure replaces the list with the error view; later failures only mark the
        // load-more footer.
        if (firstPage) {
            mAdapter.showError();
        } else {
            mAdapter.showLoadMoreError();
        }
    }

    public static void startTopicListActivity(Context context, String moduleId) {
        // TextUtils.isEmpty rejects both null and "", so no activity is started without a module
        // id.
        if (TextUtils.isEmpty(moduleId)) {
            Logger.error("TopicListActivity", "moduleId can not be null");
            return;
        }

        Intent intent = new Intent(context, TopicListActivity.class);
        intent.putExtra("module_id", moduleId);
        context.startActivity(intent);
    }

    public final void reportExposure() {
        HashMap<String, String> params = new HashMap<>();
        // With no module id the map stays empty and nothing is sent, for example when the intent
        // lacked the extra.
        if (!TextUtils.isEmpty(moduleId)) {
            params.put("module_id", moduleId);
            StatisticsReporter.reportExposure("008|001|02|113", 1, params);
        }
    }
}

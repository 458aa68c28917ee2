/*
 * Shows a paged list of topics for the module id passed in the launching intent, and opens a
 * topic's detail page when one is tapped. Setup happens in onDetach: it builds the adapter with
 * its loading, empty, error and header views, then asks the presenter for the first page. The
 * presenter answers through onDataLoaded or onLoadError, which fill the adapter and switch its
 * load-more footer state. moduleId and needReloadOnResume are shared between these callbacks and
 * onResume, and every lifecycle method reaches the same page tracker through the key
 * "TopicListActivity".
 */
package com.vivo.minigamecenter.top.childpage.topiclist

import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.childpage.topic.TopicBaseActivity
import com.vivo.minigamecenter.widgets.header.MiniHeaderView2
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager
import com.vivo.minigamecenter.widgets.state.BlankView
import com.vivo.minigamecenter.widgets.state.ErrorView
import com.vivo.minigamecenter.widgets.state.LoadingView2

import topicitem.TopicItem

import exposure.ExposureReporter

import app.grid.TypedItem

import app.grid.listener.ItemClickListener
import app.grid.listener.LoadMoreListener

import app.report.DataReportUtils

import com.vivo.minigamecenter.routerapi.solution.navigation

import app.router.VRouter

import decoration.TopItemDecoration

import java.util.HashMap

import topics.TopicListAdapter
import topics.TopicListPresenter
import topics.TopicListView

class TopicListActivity : TopicBaseActivity<TopicListPresenter>(), TopicListView {

    private var recyclerView: RecyclerView? = null
    private var adapter: TopicListAdapter? = null
    private var moduleId: String? = null
    /**
     * Starts false and is never set back once a first result or error has arrived.
     */
    private var needReloadOnResume: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.mini_top_activity_topic_list
    }

    override fun onInit() {
        val topicHeadTitle = findViewById<MiniHeaderView2>(R.id.topic_head_title)
        topicHeadTitle?.setTitle(R.string.mini_top_all_topic_title)
        recyclerView = findViewById(R.id.rv_topic_list)
    }

    /**
     * setupRecyclerView must run before loadModuleData, because showLoading is called through
     * adapter?. and would be skipped silently while the adapter is still null.
     */
    override fun onDetach() {
        applyStatusBarColor()
        setupRecyclerView()
        loadModuleData()
    }

    override fun createPresenter(): TopicListPresenter {
        return TopicListPresenter(this, this)
    }

    private fun loadModuleData() {
        // A missing module_id extra leaves moduleId null, and the !! on the next line then throws.
        moduleId = intent.getStringExtra("module_id")
        presenter?.loadTopics(moduleId!!, false)
        adapter?.showLoading()
    }

    private fun setupRecyclerView() {
        adapter = TopicListAdapter()
        adapter?.enableLoadMore(true)?.setEmptyEnabled(true)
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = SuperLinearLayoutManager(this)
        recyclerView?.itemAnimator = null
        // Stretch the footer over the empty space below the last visible child
        recyclerView?.viewTreeObserver?.addOnPreDrawListener {
            val layoutManager = recyclerView?.layoutManager
            val lastChild = layoutManager?.childCount!! - 1
            if (lastChild >= 0) {
                val view = layoutManager.getChildAt(lastChild)
                if (view != null) {
                    val blankHeight = recyclerView?.height!! - view.bottom
                    if (blankHeight > 0) {
                        adapter?.footerHeight = blankHeight
                    }
                }
            }
            true
        }
        adapter?.setLoadingView(LoadingView2.create(this))
        adapter?.setEmptyView(BlankView.create(this))
        // Retrying from the error view shows the loading view again and reloads with true as the
        // second argument, while the first load and load-more both pass false.
        adapter?.setErrorView(ErrorView.create(this) {
            adapter?.showLoading()
            presenter?.loadTopics(moduleId!!, true)
        })
        adapter?.setHeaderProvider(TopicListBlankHeader())
        recyclerView?.addItemDecoration(TopItemDecoration(recyclerView!!))
        adapter?.setLoadMoreListener(recyclerView!!, object : LoadMoreListener {
            override fun onLoadMore() {
                presenter?.loadTopics(moduleId!!, false)
            }
        })
        adapter?.setItemClickListener(object : ItemClickListener<TopicItem> {
            override fun onItemClick(
                data: TypedItem?,
                view: View,
                position: Int,
                extra: Int
            ) {
                // The click is ignored unless the item has a topicsBean and non-empty topic and
                // module ids. The click event is reported before navigating.
                val topicItem = data as TopicItem?
                topicItem?.topicsBean ?: return
                var topicId = topicItem?.topicsBean?.topicId.toString()
                val moduleId = topicItem?.moduleId
                if (TextUtils.isEmpty(topicId)) return
                if (TextUtils.isEmpty(moduleId)) return
                val params = HashMap<String, String>()
                params["topic_id"] = topicId
                params["module_id"] = moduleId!!
                DataReportUtils.traceDelayEvent("008|002|01|113", 2, params)
                //进入topic详情
                VRouter.navigation(this@TopicListActivity, "/topicDetail") {
                    // The interceptor copies the module id and topic id into the detail page's
                    // intent before it starts.
                    interceptor = { intent ->
                        intent.putExtra("module_id", topicItem?.moduleId)
                        intent.putExtra("topicId", topicItem?.topicsBean?.topicId.toString())
                    }
                }

            }
        })
        ExposureReporter.getOrCreatePageTracker("TopicListActivity")?.attachTo(recyclerView)
    }

    private fun reportExposure() {
        val params = HashMap<String, String>()
        // Nothing is reported when moduleId is null or empty.
        if (!TextUtils.isEmpty(moduleId)) {
            params["module_id"] = moduleId!!
            DataReportUtils.traceDelayEvent("008|001|02|113", 1, params)
        }
    }

    override fun onDataLoaded(topics: MutableList<TopicItem>?, hasMore: Boolean) {
        adapter?.setData(topics)
        // This is set only once the first load succeeds or fails, so onResume re-reports exposure
        // only after that; later pages report none.
        if (!needReloadOnResume) reportExposure()
        needReloadOnResume = true
        // When more pages exist, load-more is re-armed for the next scroll; otherwise the footer
        // is marked as ended.
        if (hasMore) {
            adapter?.resetLoadMore()
        } else {
            adapter?.loadMoreEnd()
        }
        // Asks the tracker to check visibility again now that the adapter holds new items.
        ExposureReporter.getOrCreatePageTracker("TopicListActivity")?.scheduleCheck()
    }

    override fun onLoadError(isFirstPage: Boolean) {
        if (!needReloadOnResume) reportExposure()
        needReloadOnResume = true
        // Only a failed first page replaces the list with the error view. A failed later page
        // keeps the loaded items and marks the load-more footer as failed.
        if (isFirstPage) {
            adapter?.showErrorView()
        } else {
            adapter?.setLoadMoreError()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ExposureReporter.getOrCreatePageTracker("TopicListActivity")?.release()
    }

    override fun onPause() {
        super.onPause()
        // Exposure is checked with false on pause and with true on resume. The tracker is released
        // only in onDestroy.
        ExposureReporter.getOrCreatePageTracker("TopicListActivity")?.checkExposure(false)
    }

    override fun onResume() {
        super.onResume()
        if (needReloadOnResume) {
            reportExposure()
        }
        ExposureReporter.getOrCreatePageTracker("TopicListActivity")?.checkExposure(true)
    }

    companion object
}

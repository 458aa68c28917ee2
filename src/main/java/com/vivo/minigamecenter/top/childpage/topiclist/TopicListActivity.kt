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
import com.vivo.minigamecenter.widgets.state.LoadingView

import topicitem.TopicItem

import exposure.ExposureManager

import baseadapter.ListItem

import di.ItemClickListener
import di.LoadMoreListener

import report.ReportUtils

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
    private var needReloadOnResume: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.mini_top_activity_topic_list
    }

    override fun initView() {
        val topicHeadTitle = findViewById<MiniHeaderView2>(R.id.topic_head_title)
        topicHeadTitle?.setTitle(R.string.mini_top_all_topic_title)
        recyclerView = findViewById(R.id.rv_topic_list)
    }

    override fun initData() {
        setupTitleBar()
        setupRecyclerView()
        // This runs after setupRecyclerView so that showLoading reaches an adapter that already
        // exists.
        loadModuleData()
    }

    override fun createPresenter(): TopicListPresenter {
        return TopicListPresenter(this, this)
    }

    private fun loadModuleData() {
        moduleId = intent.getStringExtra("module_id")
        presenter?.loadTopics(moduleId!!, false)
        adapter?.showLoading()
    }

    private fun setupRecyclerView() {
        adapter = TopicListAdapter()
        adapter?.setHeaderEnabled(true)?.setFooterEnabled(true)
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = SuperLinearLayoutManager(this)
        recyclerView?.itemAnimator = null
        // Stretch the footer over the empty space below the last visible child
        recyclerView?.viewTreeObserver?.addOnPreDrawListener {
            val layoutManager = recyclerView?.layoutManager
            // This is -1 when nothing is laid out yet, so the check below skips the stretch.
            val lastChild = layoutManager?.childCount!! - 1
            if (lastChild >= 0) {
                val view = layoutManager.getChildAt(lastChild)
                if (view != null) {
                    // For example, a 1000 px list whose last child ends at 700 gives a 300 px
                    // footer.
                    val blankHeight = recyclerView?.height!! - view.bottom
                    // When the children fill the list or overflow it, the footer keeps its
                    // previous height.
                    if (blankHeight > 0) {
                        adapter?.footerHeight = blankHeight
                    }
                }
            }
            // Returning true lets the current frame draw.
            true
        }
        adapter?.loadingView = LoadingView.create(this)
        adapter?.blankView = BlankView.create(this)
        adapter?.errorView = ErrorView.create(this) {
            adapter?.showLoading()
            // Retry passes true, while the first load and load-more pass false.
            presenter?.loadTopics(moduleId!!, true)
        }
        adapter?.blankHeader = TopicListBlankHeader()
        adapter?.itemDecoration = TopItemDecoration(recyclerView!!)
        adapter?.setLoadMoreListener(recyclerView!!, object : LoadMoreListener {
            override fun onLoadMore() {
                presenter?.loadTopics(moduleId!!, false)
            }
        })
        adapter?.setOnItemClickListener(object : ItemClickListener<TopicItem> {
            override fun onItemClick(
                data: ListItem?,
                parentView: View,
                view: View,
                position: Int,
                extra: Int
            ) {
                val topicItem = data as TopicItem?
                topicItem?.topicsBean ?: return
                var topicId = topicItem?.topicsBean?.topicId.toString()
                val moduleId = topicItem?.moduleId
                if (TextUtils.isEmpty(topicId)) return
                if (TextUtils.isEmpty(moduleId)) return
                val params = HashMap<String, String>()
                params["topic_id"] = topicId
                params["module_id"] = moduleId!!
                ReportUtils.reportClick("008|002|01|113", 2, params)
                //进入topic详情
                VRouter.navigation(this@TopicListActivity, "/topicDetail") {
                    interceptor = { intent ->
                        intent.putExtra("module_id", topicItem?.moduleId)
                        intent.putExtra("topicId", topicItem?.topicsBean?.topicId.toString())
                    }
                }

            }
        })
        // The same "TopicListActivity" key is used for bind, resumed, reportDataLoaded and
        // release.
        ExposureManager.get("TopicListActivity")?.bind(recyclerView)
    }

    private fun reportExposure() {
        val params = HashMap<String, String>()
        // The exposure report is skipped when the intent carried no module id.
        if (!TextUtils.isEmpty(moduleId)) {
            params["module_id"] = moduleId!!
            ReportUtils.reportExposure("008|001|02|113", 1, params)
        }
    }

    override fun onDataLoaded(topics: MutableList<TopicItem>?, hasMore: Boolean) {
        adapter?.setData(topics)
        // This is set only once the first load succeeds or fails, so onResume re-reports exposure
        // only after that.
        needReloadOnResume = true
        reportExposure()
        if (hasMore) {
            adapter?.loadMoreFinished()
        } else {
            adapter?.noMoreData()
        }
        // This is signalled after the adapter already holds the new data.
        ExposureManager.get("TopicListActivity")?.reportDataLoaded()
    }

    override fun onLoadError(isFirstPage: Boolean) {
        needReloadOnResume = true
        reportExposure()
        if (isFirstPage) {
            adapter?.showError()
        } else {
            adapter?.showLoadMoreError()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ExposureManager.get("TopicListActivity")?.release()
    }

    override fun onPause() {
        super.onPause()
        ExposureManager.get("TopicListActivity")?.resumed = false
    }

    override fun onResume() {
        super.onResume()
        if (needReloadOnResume) {
            reportExposure()
        }
        ExposureManager.get("TopicListActivity")?.resumed = true
    }

    companion object
}

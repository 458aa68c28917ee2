/*
 * Card showing the daily point task list. init inflates the card layout, onFinishInflate wires up
 * the header and the RecyclerView, and bindDailyTasks hands bean.dailyPointTaskList to the
 * DailyTaskAdapter.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.welfare2.DailyTaskAdapter
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.widgets.CardHeaderView
import com.vivo.minigamecenter.page.welfare.bean.PointTaskBean
import com.vivo.minigamecenter.page.welfare.expose.CheckBottomExposureConstraintLayout
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager

/**
 * 每日任务
 */
class TaskDailyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CheckBottomExposureConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Public with a private setter, so callers can read the list but cannot replace it.
     */
    var recyclerView: RecyclerView? = null
        private set
    private var adapter: DailyTaskAdapter? = null
    private var headerView: CardHeaderView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.mini_welfare_task_list, this)
    }

    /**
     * Does nothing until initViews has created the adapter; a null bean submits a null list.
     */
    fun bindDailyTasks(bean: PointTaskBean?) {
        this.adapter?.submitList(bean?.dailyPointTaskList)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    /**
     * Called from onFinishInflate, which runs only for XML inflation, so a view built in code must
     * call this itself before binding.
     */
    fun initViews() {
        headerView = findViewById(R.id.cardHeaderView)
        headerView?.apply {
            // 隐藏更多
            hideMoreView()
            setPadding(0, 0, 0, 0)
        }

        recyclerView = findViewById(R.id.rv_task_list)
        recyclerView?.layoutManager = SuperLinearLayoutManager(context)
        (recyclerView?.itemAnimator as? SimpleItemAnimator)?.setSupportsChangeAnimations(false)
        recyclerView?.itemAnimator = null
        adapter = DailyTaskAdapter()
        recyclerView?.adapter = adapter
    }
}

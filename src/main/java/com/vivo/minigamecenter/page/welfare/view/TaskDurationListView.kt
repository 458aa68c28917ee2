/*
 * Shows a list of PhaseInfo phases in a rounded container and works out how far the user is
 * through the current phase. refreshPhases first writes a fraction into the currentProcess of the
 * first unfinished item. It then submits the same list to the adapter, so the adapter receives
 * items that already hold the new value.
 */
package com.vivo.minigamecenter.page.welfare.view

import app.welfare2.PhaseInfoAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.setRoundOutline
import com.vivo.minigamecenter.page.welfare.bean.PhaseInfo
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager
import app.util5.DisplayHelper
import util.range.NumberUtils

class TaskDurationListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    private var recyclerView: RecyclerView? = null
    private var adapter: PhaseInfoAdapter? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.mini_view_task_duration_list, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setRoundOutline(DisplayHelper.getPixelSizeById(R.dimen.mini_size_10), true)
        adapter = PhaseInfoAdapter()
        val recyclerView: RecyclerView? = this.findViewById(R.id.rv_task)
        recyclerView?.let {
            it.layoutManager = SuperLinearLayoutManager(it.context, 0, false)
            it.adapter = adapter
        }
        this.recyclerView = recyclerView
        (recyclerView?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        // Removing the item animator turns off all item animations. The line above matters only if
        // this line is removed.
        recyclerView?.itemAnimator = null
    }

    /**
     * A null processCnt counts as 0. A null list is still submitted, but the progress step returns
     * early.
     */
    fun refreshPhases(items: List<PhaseInfo?>?, processCnt: Int?) {
        updateCurrentProgress(processCnt ?: 0, items)
        adapter?.submitList(items)
    }

    /**
     * 更新当前进度
     */
    fun updateCurrentProgress(processCnt: Int, items: List<PhaseInfo?>?) {
        items ?: return
        try {
            // uuid stays -1 when every item is null or has hasCompleted other than false. Then
            // every getOrNull lookup misses and nothing is written.
            var uuid = -1
            run {
                items.forEachIndexed { index, info ->
                    if (info != null && info.hasCompleted == false) {
                        uuid = index
                        // return@run leaves the run block, so the first unfinished item wins.
                        return@run
                    }
                }
            }
            // Progress is measured between the previous phase's processCnt and the current one's.
            // For the first phase the lower bound is 0.
            val preProcessCnt = items.getOrNull(uuid - 1)?.processCnt ?: 0
            val currProcessCnt = items.getOrNull(uuid)?.processCnt ?: 0
            // Example: previous 10, current 30, processCnt 25 gives (25 - 10) / 20 = 0.75. The
            // division is on floats, so equal bounds give an infinite or NaN value rather than an
            // exception.
            val progress = (processCnt - preProcessCnt) / (currProcessCnt - preProcessCnt).toFloat()
            // The fraction is clamped to the range 0 to 1, and any exception during the
            // calculation is swallowed by the catch below.
            items.getOrNull(uuid)?.currentProcess = NumberUtils.clamp(progress, 0f, 1f)
        } catch (e: Exception) {
            // 计算异常时忽略
        }
    }
}

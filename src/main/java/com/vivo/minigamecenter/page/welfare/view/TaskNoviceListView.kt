/*
 * Lists novice point tasks and opens a detail dialog when a task is tapped. onFinishInflate builds
 * the adapter with a font-size flag, a split-screen flag and showTaskDialog as the tap handler. It
 * then picks a layout manager and spacing from the device type and screen style. The dialog's
 * confirm action hands the task to PointTaskHelper. Success posts a timestamp event on EventBus,
 * and failure shows a toast. updateTasks forwards the caller's callback to the adapter's
 * submitList.
 */
package com.vivo.minigamecenter.page.welfare.view

import app.welfare2.NovicePointAdapter
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.torviria.widget.dialog.e_2
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.WindowModeUtils
import com.vivo.minigamecenter.core.utils.DensityUtils
import com.vivo.minigamecenter.page.welfare.bean.NovicePointTask
import com.vivo.minigamecenter.page.welfare.bean.NovicePointTaskInfo
import com.vivo.minigamecenter.page.welfare.utils.PointTaskHelper
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager
import app.grid.SpacingItemDecoration
import org.greenrobot.eventbus.EventBus
import app.state.TimestampHolder
import app.util5.DeviceUtils
import app.util5.DisplayHelper

class TaskNoviceListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    var recyclerView: RecyclerView? = null
        private set
    private var adapter: NovicePointAdapter? = null
    init {
        LayoutInflater.from(context).inflate(R.layout.mini_view_task_novice_list, this)
    }
    override fun onFinishInflate() {
        super.onFinishInflate()
        // The flag is true when the density is above LEVEL_3 or font level 6 is supported. The
        // adapter receives it together with the split-screen state.
        val isJupiterFontLevel = DensityUtils.isAboveLevel(DensityUtils.DensityLevel.LEVEL_3) || MiniGameFontUtils.isFontLevelSupported(this.context, 6)
        val isJupiterSplitScreen = WindowModeUtils.isSplitScreenMode(this.context)
        adapter = NovicePointAdapter(isJupiterFontLevel, isJupiterSplitScreen, ::showTaskDialog)
        this.recyclerView = findViewById(R.id.rv_daily_list)
        (recyclerView?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        recyclerView?.itemAnimator = null
        // On tablets, selectByScreenStyle runs one of five factories. The first three give
        // two-column grids and the last two give single-column lists. Other devices always get a
        // single-column list.
        recyclerView?.layoutManager = if (DeviceUtils.isTablet) {
// 平板模式配置
            DeviceUtils.selectByScreenStyle(
                this.context,
                { createGridLayoutManagerA() },
                { createGridLayoutManagerB() },
                { createGridLayoutManagerC() },
                { createLinearLayoutManagerA() },
                { createLinearLayoutManagerB() }
            )
        }else {
        SuperLinearLayoutManager(this.context)
        }
        // 平板特殊间距处理
        if (DeviceUtils.isTablet) {
            // The five lambdas here must stay in the same order as the factories above, so that
            // only the grid cases get an 8dp spacing decoration with a negative 8dp third
            // argument. The list cases add nothing.
            DeviceUtils.selectByScreenStyle(
                this.context,
                { recyclerView?.addItemDecoration(SpacingItemDecoration(DisplayHelper.dipToPxForContext(context, 8f), 0, -DisplayHelper.dipToPxForContext(context, 8f))) },
                { recyclerView?.addItemDecoration(SpacingItemDecoration(DisplayHelper.dipToPxForContext(context, 8f), 0, -DisplayHelper.dipToPxForContext(context, 8f))) },
                { recyclerView?.addItemDecoration(SpacingItemDecoration(DisplayHelper.dipToPxForContext(context, 8f), 0, -DisplayHelper.dipToPxForContext(context, 8f))) },
                {/* 空实现 */ },
                {/* 空实现 */ }
            )
        }
        // The adapter is attached only after the layout manager and decorations are in place.
        recyclerView?.adapter = adapter
    }
    // 平板布局管理器
    private fun createGridLayoutManagerA(): LinearLayoutManager {
        return SuperGridLayoutManager(this.context, 2)
    }
    // 平板布局管理器
    private fun createGridLayoutManagerB(): LinearLayoutManager {
        return SuperGridLayoutManager(this.context, 2)
    }
    // 平板布局管理器
    private fun createGridLayoutManagerC(): LinearLayoutManager {
        return SuperGridLayoutManager(this.context, 2)
    }
    private fun createLinearLayoutManagerA(): LinearLayoutManager {
        return SuperLinearLayoutManager(this.context)
    }

    private fun createLinearLayoutManagerB(): LinearLayoutManager {
        return SuperLinearLayoutManager(this.context)
    }
    private fun showTaskDialog(task: NovicePointTask) {
        // The detail area is a NoviceTaskDetailView bound to the task. The lambda given with the
        // receive label goes to onTaskConfirmClick, and the one given with the cancel label goes
        // to onDialogCancel. The built dialog ignores outside touches and is shown at once.
        e_2(context, -2)
            .t(task.taskName)
            .u(NoviceTaskDetailView(context).apply {
                bindTask(task)
            })
            .r(PointTaskHelper.getReceiveLabel(task)) { dialog, which ->
                onTaskConfirmClick(task, dialog, which)
            }

            .q(PointTaskHelper.getCancelLabel(task)) { dialog, which ->
                onDialogCancel(dialog, which)
            }

            .c().apply {
                setCanceledOnTouchOutside(false)
                show()
            }
    }
    // 处理任务确认点击
    private fun onTaskConfirmClick(task: NovicePointTask, dialog: DialogInterface, which: Int) {
        // When both taskCompleteState and pointReceiveState are 1, confirming does nothing.
        if (task.taskCompleteState == 1 && task.pointReceiveState == 1) {
            return
        }
        // Otherwise the helper handles the task and reports success and a message to
        // onReceiveResult.
        PointTaskHelper.handleTaskClick(context, task) { success, message ->
            onReceiveResult(success, message)
        }
    }
    // 处理领取结果
    private fun onReceiveResult(success: Boolean, message: String?) {
        if (success) {
            // On success, the value returned by TimestampHolder.setTimestamp is posted on the
            // default EventBus. On failure, the message is shown as a short toast.
            EventBus.getDefault().post(TimestampHolder.setTimestamp())
        } else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun onDialogCancel(dialog: DialogInterface, which: Int) {
        // 取消操作
    }
    /**
     * A null taskInfo or a null task list is submitted as null. The caller's callback is passed
     * along to the adapter's submitList.
     */
    fun updateTasks(taskInfo: NovicePointTaskInfo?, callback: () -> Unit) {
        adapter?.submitList(taskInfo?.novicePointTaskList, {
            callback.invoke()
        })
    }
}

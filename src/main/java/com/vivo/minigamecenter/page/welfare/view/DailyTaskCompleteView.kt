/*
 * Action button for one daily point task. bindTask picks one of three looks from the task's
 * completion and receive states. The click listener set in onFinishInflate passes the currently
 * bound task to PointTaskHelper.handleTaskClick. A successful result posts a fresh TimestampHolder
 * through EventBus, and a failed one shows its message as a toast. The listener reads the task
 * field at click time, so it acts on whichever task was bound last.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Toast
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.page.welfare.bean.DailyPointTask
import com.vivo.minigamecenter.page.welfare.utils.PointTaskHelper
import org.greenrobot.eventbus.EventBus
import app.report.welfare.WelfareReport
import app.state.TimestampHolder

/**
 * 每日任务中完成或领取积分按钮
 */
class DailyTaskCompleteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CommonTaskCompleteView(context, attrs, defStyleAttr) {

    private var task: DailyPointTask? = null

    fun bindTask(task: DailyPointTask?) {
        this.task = task
        // Completion is checked before the receive state, so an unfinished task shows 去完成 whatever
        // its pointReceiveState is. A null task matches neither 0 test and falls through to the
        // disabled 已完成 look.
        if (task?.taskCompleteState == 0) {
            tvState?.isEnabled = true
            tvState?.setBackgroundResource(R.drawable.mini_bg_welfare_task_btn_to_complete)
            tvState?.text = "去完成"
            tvState?.setTextColor(ColorUtils.getColorFromResource(R.color.mini_welfare_task_button_to_complete))
        } else if (task?.pointReceiveState == 0) {
            tvState?.isEnabled = true
            tvState?.setBackgroundResource(R.drawable.mini_bg_welfare_task_btn_receive)
            tvState?.text = "领取"
            tvState?.setTextColor(ColorUtils.getColorFromResource(R.color.mini_welfare_task_button_receive))
        } else {
            tvState?.isEnabled = false
            tvState?.setBackgroundResource(R.drawable.mini_bg_task_btn_complete)
            tvState?.text = "已完成"
            tvState?.setTextColor(ColorUtils.getColorFromResource(R.color.mini_welfare_task_button_complete))
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        tvState?.setOnClickListener {
            val task = task
            // A click is ignored only when both states are 1. A null task fails this test and is
            // still passed to handleTaskClick.
            if (task?.taskCompleteState == 1 && task?.pointReceiveState == 1) {
                return@setOnClickListener
            }
            PointTaskHelper.handleTaskClick(context, this.task) { success, msg ->
                if (success) {
                    // On success a fresh TimestampHolder goes to EventBus.post; on failure the
                    // returned message is shown as a toast.
                    EventBus.getDefault().post(TimestampHolder.setTimestamp())
                } else {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                }
            }
            // The report runs as soon as handleTaskClick has been called, whatever that call later
            // reports, for every click that gets past the early return.
            WelfareReport.reportIntegralShow(this.task?.taskId?.toString(), this.task?.taskName)
        }
    }
}

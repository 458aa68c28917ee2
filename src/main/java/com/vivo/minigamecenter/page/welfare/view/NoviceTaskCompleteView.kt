/*
 * Drives the action button of a novice point task row, inherited as tvState from
 * CommonTaskCompleteView. updateTaskState stores the task and styles the button as to-complete,
 * receive or completed. The click listener set in onFinishInflate reads that stored task and hands
 * it to PointTaskHelper. On success it posts a timestamp event through EventBus; on failure it
 * shows the returned message in a toast.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Toast
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.page.welfare.bean.NovicePointTask
import com.vivo.minigamecenter.page.welfare.utils.PointTaskHelper
import org.greenrobot.eventbus.EventBus
import app.report.welfare.WelfareReport
import app.state.TimestampHolder

class NoviceTaskCompleteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CommonTaskCompleteView(context, attrs, defStyleAttr) {

    private var task: NovicePointTask? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        tvState?.setOnClickListener {
            // 任务已领取完成,不应该执行任何点击事件,且不应该上报点击埋点
            if(task?.taskCompleteState != 1 || task?.pointReceiveState != 1){
                PointTaskHelper.handleTaskClick(context, task) { result, msg ->
                    if (result) {
                        EventBus.getDefault().post(TimestampHolder.setTimestamp())
                    } else {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                    }
                }
                // Runs right after handleTaskClick is called, apart from whether its callback
                // reports success.
                WelfareReport.reportIntegralShow(task?.taskId?.toString(), task?.taskName)
            }
        }
    }

    fun updateTaskState(task: NovicePointTask?) {
        this.task = task
        // Checked in order: completion state 0 wins over receive state 0. Anything else, including
        // a null task, gives the disabled completed style.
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
}

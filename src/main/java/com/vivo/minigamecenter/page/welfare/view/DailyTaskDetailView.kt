/*
 * Body of the task detail dialog. init inflates its layout and assigns the row and description
 * fields inherited from TaskDetailView. fillTask then writes one DailyPointTask's type, reward,
 * progress and HTML description into them.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.content.Context
import android.os.Build
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.page.welfare.bean.DailyPointTask

/**
 * 每日任务详情弹窗view
 */
class DailyTaskDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TaskDetailView(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.mini_view_task_detail, this)
        viewTaskType = findViewById(R.id.view_task_type)
        viewTaskAward = findViewById(R.id.view_task_award)
        viewTaskState = findViewById(R.id.view_task_state)
        tvDesc = findViewById(R.id.tv_desc)
        tvDescContent = findViewById(R.id.tv_desc_content)
    }

    fun fillTask(task: DailyPointTask?) {
        // Only taskType "0" reads as 每日任务; any other value, including null, reads as 新手任务.
        viewTaskType?.bind("任务性质", if(task?.taskType == "0") "每日任务" else "新手任务")
        // A null pointsReward leaves just "+".
        viewTaskAward?.bind("任务奖励", StringBuilder().append('+').append(task?.pointsReward ?: "").toString())
        // Only state 0 shows 未完成; a null task or any other state shows 已完成.
        viewTaskState?.bind("任务进度", if(task?.taskCompleteState == 0) "未完成" else "已完成")
        // From API 24 the compact HTML mode is used and the result is trimmed at both ends. Older
        // versions use the deprecated one-argument form without trimming. A null description gives
        // empty text.
        tvDescContent?.text = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(task?.taskDescription ?: "", Html.FROM_HTML_MODE_COMPACT).trim()
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(task?.taskDescription ?: "")
        }
    }
}

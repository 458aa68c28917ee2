/*
 * Fills the shared task detail layout from TaskDetailView with a novice task's type, reward,
 * progress and HTML description. Unlike the sibling views, it looks up its child views in init
 * right after inflating.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.content.Context
import android.os.Build
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.page.welfare.bean.NovicePointTask

class NoviceTaskDetailView @JvmOverloads constructor(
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


    fun bindTask(task: NovicePointTask?) {
        // Only taskType "0" counts as daily; null or any other value is shown as a novice task,
        // and a null completion state reads as completed.
        viewTaskType?.bind("任务性质", if (task?.taskType == "0") "每日任务" else "新手任务")
        // A null reward yields just "+".
        viewTaskAward?.bind("任务奖励", "+${task?.pointsReward ?: ""}")
        viewTaskState?.bind("任务进度", if (task?.taskCompleteState == 0) "未完成" else "已完成")
        // On API 24 and up the compact HTML mode is used and surrounding whitespace is trimmed;
        // older versions use the one-argument call without trimming.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvDescContent?.text =
                Html.fromHtml(task?.taskDescription ?: "", Html.FROM_HTML_MODE_COMPACT).trim()
        } else {
            tvDescContent?.text = Html.fromHtml(task?.taskDescription ?: "")
        }
    }
}

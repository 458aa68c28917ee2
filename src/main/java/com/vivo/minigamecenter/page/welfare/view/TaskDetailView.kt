/*
 * Abstract base holding five nullable, publicly writable references to task detail child views.
 * Nothing in this class assigns them, so each stays null until set elsewhere.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

abstract class TaskDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    var viewTaskType: TaskDetailSingleView? = null
    var viewTaskAward: TaskDetailSingleView? = null
    var viewTaskState: TaskDetailSingleView? = null
    var tvDesc: TextView? = null
    var tvDescContent: TextView? = null
}

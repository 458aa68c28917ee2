/*
 * Shows one daily points task as a clickable row and opens a detail dialog for it. bindTask stores
 * the task and fills the icon, name and description, choosing the description style by
 * pointTaskType; it also shows a received-points label and passes the task to
 * DailyTaskCompleteView. A click reads the stored task, builds a dialog around a
 * DailyTaskDetailView and sends the action button to PointTaskHelper. On success it posts a
 * timestamp on EventBus; on failure it shows a toast. The child view fields stay null until
 * onFinishInflate runs, and every use of them is null-safe.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui2.DoubleClickChecker
import com.torviria.widget.dialog.e_2
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.page.welfare.bean.DailyPointTask
import com.vivo.minigamecenter.page.welfare.utils.PointTaskHelper
import org.greenrobot.eventbus.EventBus
import app.font.util.FontLoader
import app.image.ImageLoader
import span.CutLineSpan
import app.state.TimestampHolder
import ui.text.applyTextSize

/**
 * 每日任务中内容
 */
class DailyTaskContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Task from the latest bindTask call; the click handler and the dialog read it when they run.
     */
    private var task: DailyPointTask? = null

    private var iconView: ImageView? = null
    private var nameView: TextView? = null
    private var coinView: ImageView? = null
    private var descView: TextView? = null
    private var completeView: DailyTaskCompleteView? = null
    private var receivePointsView: TextView? = null

    private var cutLineSpan: CutLineSpan? = null

    /**
     * Passing this as the root attaches the inflated layout directly under this ConstraintLayout.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.mini_view_daily_task_content, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        iconView = findViewById(R.id.iv_icon)
        nameView = findViewById<TextView?>(R.id.tv_name)?.apply {
            applyTextSize(this, 14f, 6)
        }
        coinView = findViewById(R.id.iv_coin)
        descView = findViewById(R.id.tv_desc)
        completeView = findViewById(R.id.view_task_complete)
        receivePointsView = findViewById(R.id.tv_receive_points)

        setOnClickListener {
            showDetailDialog()
        }
        setClickAnim()

        // Built once and reused on every bind; its drawable fills the gap in the type-2
        // description.
        cutLineSpan = CutLineSpan(context,
            R.drawable.mini_bg_welfare_task_speed_cut_line
        )
    }

    /**
     * Resets the complete view, the received-points label and the enabled state on every bind, so
     * a reused view does not keep them from an earlier task. A type outside 0 to 3, or a null
     * task, leaves the description and coin views as the previous bind set them.
     */
    fun bindTask(task: DailyPointTask?) {
        this.task = task
        completeView?.visibility = View.VISIBLE
        receivePointsView?.visibility = View.GONE
        isEnabled = true

        // Type 0 takes its icon from quickGame; every other type uses taskIcon.
        val icon =
            if (task?.pointTaskType == 0) task?.quickGame?.icon else task?.taskIcon
        ImageLoader.loadImageWithPlaceholderSize(
            iconView,
            icon,
            R.drawable.mini_common_default_game_icon,
            R.drawable.mini_common_mask_game_icon
        )
        when (task?.pointTaskType) {
            0, 3 -> {
                descView?.typeface = FontLoader.getTypefaceByWeight(500)
                descView?.setTextColor(ColorUtils.getColorFromResource(R.color.mini_color_welfare_task_common_sub_title_start_game))
                coinView?.visibility = View.VISIBLE
                // The when branch matched a non-null type, so task is smart-cast here. A
                // pointsReward of 10 shows "+10".
                descView?.text = "+" + task.pointsReward
            }

            1 -> {
                descView?.typeface = FontLoader.getTypefaceByWeight(400)
                descView?.setTextColor(ColorUtils.getColorFromResource(R.color.mini_color_welfare_task_common_sub_title))
                coinView?.visibility = View.GONE
                descView?.text = "已累计" + task.playCount + "分钟"
            }

            2 -> {
                descView?.typeface = FontLoader.getTypefaceByWeight(400)
                descView?.setTextColor(ColorUtils.getColorFromResource(R.color.mini_color_welfare_task_common_sub_title))
                coinView?.visibility = View.GONE
                // The offsets below assume the six-character rate prefix, so the space sits at
                // index 6. Changing that prefix moves the span off the space.
                val sb = SpannableString("1元=1积分" + " " + "上限" + task.upperPoints + "积分")
                // The span covers the space between the rate and the upper limit
                if (cutLineSpan != null) {
                    sb.setSpan(
                        cutLineSpan,
                        6,
                        7,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                descView?.text = sb
                // A null receivePoints counts as 0, which hides the label.
                val receivePoints = task.receivePoints ?: 0
                val taskCompleteState = task.taskCompleteState
                // The label shows only when taskCompleteState is 0 and receivePoints is above
                // zero. For example, 30 shows "已得30积分".
                if (taskCompleteState == 0) {
                    if (receivePoints > 0) {
                        receivePointsView?.visibility = View.VISIBLE
                        receivePointsView?.text = "已得" + receivePoints + "积分"
                    } else {
                        receivePointsView?.visibility = View.GONE
                    }
                } else {
                    receivePointsView?.visibility = View.GONE
                }
            }
        }
        nameView?.text = task?.taskName
        completeView?.bindTask(task)
    }

    private fun showDetailDialog() {
        // Returns early on a repeated tap, so one burst of clicks does not stack several dialogs.
        if (DoubleClickChecker.isDoubleClick()) {
            return
        }
        try {
            val detailView = DailyTaskDetailView(context)
            val dialog = e_2(
                context,
                -2
            )
                .t(task?.taskName ?: "").u(detailView)
                .r(PointTaskHelper.getReceiveLabel(task)) { dialog, which ->
                    val task = task?.taskCompleteState == 1 && task?.pointReceiveState == 1
                    if (task) {
                        return@r
                    }
                    // Reads this.task when the click happens, so it uses whatever task was bound
                    // most recently.
                    PointTaskHelper.handleTaskClick(context, this.task) { success, msg ->
                        if (success) {
                            // The posted timestamp event lets EventBus subscribers react to a
                            // successful task action.
                            EventBus.getDefault().post(TimestampHolder.setTimestamp())
                        } else {
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                .q(PointTaskHelper.getCancelLabel(task)) { dialog, which ->
                }
                .c()
            // The detail view is filled after the dialog is built, from the same stored task.
            detailView.fillTask(task)
            dialog?.q(2)
            // Touching outside the dialog does not close it.
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.show()
        } catch (_: Exception) {

        }
    }
}

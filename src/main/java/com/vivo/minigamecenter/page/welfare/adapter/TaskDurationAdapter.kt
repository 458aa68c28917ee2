/*
 * Renders a row of timed play-task phases: each item shows its award, a status badge whose
 * background layer fills with progress, and a connecting line to the previous item. The
 * ListAdapter diffs submitted PhaseInfo lists by equality, inflates holders from
 * mini_item_task_duration, and hands each item with its position to the holder's bind. The line
 * width is fixed once, when a holder is created, from the adapter's item count at that moment.
 * Colours, text and fill level are refreshed on every bind.
 */
package com.vivo.minigamecenter.page.welfare.adapter

import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.widgets.CommonSmallIconView
import app.util5.DeviceUtils
import com.vivo.minigamecenter.core.utils.DisplayUtils
import com.vivo.minigamecenter.page.welfare.bean.PhaseInfo
import ui.text.applyTextSize

class TaskDurationAdapter : ListAdapter<PhaseInfo, TaskDurationAdapter.TaskDurationItemHolder>(TaskDurationAdapter.PhaseInfoDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskDurationItemHolder {
        return TaskDurationItemHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.mini_item_task_duration,
                    parent, false))
    }

    override fun onBindViewHolder(holder: TaskDurationItemHolder, position: Int) {
        holder.bind(getItem(position), position)
    }

    class PhaseInfoDiffCallback : DiffUtil.ItemCallback<PhaseInfo>() {

        /**
         * Both checks use the same equality, so areContentsTheSame only sees pairs that already
         * match. A changed item is therefore handled as a removal plus an insertion, not an
         * in-place update.
         */
        override fun areItemsTheSame(oldItem: PhaseInfo, newItem: PhaseInfo): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: PhaseInfo, newItem: PhaseInfo): Boolean {
            return oldItem == newItem
        }

    }

    inner class TaskDurationItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var iconView: CommonSmallIconView? = itemView.findViewById(R.id.iv_icon)
        private var statusView: TextView? = itemView.findViewById(R.id.tv_status)
        private var leftView: View? = itemView.findViewById(R.id.view_left)
        private var countView: TextView? = itemView.findViewById(R.id.tv_count)

        init {
            val params = leftView?.layoutParams
            // The width is only assigned when the line sits in a ConstraintLayout; otherwise
            // marginLayoutParams is null and the width step is skipped.
            val marginLayoutParams = if (params is ConstraintLayout.LayoutParams) {
                params
            } else {
                null
            }
            // Width of the connecting line depends on the device form factor
            marginLayoutParams?.width = if (DeviceUtils.isTablet) {
                DeviceUtils.selectByScreenStyle(
                    itemView.context,
                    { DisplayUtils.dimenToPx(R.dimen.mini_size_30) },
                    { DisplayUtils.dimenToPx(R.dimen.mini_size_53) },
                    { DisplayUtils.dimenToPx(R.dimen.mini_size_53) },
                    { if (itemCount > 4) DisplayUtils.dimenToPx(R.dimen.mini_size_30) else DisplayUtils.dimenToPx(R.dimen.mini_size_108) },
                    { DisplayUtils.dimenToPx(R.dimen.mini_size_24) }
                )
            } else {
                if (DeviceUtils.isNonExcludedFoldWidth(itemView.context)) {
                    if (itemCount > 4) DisplayUtils.dimenToPx(R.dimen.mini_size_30) else DisplayUtils.dimenToPx(R.dimen.mini_size_108)
                } else {
                    DisplayUtils.dimenToPx(R.dimen.mini_size_24)
                }
            }
            leftView?.layoutParams = marginLayoutParams
            applyTextSize(countView, 12f, 5)
        }

        fun bind(phaseInfo: PhaseInfo?, position: Int) {
            phaseInfo ?: return
            // The first phase has no predecessor, so its line is hidden; the explicit VISIBLE
            // matters because holders are reused across positions.
            if (position == 0) {
                leftView?.visibility = View.GONE
            } else {
                leftView?.visibility = View.VISIBLE
            }
            countView?.text = itemView.context.getString(
                R.string.mini_welfare_task_duration_single_time_award,
                phaseInfo.award.toString())
            // Layer 1 of the status background acts as the progress fill; a drawable level runs
            // from 0 to 10000.
            val drawable = statusView?.background as? LayerDrawable
            // Comparing with true treats a null hasCompleted as not completed.
            if (phaseInfo.hasCompleted == true) {
                drawable?.getDrawable(1)?.level = 10000
                leftView?.setBackgroundColor(
                    ColorUtils.getColorFromResource(R.color.mini_welfare_task_duration_line_progress_color_select)
                )
                statusView?.text = "已完成"
            } else {
                drawable?.getDrawable(1)?.let {
                    // The line takes the normal colour only at exactly zero progress and the
                    // selected colour otherwise. Any other currentProcess scales to a level, e.g.
                    // 0.35 gives level 3500.
                    if (phaseInfo.currentProcess == 0.0f) {
                        leftView?.setBackgroundColor(
                            ColorUtils.getColorFromResource(R.color.mini_welfare_task_duration_line_progress_color_normal)
                        )
                        it.level = 0
                    } else {
                        leftView?.setBackgroundColor(
                            ColorUtils.getColorFromResource(R.color.mini_welfare_task_duration_line_progress_color_select)
                        )
                        it.level = (phaseInfo.currentProcess * 10000).toInt()
                    }
                }
                // Unfinished phases show the phase's processCnt as the minutes to play instead of
                // the completed label.
                statusView?.text = "玩${phaseInfo.processCnt}分钟"
            }
        }
    }
}

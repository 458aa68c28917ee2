/*
 * Renders a row of duration task phases, each with a per-phase award, a status badge with a
 * progress layer and a connector line to the previous phase. Each holder sizes its connector once
 * from the device type and the adapter's item count. bind then hides the connector for the first
 * phase, colours it, sets the badge fill level and picks the status text from the phase's
 * completion and progress.
 */
package app.welfare2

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
import com.vivo.minigamecenter.page.welfare.bean.PhaseInfo
import app.util5.DeviceUtils
import app.util5.DisplayHelper
import ui.text.applyTextSize

class PhaseInfoAdapter : ListAdapter<PhaseInfo, PhaseInfoAdapter.PhaseInfoViewHolder>(
    PhaseInfoDiff()
) {

    override fun onBindViewHolder(holder: PhaseInfoViewHolder, position: Int) {
        holder.bind(getItem(position), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhaseInfoViewHolder {
        val contentView = LayoutInflater.from(parent.context)
            .inflate(R.layout.mini_item_task_duration, parent, false)
        return PhaseInfoViewHolder(contentView)
    }

    inner class PhaseInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var icon: CommonSmallIconView? = null
        private var status: TextView? = null
        private var leftLine: View? = null
        private var count: TextView? = null

        init {
            icon = itemView.findViewById(R.id.iv_icon)
            status = itemView.findViewById(R.id.tv_status)
            leftLine = itemView.findViewById(R.id.view_left)
            // The as? cast yields null when the line's params are not ConstraintLayout params, and
            // the width writes below are then skipped.
            val lp = leftLine?.layoutParams as? ConstraintLayout.LayoutParams
            if (DeviceUtils.isTablet) {
                // On tablets the width comes from one of five lambdas passed to
                // DeviceUtils.selectByScreenStyle; the fourth repeats the foldable rule below.
                val width: Int = DeviceUtils.selectByScreenStyle<Any?>(
                    itemView!!.getContext(),
                    {
                        DisplayHelper.getPixelSizeById(R.dimen.mini_size_30)
                    },
                    {
                        DisplayHelper.getPixelSizeById(R.dimen.mini_size_53)
                    },
                    {
                        DisplayHelper.getPixelSizeById(R.dimen.mini_size_53)
                    },
                    {
                        // itemCount is read when this holder is created, so the width is not
                        // revisited if a later list has a different size.
                        if (itemCount > 4) {
                            DisplayHelper.getPixelSizeById(R.dimen.mini_size_30)
                        } else {
                            DisplayHelper.getPixelSizeById(R.dimen.mini_size_108)
                        }
                    },
                    {
                        DisplayHelper.getPixelSizeById(R.dimen.mini_size_24)
                    }
                ) as Int
                lp?.width = width
            } else if (DeviceUtils.isFoldableFullscreenByContext(itemView!!.context)) {
                // For example, 5 phases give mini_size_30 and 4 give mini_size_108; other phones
                // use mini_size_24.
                if (itemCount > 4) {
                    lp?.width = DisplayHelper.getPixelSizeById(R.dimen.mini_size_30)
                } else {
                    lp?.width = DisplayHelper.getPixelSizeById(R.dimen.mini_size_108)
                }
            } else {
                lp?.width = DisplayHelper.getPixelSizeById(R.dimen.mini_size_24)
            }
            leftLine?.layoutParams = lp
            count = itemView.findViewById(R.id.tv_count)
            count?.let {
                applyTextSize(it, 12f, 5)
            }
        }

        fun bind(phaseInfo: PhaseInfo?, position: Int) {
            // A null phase leaves the recycled row showing its previous content.
            if (phaseInfo == null) return
            // The first phase has no predecessor, so its connector is hidden; other positions show
            // it again, resetting rows recycled from position 0.
            if (position == 0) {
                leftLine?.visibility = View.GONE
            } else {
                leftLine?.visibility = View.VISIBLE
            }
            count?.text = itemView.context?.getString(
                R.string.mini_welfare_task_duration_single_time_award,
                phaseInfo.award.toString()
            )
            // Layer 1 of the status background is the progress fill, leveled on the Drawable scale
            // of 0 to 10000.
            val layerDrawable = status?.background as? LayerDrawable
            if (phaseInfo.hasCompleted == true) {
                layerDrawable?.getDrawable(1)?.level = 10000
                leftLine?.setBackgroundColor(
                    ColorUtils.getColorFromResource(R.color.mini_welfare_task_duration_line_progress_color_select)
                )
                status?.text = "已完成"
            } else {
                val currentProgressDrawable = layerDrawable?.getDrawable(1)
                // The line colour is only set here when layer 1 exists, unlike the completed
                // branch.
                currentProgressDrawable?.let {
                    if (phaseInfo.currentProcess == 0f) {
                        leftLine?.setBackgroundColor(
                            ColorUtils.getColorFromResource(R.color.mini_welfare_task_duration_line_progress_color_normal)
                        )
                        it.level = 0
                    } else {
                        leftLine?.setBackgroundColor(
                            ColorUtils.getColorFromResource(R.color.mini_welfare_task_duration_line_progress_color_select)
                        )
                        // currentProcess acts as a fraction: 0.35 gives level 3500; exactly 0
                        // keeps the normal colour and an empty fill.
                        it.level = (phaseInfo.currentProcess * 10000).toInt()
                    }
                }

                // Incomplete phases show the required play minutes from processCnt; completed ones
                // show a fixed completed label.
                status?.text = "玩${phaseInfo.processCnt}分钟"
            }
        }

    }

    /**
     * Both callbacks use equals, so a phase whose fields change counts as a new item and is
     * replaced rather than rebound.
     */
    class PhaseInfoDiff : DiffUtil.ItemCallback<PhaseInfo>() {
        override fun areItemsTheSame(oldItem: PhaseInfo, newItem: PhaseInfo): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: PhaseInfo, newItem: PhaseInfo): Boolean {
            return oldItem == newItem
        }

    }

}

/*
 * Shows novice point tasks in a RecyclerView, one card per NovicePointTask. The ListAdapter diffs
 * submitted lists with NovicePointDiff, and each holder fills a title, a +points label and a
 * completion view from its task. The holder keeps its last bound task, so the exposure provider
 * and click listener it wires once at creation always see the current item. The two constructor
 * flags only change the title's maximum width.
 */
package app.welfare2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.core.util.setRoundRadius
import com.vivo.minigamecenter.page.welfare.bean.NovicePointTask
import com.vivo.minigamecenter.page.welfare.expose.CheckItemViewExposureConstraintLayout
import com.vivo.minigamecenter.page.welfare.view.NoviceTaskCompleteView
import app.util5.DeviceUtils
import app.util5.DisplayHelper
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import expose.TaskListExposeKey

class NovicePointAdapter(
    private val limitWidth: Boolean,
    private val wideLayout: Boolean,
    val onItemClick: (NovicePointTask) -> Unit
) : ListAdapter<NovicePointTask, NovicePointAdapter.NovicePointViewHolder>(
    NovicePointDiff()
) {

    override fun onBindViewHolder(holder: NovicePointViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NovicePointViewHolder {
        val contentView = LayoutInflater.from(parent.context)
            .inflate(R.layout.mini_item_task_daily_content, parent, false)
        return NovicePointViewHolder(contentView)
    }

    /**
     * Inner so the click listener can call the adapter's getItem and init can read limitWidth and
     * wideLayout.
     */
    inner class NovicePointViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val container = itemView.findViewById<ConstraintLayout>(R.id.cl_container)
        private val title = itemView.findViewById<TextView>(R.id.tv_title)
        private val desc = itemView.findViewById<TextView>(R.id.tv_desc)
        private val completeView =
            itemView.findViewById<NoviceTaskCompleteView>(R.id.view_task_complete)
        /**
         * Set on each bind and read lazily by the exposure provider, so exposure reports whichever
         * task is bound when it is checked.
         */
        private var task: NovicePointTask? = null

        init {
            itemView.let {

                container?.let {
                    it.setRoundRadius(
                        DisplayHelper.getColorById(R.color.mini_color_welfare_task_daily_bg),
                        DisplayHelper.getPixelSizeById(R.dimen.mini_size_8)
                    )
                    it.setClickAnim()
                }
                // Exposure reporting is wired only when the inflated root is the exposure-checking
                // layout.
                if (itemView is CheckItemViewExposureConstraintLayout) {
                    itemView.setDataProvider(object : ListContainer {
                        override fun getContainer(): android.view.ViewGroup? = null

                        override fun getTitle(index: Int): String? {
                            return task?.taskId?.toString()
                        }

                        override fun getRowItems(index: Int): List<JsonSource> {
                            return emptyList()
                        }

                        override fun getExtras(): ExtraInfo? {
                                // Before the first bind there is no task, so no exposure key is
                                // produced.
                                if (task == null) return null
                                return TaskListExposeKey(
                                    task?.taskId?.toString(),
                                    task?.taskName
                                )
                            }
                    })
                }
                container?.setOnClickListener {
                    // Position is looked up at click time, so rows moved by a diff still report
                    // their current task; NO_POSITION, as during removal, is ignored.
                    val position = bindingAdapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        onItemClick.invoke(getItem(position))
                    }
                }
            }
            // Tablets, fullscreen foldables and adapters without limitWidth leave the title
            // unbounded; otherwise it is capped at 100dp in wide layouts or at mini_size_164. This
            // runs once per holder, not per bind.
            if (DeviceUtils.isTablet){
                title?.maxWidth = Int.MAX_VALUE
            } else if (DeviceUtils.isFoldableFullscreenByContext(itemView.context)) {
                title?.maxWidth = Int.MAX_VALUE
            } else if (limitWidth){
                if (wideLayout){
                    title?.maxWidth = DisplayHelper.dipToPxForContext(itemView.context, 100f)
                } else {
                    title?.maxWidth = DisplayHelper.getPixelSizeById(R.dimen.mini_size_164)
                }
            } else {
                title?.maxWidth = Int.MAX_VALUE
            }
        }

        fun bind(task: NovicePointTask?) {
            this.task = task
            title?.text = task?.taskName?: ""
            // For example, pointsReward 20 shows "+20" and a null reward shows "+0"; a null task
            // or name gives an empty title.
            desc?.text = "+${task?.pointsReward?: 0}"
            completeView?.updateTaskState(task)
        }
    }

    /**
     * Rows match by taskId and rebind only when equals reports a change, so a new reward or state
     * for the same task updates the row in place.
     */
    class NovicePointDiff : DiffUtil.ItemCallback<NovicePointTask>() {
        override fun areItemsTheSame(oldItem: NovicePointTask, newItem: NovicePointTask): Boolean {
            return oldItem.taskId == newItem.taskId
        }

        override fun areContentsTheSame(oldItem: NovicePointTask, newItem: NovicePointTask): Boolean {
            return oldItem == newItem
        }

    }

}

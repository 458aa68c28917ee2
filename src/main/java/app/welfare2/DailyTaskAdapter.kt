/*
 * Shows the daily point tasks in a RecyclerView using two row layouts. Tasks whose pointTaskType
 * is 1 get the duration layout with a phase list, and every other type gets the single layout.
 * getItemViewType and onBindViewHolder branch on the same type value, so each row is bound by the
 * kind of holder created for it. Both holders keep the last bound task in a field that their
 * exposure data provider reads later. DailyPointTaskDiff lets submitted lists update rows by
 * taskId.
 */
package app.welfare2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.setRoundRadius
import com.vivo.minigamecenter.page.welfare.bean.DailyPointTask
import com.vivo.minigamecenter.page.welfare.expose.CheckItemViewExposureConstraintLayout
import com.vivo.minigamecenter.page.welfare.view.DailyTaskContentView
import com.vivo.minigamecenter.page.welfare.view.TaskDurationListView
import app.util5.DisplayHelper
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import expose.TaskListExposeKey

/**
 * Items arrive through ListAdapter.submitList. The adapter keeps no list of its own and reads each
 * row with getItem.
 */
class DailyTaskAdapter : ListAdapter<DailyPointTask, RecyclerView.ViewHolder>(DailyPointTaskDiff()) {

    companion object {
        // pointTaskType of a task that tracks play duration
        private const val TASK_TYPE_DURATION = 1
        /**
         * View type ids returned by getItemViewType and matched in onCreateViewHolder. They are
         * separate from the task type values, so a pointTaskType of 1 maps to VIEW_TYPE_DURATION,
         * which is 2.
         */
        private const val VIEW_TYPE_SINGLE = 1
        private const val VIEW_TYPE_DURATION = 2
    }

    override fun getItemViewType(position: Int): Int {
        // Example: pointTaskType 1 gives VIEW_TYPE_DURATION, while 0, 2 or any other value falls
        // to VIEW_TYPE_SINGLE.
        return when (getItem(position).pointTaskType) {
            TASK_TYPE_DURATION -> VIEW_TYPE_DURATION
            else -> VIEW_TYPE_SINGLE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // The is checks guard the casts. This branches on the same pointTaskType as
        // getItemViewType, and a holder of the other kind is simply left unbound rather than
        // failing.
        when (item.pointTaskType) {
            TASK_TYPE_DURATION -> {
                if (holder is TaskDurationViewHolder) {
                    holder.bind(item)
                }
            }
            else -> {
                if (holder is SingleTaskViewHolder) {
                    holder.bind(item)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than VIEW_TYPE_DURATION inflates the single layout, which matches
        // the else branch of getItemViewType.
        val holder = when (viewType) {
            VIEW_TYPE_DURATION -> {
                val contentView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.mini_welfare_item_task_duration, parent, false)
                TaskDurationViewHolder(contentView)
            }
            else -> {
                val contentView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.mini_welfare_item_task_single, parent, false)
                SingleTaskViewHolder(contentView)
            }
        }
        return holder
    }

    /**
     * Row for a task without phases, where the content view draws everything from the task.
     */
    class SingleTaskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val container = itemView.findViewById<ConstraintLayout>(R.id.cl_container)
        private var content = itemView.findViewById<DailyTaskContentView>(R.id.view_task_content)
        private var task: DailyPointTask? = null

        init {
            itemView.let {
                // Gives the card its rounded background once per holder. It does not depend on the
                // task, so bind does not redo it, and the step is skipped if the layout has no
                // cl_container.
                container?.let {
                    it.setRoundRadius(
                        DisplayHelper.getColorById(R.color.mini_welfare_card_module_bg),
                        DisplayHelper.getPixelSizeById(R.dimen.mini_size_18)
                    )
                }
                // Only a root of the exposure layout type gets a data provider. The provider reads
                // the task field when asked rather than copying it, so after recycling it reports
                // whichever task was bound last.
                if (itemView is CheckItemViewExposureConstraintLayout) {
                    itemView.setDataProvider(object : ListContainer {
                        override fun getContainer(): android.view.ViewGroup? = null

                        // The index is ignored: the row reports its own task id, or null before
                        // the first bind.
                        override fun getTitle(index: Int): String? {
                            return task?.taskId?.toString()
                        }

                        override fun getRowItems(index: Int): List<JsonSource> {
                            return emptyList()
                        }

                        // Returns null until a task has been bound, so an unbound row yields no
                        // exposure key.
                        override fun getExtras(): ExtraInfo? {
                                if (task == null) return null
                                return TaskListExposeKey(
                                    task?.taskId?.toString(),
                                    task?.taskName
                                )
                            }
                    })
                }
            }
        }

        /**
         * Stores the task before binding the content view, so the exposure provider and the shown
         * content refer to the same task. A null task is passed through to bindTask as is.
         */
        fun bind(task: DailyPointTask?) {
            this.task = task
            content?.bindTask(task)
        }

    }

    /**
     * Row for a duration task. It has the same card and exposure setup as the single row, plus a
     * list of play phases.
     */
    class TaskDurationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val container = itemView.findViewById<ConstraintLayout>(R.id.cl_container)
        private var content = itemView.findViewById<DailyTaskContentView>(R.id.view_task_content)
        private val durationList = itemView.findViewById<TaskDurationListView>(R.id.view_duration_list)
        private var task: DailyPointTask? = null

        init {
            itemView.let {
                container?.let {
                    it.setRoundRadius(
                        DisplayHelper.getColorById(R.color.mini_welfare_card_module_bg),
                        DisplayHelper.getPixelSizeById(R.dimen.mini_size_18)
                    )
                }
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
                                if (task == null) return null
                                return TaskListExposeKey(
                                    task?.taskId?.toString(),
                                    task?.taskName
                                )
                            }
                    })
                }
            }
        }

        /**
         * Besides the shared content, hands the phase list and playCount to the duration list
         * view. With a null task both arguments are null.
         */
        fun bind(task: DailyPointTask?) {
            this.task = task
            content?.bindTask(task)
            durationList?.refreshPhases(task?.phaseInfoList, task?.playCount)
        }

    }

    /**
     * Rows count as the same item when taskId matches, so a changed task keeps its row and is
     * rebound. Whether it counts as changed depends on the equals of DailyPointTask.
     */
    class DailyPointTaskDiff : DiffUtil.ItemCallback<DailyPointTask>() {
        override fun areItemsTheSame(oldItem: DailyPointTask, newItem: DailyPointTask): Boolean {
            return oldItem.taskId == newItem.taskId
        }

        override fun areContentsTheSame(oldItem: DailyPointTask, newItem: DailyPointTask): Boolean {
            return oldItem == newItem
        }

    }

}

/*
 * Binds GameBeanWrapper items into InAppItemView rows through a diffing ListAdapter. updateModule
 * stores the module, report helper and type, then submits the list; onBindViewHolder passes those
 * stored values and the click listener to each row. Recycled rows are told they are detached.
 */
package quanotor

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vivo.minigamecenter.top.bean.GameBeanWrapper
import com.vivo.minigamecenter.top.bean.TopModuleBean
import com.vivo.minigamecenter.top.card.inapp.item.InAppItemView
import app.top.module.ReportInfo

abstract class TopModuleAdapter : ListAdapter<GameBeanWrapper, TopModuleAdapter.InAppViewHolder>(DiffCallback()) {
    /**
     * Context set by updateModule and read on each bind; rows the diff leaves alone keep their
     * earlier values.
     */
    private var topModule: TopModuleBean? = null
    private var exposeHelper: ReportInfo? = null
    private var moduleType: Int = 0
    private var itemClickListener: TopModuleAdapter.OnItemClickListener? = null

    override fun onBindViewHolder(holder: InAppViewHolder, position: Int) {
        getItem(position)?.let {
            holder.inAppView.bindData(
                position, it, itemClickListener, topModule, exposeHelper, moduleType
            )
        }
    }

    override fun onViewRecycled(holder: InAppViewHolder) {
        super.onViewRecycled(holder)

        // Tells the row view it left the screen once its holder goes back to the pool.
        holder.inAppView.onViewDetached()
    }

    /**
     * 根据数据更新UI
     */
    fun updateModule(
        newList: List<GameBeanWrapper>,
        topModule: TopModuleBean?,
        exposeHelper: ReportInfo?,
        moduleType: Int
    ) {
        // Fields are set before submitList so rows bound after the diff is applied see the new
        // module, helper and type.
        this.topModule = topModule;
        this.exposeHelper = exposeHelper
        this.moduleType = moduleType
        submitList(newList)
    }

    /**
     * 设置列表项点击事件监听器
     */
    fun setMItemClickListener(listener: OnItemClickListener?) {
        this.itemClickListener = listener
    }


    /**
     * 列表项ViewHolder
     */
    class InAppViewHolder(view: InAppItemView) : RecyclerView.ViewHolder(view) {
        val inAppView = view
    }

    /**
     * 条目点击事件监听器接口
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int, item: GameBeanWrapper)
    }

    /**
     * 设置列表项点击事件监听器
     */
    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        // Writes the same field as setMItemClickListener; whichever setter runs last decides the
        // listener.
        this.itemClickListener = itemClickListener
    }

    companion object {
    }

    /**
     * ListAdapter的核心：计算列表差异
     * 它会比较新旧列表的数据，提高局部刷新，提高性能
     */
    class DiffCallback : DiffUtil.ItemCallback<GameBeanWrapper>() {
        /**
         * 比较Item是否代表同一个对象
         */
        override fun areItemsTheSame(oldItem: GameBeanWrapper, newItem: GameBeanWrapper): Boolean {
            // Rows match by equal quickgame values; other differences then go to the content
            // check.
            return oldItem.quickgame == newItem.quickgame
        }

        /**
         * 当areItemsTheSame返回true时，ListAdapter会调用此方法
         * 判断Item的内容是否发生变化。
         */
        override fun areContentsTheSame(oldItem: GameBeanWrapper, newItem: GameBeanWrapper): Boolean {
            return oldItem == newItem
        }
    }
}

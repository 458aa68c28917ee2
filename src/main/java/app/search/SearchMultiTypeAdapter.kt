/*
 * Adapts search results, creating holders by reflection for three view types and adjusting them
 * after the base adapter creates or binds them. Type 21 holders get the compact layout and the
 * search source when created. Every SingleGameInfoHolder gets item index 3 on each bind. Binding
 * position 0 inside GameSearchActivity reports the page load time once per adapter.
 */
package app.search

import com.vivo.minigamecenter.R
import android.content.Context
import android.view.ViewGroup
import app.grid.BaseViewHolder
import app.grid.ReflectViewHolderCreator
import app.grid.SuperRecyclerAdapter
import app.grid.TypedItem
import app.report.DataReportUtils
import app.util5.StatsCounter
import com.vivo.minigamecenter.common.adapter.holder.SingleGameInfoHolder
import com.vivo.minigamecenter.search.GameSearchActivity
import search.holder.PluginApkViewHolder
import search.holder.SingleGameViewHolder

/**
 * @Desc 搜索结果多类型适配器
 **/
class SearchMultiTypeAdapter : SuperRecyclerAdapter<TypedItem, BaseViewHolder<*>>() {

    /**
     * Read only when a type 21 holder is created, so a change does not reach holders that already
     * exist.
     */
    private var showItemDivider = true

    /**
     * Set before the report is sent, so binding position 0 again while scrolling never reports a
     * second time.
     */
    private var hasReported = false

    /**
     * Each view type maps to one holder class and layout. onCreateViewHolder casts type 21 to
     * SingleGameInfoHolder, so the two must stay in step.
     */
    init {
        // 配置类型渲染
        addViewHolderCreator(21, ReflectViewHolderCreator(SingleGameInfoHolder::class.java, R.layout.mini_common_item_single_line))
        addViewHolderCreator(30, ReflectViewHolderCreator(PluginApkViewHolder::class.java, R.layout.mini_common_item_single_line_plugin_apk))
        addViewHolderCreator(31, ReflectViewHolderCreator(SingleGameViewHolder::class.java, R.layout.mini_common_item_single_line_apk))
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        super.onBindViewHolder(holder, position)

        if (holder is SingleGameInfoHolder) {
            holder.setItemIndex(3)
        }

        // 第一个内容绑定上报页面初次加载成功的时长
        context?.let {
            if (it is GameSearchActivity && position == 0 && !hasReported) {
                hasReported = true

                // Stores the bind time in StatsCounter, then divides the nanosecond gap from
                // reportCount by one million. A gap of 250,000,000 ns is sent as "250", meaning
                // milliseconds.
                StatsCounter.uploadCount = System.nanoTime()
                val param: HashMap<String, String> = HashMap()
                param["page_id"] = "005"
                param["page_type"] = "native"
                param["loading_time"] =
                    ((StatsCounter.uploadCount - StatsCounter.reportCount) / 1000 / 1000).toString()

                DataReportUtils.reportSingleImmediate(
                    "00005|113",
                    param
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        val viewHolder = super.onCreateViewHolder(parent, viewType)

        if (viewType == 21) {
            (viewHolder as SingleGameInfoHolder).apply {
                setCompactLayout(showItemDivider)
                setSource("search")
            }
        }

        return viewHolder
    }

    fun setShowItemDivider(showItemDivider: Boolean) {
        this.showItemDivider = showItemDivider
    }

    @JvmName("setContextIfSet")
    fun setContext(context: Context?) {
        // A null context is ignored, keeping whatever context was set before.
        if (context == null) {
            return;
        }

        this.context = context;
    }
}

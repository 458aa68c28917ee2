/*
 * Binds ranking-board rows in a recycler list: view type 101 is built as a RankItemViewHolder and
 * 102 as a RankingItemHolder, each created by reflection from a layout resource. refreshLayouts
 * and applyBigFontLayout register other layouts under the same two type ids for large-screen, pad
 * or big-font displays. The first time position 0 is bound, the adapter sends one load-time report
 * whose page id depends on that holder's view type.
 */
package app.board.adapter

import android.content.Context
import app.grid.BaseViewHolder
import app.grid.ReflectViewHolderCreator
import app.grid.SuperRecyclerAdapter
import app.grid.TypedItem
import app.rank.board.RankItemViewHolder
import app.rank.board.RankingItemHolder
import app.report.DataReportUtils
import app.util5.StatsCounter
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.DeviceUtils
import java.util.HashMap

class BoardAdapter : SuperRecyclerAdapter<TypedItem, BaseViewHolder<TypedItem>>() {
    init {
        addViewHolderCreator(
            101,
            ReflectViewHolderCreator(
                RankItemViewHolder::class.java,
                R.layout.mini_new_board_new_top_three_item
            )
        )
        addViewHolderCreator(
            102,
            ReflectViewHolderCreator(RankingItemHolder::class.java, R.layout.mini_other_board_item_view)
        )
    }

    /**
     * Set on the first bind of position 0, so the report goes out once per adapter instance; later
     * rebinds of that row, such as scrolling back to the top, send nothing.
     */
    private var reported = false

    override fun onBindViewHolder(holder: BaseViewHolder<TypedItem>, position: Int) {
        super.onBindViewHolder(holder, position)
        if(position == 0 && !reported) {
            reported = true
            // The current System.nanoTime value is stored in StatsCounter.errorCount. The gap to
            // the earlier counter is then divided by 1,000,000, treating both as nanoseconds; a
            // gap of 250,400,000 gives loading_time "250" because Long division drops the
            // remainder.
            StatsCounter.errorCount = System.nanoTime()

            val map = HashMap<String, String>()
            // Type 101 measures from StatsCounter.clickCount with page id "015", and type 103
            // measures from StatsCounter.loadCount with "016"; any other type leaves both keys
            // out.
            if (holder.itemViewType == 101) {
                map["page_id"] = "015"
                map["loading_time"] = ((StatsCounter.errorCount - StatsCounter.clickCount) / 1000000).toString()
            } else if (holder.itemViewType == 103) {
                map["page_id"] = "016"
                map["loading_time"] = ((StatsCounter.errorCount - StatsCounter.loadCount) / 1000000).toString()
            }
            // page_type is added for every type, so a holder of any other type still sends a
            // report holding only this key.
            map["page_type"] = "native"
            DataReportUtils.reportSingleImmediate("00005|113", map)
        }
    }

    fun refreshLayouts(context: Context?) {
        // The large-screen check runs first, so a device that is both large-screen and a
        // non-foldable pad gets the fold layouts; a device matching neither keeps whatever layouts
        // were registered before.
        if (DeviceUtils.isPureLargeScreen) {
            addViewHolderCreator(
                101,
                ReflectViewHolderCreator(
                    RankItemViewHolder::class.java,
                    R.layout.mini_new_board_new_top_three_item_fold
                )
            )
            addViewHolderCreator(
                102,
                ReflectViewHolderCreator(
                    RankingItemHolder::class.java,
                    R.layout.mini_other_board_item_view_fold
                )
            )
        } else if (DeviceUtils.isPadDevice && !DeviceUtils.isFoldable) {
            addViewHolderCreator(
                101,
                ReflectViewHolderCreator(
                    RankItemViewHolder::class.java,
                    R.layout.mini_new_board_new_top_three_item_pad
                )
            )
            addViewHolderCreator(
                102,
                ReflectViewHolderCreator(
                    RankingItemHolder::class.java,
                    R.layout.mini_other_board_item_view_pad
                )
            )
        }
    }

    fun applyBigFontLayout() {
        // Tablets keep their current layouts and get no big-font variants.
        if (DeviceUtils.isTablet) {
            return
        }
        addViewHolderCreator(
            101,
            ReflectViewHolderCreator(
                RankItemViewHolder::class.java,
                R.layout.mini_new_board_new_top_three_item_big_font
            )
        )
        addViewHolderCreator(
            102,
            ReflectViewHolderCreator(
                RankingItemHolder::class.java,
                R.layout.mini_other_board_item_view_big_font
            )
        )
    }

    companion object
}

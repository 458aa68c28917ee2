/*
 * Drives a multi-type list: registerItemTypes maps numeric view-type ids to holder creators, the
 * superclass creates and binds the holders, and onBindViewHolder adds a one-time load-time report
 * the first time position 0 is bound. updateMelviRixPlayCard inserts, replaces or removes the
 * single type-117 card in the adapter's own item list, placing it right after the first type-116
 * item when there is one, and sends the matching change notification. The long-press listener must
 * be set before registerItemTypes, because the card factory receives the listener's value at
 * registration time.
 */
package selmevik

import androidx.lifecycle.LifecycleOwner
import app.grid.BaseViewHolder
import app.grid.ReflectViewHolderCreator
import app.grid.SuperRecyclerAdapter
import app.grid.TypedItem
import app.report.DataReportUtils
import app.top.item.MoreGamesHeaderViewHolder
import app.top.item.CategoryCardHolder
import app.top.item.EmptyModuleHolder
import app.top.item.GameListModuleHolder
import com.vivo.minigamecenter.top.holder.GameSectionItemViewHolder
import app.top.item.PluginApkGamesViewHolder
import app.top.item.RandomPlayViewHolder
import app.top.item.RankingCardHolder
import app.top.item.TopGameItemHolder
import app.top.item.TopGameListHolder
import app.top.item.TopModuleHolder
import app.top.item.TopGridModuleHolder
import app.top.item.TopModuleViewHolder
import app.util5.StatsCounter
import banner2.BannerViewHolderFactory
import com.vivo.minigamecenter.top.R.layout as LayoutRes
import com.vivo.minigamecenter.top.card.recentloveplay.RLPCardItemListener
import com.vivo.minigamecenter.top.card.recentloveplay.RLPCardVHFactory
import com.vivo.minigamecenter.top.card.recentloveplay.RLPCardViewData
import quanotor.ImageModuleHolderFactory
import quanotor.VideoModuleHolderFactory
import miniplayer.MiniPlayerManager

/**
 * playerManager goes only to the video module factory (type 150), and lifecycleOwner only to the
 * card factory (type 117).
 */
class MelviRixPlayAdapter(
    private val playerManager: MiniPlayerManager,
    private val lifecycleOwner: LifecycleOwner
): SuperRecyclerAdapter<TypedItem, BaseViewHolder<TypedItem>>() {
    companion object {
    }

    /**
     * Read once, when registerItemTypes builds the 117 factory; assigning it later does not reach
     * a factory that is already registered.
     */
    private var itemLongClickListener: RLPCardItemListener? = null
    /**
     * Latch that keeps the report to at most once per adapter instance, even when position 0 is
     * bound again after scrolling or a notifyItemChanged.
     */
    private var isFirstPageReported = false
    override fun onBindViewHolder(holder: BaseViewHolder<TypedItem>, position: Int) {
        super.onBindViewHolder(holder, position)
        if (0 == position && !isFirstPageReported) {
            isFirstPageReported = true
            // report the page loading time once, when the first item is bound
            StatsCounter.launchTime = System.nanoTime()
            val params = HashMap<String, String>()
            params["page_id"] = "001"
            // Nanoseconds divided by 1,000,000 give whole milliseconds, truncated: a difference of
            // 1,234,567,890 ns is reported as "1234".
            params["loading_time"] = ((StatsCounter.launchTime - StatsCounter.launchCount) / 1000000).toString()
            params["page_type"] = "native"
            DataReportUtils.reportSingleImmediate("00005|113", params)
        }
    }

    /**
     * These ids must equal the itemViewType of the items in the list. 116 and 117 are also
     * searched for by updateMelviRixPlayCard.
     */
    fun registerItemTypes() {
        addViewHolderCreator(116, BannerViewHolderFactory())
        // The current listener value is captured here, so a listener set later is not seen by this
        // factory.
        addViewHolderCreator(117, RLPCardVHFactory(lifecycleOwner, itemLongClickListener))
        addViewHolderCreator(130, ReflectViewHolderCreator(TopModuleHolder::class.java, LayoutRes.mini_top_item_scenario_recommend))
        addViewHolderCreator(140, ReflectViewHolderCreator(TopGridModuleHolder::class.java, LayoutRes.mini_top_item_four_two_rows_recycler))
        addViewHolderCreator(150, VideoModuleHolderFactory(playerManager))
        addViewHolderCreator(160, ImageModuleHolderFactory())
        addViewHolderCreator(170, ReflectViewHolderCreator(RankingCardHolder::class.java, LayoutRes.mini_top_item_rank))
        addViewHolderCreator(180, ReflectViewHolderCreator(CategoryCardHolder::class.java, LayoutRes.mini_top_item_classify))
        addViewHolderCreator(190, ReflectViewHolderCreator(GameSectionItemViewHolder::class.java, LayoutRes.mini_top_item_game_section))
        addViewHolderCreator(200, ReflectViewHolderCreator(GameListModuleHolder::class.java, LayoutRes.mini_top_item_three_two_rows))
        addViewHolderCreator(220, ReflectViewHolderCreator(TopModuleViewHolder::class.java, LayoutRes.mini_top_three_rows_item_recycler_view))
        addViewHolderCreator(230, ReflectViewHolderCreator(PluginApkGamesViewHolder::class.java,
            LayoutRes.mini_top_item_plugin_apk_games))
        addViewHolderCreator(240, ReflectViewHolderCreator(TopGameListHolder::class.java, LayoutRes.mini_top_item_recommend))
        addViewHolderCreator(113, ReflectViewHolderCreator(RandomPlayViewHolder::class.java, LayoutRes.mini_top_item_play_randomly))
        addViewHolderCreator(115, ReflectViewHolderCreator(MoreGamesHeaderViewHolder::class.java, LayoutRes.mini_top_base_game_item_title))
        addViewHolderCreator(114, ReflectViewHolderCreator(TopGameItemHolder::class.java, LayoutRes.mini_top_base_game_item))
        addViewHolderCreator(100, ReflectViewHolderCreator(EmptyModuleHolder::class.java, LayoutRes.mini_top_item_blank))
    }

    fun updateMelviRixPlayCard(viewData: RLPCardViewData?) {
        // The !! throws if the superclass has no item list yet; the list is also changed in place
        // by add, set and removeAt, so it must be mutable.
        val items = getItems()!!
        // indexOfFirst returns -1 when no item matches; only the first match of each type is used,
        // so a second 117 item would never be replaced or removed here.
        val bannerIdx = items.indexOfFirst { it?.itemViewType == 116 }
        val rlpIdx = items.indexOfFirst { it?.itemViewType == 117 }
        if (viewData != null) {
            // Example: for items [116, 130, 150] with no card, bannerIdx is 0 and the card goes in
            // at 1, giving [116, 117, 130, 150]; without a banner the card becomes the first item.
            if (rlpIdx == -1) {
                if (bannerIdx == -1) {
                    val pos = 0
                    items.add(pos, viewData)
                    notifyItemInserted(pos)
                } else {
                    val pos = bannerIdx + 1
                    items.add(pos, viewData)
                    notifyItemInserted(pos)
                }
            } else {
                // Replacing in place keeps the card where it already is, even if the banner has
                // moved since the card was inserted.
                items[rlpIdx] = viewData
                notifyItemChanged(rlpIdx)
            }
        } else {
            // Null viewData when no card is present does nothing.
            if (rlpIdx != -1) {
                items.removeAt(rlpIdx)
                notifyItemRemoved(rlpIdx)
            }
        }
    }

    /**
     * Only factories created by later calls to registerItemTypes receive this listener.
     */
    fun setOnRLPCardItemLongClickListener(listener: RLPCardItemListener?) {
        itemLongClickListener = listener
    }
}

/*
 * Shows one module card: a header with title, icon and a "more" action, plus a list of game items.
 * initViews picks the list layout from the device class, widens the margins on large screens, and
 * registers exposure callbacks. onBindData stores the module bean, builds a fresh adapter and
 * wires the click handlers. The exposure callbacks and click listeners read topModuleBean when
 * they run, not when they are created, so they see whatever the latest bind stored.
 */
package com.vivo.minigamecenter.top.holder

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.vivo.minigamecenter.common.widgets.CardHeaderView
import app.util5.DeviceUtils
import com.vivo.minigamecenter.core.utils.DisplayUtils
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureRelativeLayout
import com.vivo.minigamecenter.routerapi.solution.navigation
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.adapter.GameListAdapter
import com.vivo.minigamecenter.top.bean.GameBeanWrapper
import com.vivo.minigamecenter.top.bean.TopModuleBean
import com.vivo.minigamecenter.util.LayoutUtils
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import item.TopModuleItem
import clickreport.ClickReporter
import decoration.MarginItemDecoration
import decoration.SpaceItemDecoration
import gamelaunch.GameLauncher
import exposure.ExposureData
import exposure.ExposureDataProvider
import exposure.ExposureItem
import exposureitem.ExposureItemBean
import statistics.StatisticsReporter
import clickevent.ClickEventInfo
import listbase.BaseItem
import listbase.BaseViewHolder
import recyclerhelper.RecyclerViewHelper
import snap.SnapHelper
import app.router.VRouter
import exposureparams.ExposureParams
import java.util.ArrayList
import java.util.HashMap

/**
 * @Desc: ThreeTwoRowItem ViewHolder
 */
class ThreeTwoRowsItemViewHolder(parent: ViewGroup, itemViewType: Int) :
    BaseViewHolder<TopModuleItem>(parent, itemViewType) {

    //标题Header
    private var headerView: CardHeaderView? = null
    //游戏列表
    private var gameListView: RecyclerView? = null
    /**
     * Null until the first onBindData. The exposure provider and both click listeners read it at
     * call time.
     */
    private var topModuleBean: TopModuleBean? = null
    private var nestedScrollLayout: NestedScrollLayout? = null
    /**
     * Only created in the fold-width branch, so it stays null on tablets and phones.
     */
    private var flingSnapHelper: SnapHelper? = null

    override fun initViews(itemView: View) {
        headerView = itemView.findViewById(R.id.header)
        gameListView = itemView.findViewById(R.id.rv_game_list)
        nestedScrollLayout = itemView.findViewById(R.id.nsl_container)

        // These checks cast the item view's context to Activity, so the holder must be inflated
        // with an Activity context.
        if (DeviceUtils.isNonExcludedFoldWidth(itemView.context as Activity)) {
            flingSnapHelper = SnapHelper()
            // This same helper instance is also handed to the nested scroll container below, so
            // the list and its container share one snap helper.
            flingSnapHelper!!.attachToRecyclerView(gameListView)
            nestedScrollLayout?.let {
                it.setFlingSnapHelper(flingSnapHelper)
            }
            nestedScrollLayout?.let {
                it.setDynamicDisallowInterceptEnable(false)
            }
            RecyclerViewHelper.setup(gameListView)
            gameListView?.let {
                it.layoutManager =
                    SuperLinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            }
            gameListView?.let {
                it.addItemDecoration(
                    MarginItemDecoration(
                        R.dimen.foldable_page_top_recommend_list_content_margin_left,
                        R.dimen.foldable_page_top_recommend_list_content_margin_right
                    )
                )
            }
            // RecyclerView adds up the offsets of all its decorations, so this spacing stacks on
            // top of the edge margins added just above.
            gameListView?.let {
                it.addItemDecoration(
                    SpaceItemDecoration(
                        40
                    )
                )
            }
        } else {
            // On a tablet the list is horizontal with the same edge margins, but it has no snap
            // helper and no spacing decoration.
            if (DeviceUtils.isTabletScreen(rootView.context as Activity)) {
                gameListView?.let {
                    it.layoutManager =
                        SuperLinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
                }
                gameListView?.let {
                    it.addItemDecoration(
                        MarginItemDecoration(
                            R.dimen.foldable_page_top_recommend_list_content_margin_left,
                            R.dimen.foldable_page_top_recommend_list_content_margin_right
                        )
                    )
                }
            } else {
                // On other devices the list is a 3-column grid with no decorations. For example, 7
                // games lay out as rows of 3, 3 and 1.
                gameListView?.let { it.layoutManager = SuperGridLayoutManager(rootView.context, 3) }
            }
        }
        // This runs after whichever branch was taken, so on a large screen it sets the same left
        // and right margin on the list. The list's parent must be a RelativeLayout for this cast
        // to succeed.
        if (LayoutUtils.isLargeScreen(rootView.context as Activity)) {
            val gameListParam = gameListView?.layoutParams as RelativeLayout.LayoutParams
            gameListParam.leftMargin = rootView.context.resources.getDimensionPixelOffset(R.dimen.mini_widgets_base_size_17)
            gameListParam.rightMargin = rootView.context.resources.getDimensionPixelOffset(R.dimen.mini_widgets_base_size_17)
        }

        // Exposure tracking is registered only when the root view is an ExposureRelativeLayout.
        // Any other root gets no provider.
        if (itemView is ExposureRelativeLayout) {
            (itemView as ExposureRelativeLayout).setDataProvider(object : ExposureDataProvider {
                override fun getExposureView(): ViewGroup? = gameListView

                // Returns null before the first bind. Otherwise it combines the module id, the
                // card's current adapter position and the allowed label.
                override fun getExposureData(): ExposureData? {
                    return topModuleBean?.let {
                        ExposureParams(it.moduleId, adapterPosition, it.allowedLabel)
                    }
                }

                // Before a bind, or for an out-of-range position, this returns null. Once bound,
                // the bean's gameComponents and each item's quickgame must be non-null. The key is
                // the package name followed by the position, so package "a.b" at position 2 gives
                // "a.b2".
                override fun getExposureKey(position: Int): String? {
                    if (topModuleBean == null || position < 0 || position >= topModuleBean!!.gameComponents!!.size) return null
                    val data = topModuleBean!!.gameComponents!![position]
                    return StringBuilder().append(data.quickgame!!.pkgName).append(position)
                        .toString()
                }

                override fun getExposureItems(position: Int): MutableList<ExposureItem>? {
                    if (topModuleBean == null || position < 0 || position >= topModuleBean!!.gameComponents!!.size) return null
                    val data = topModuleBean!!.gameComponents!![position].quickgame
                    // The flag is "1" when the game has a recommend sentence and "0" otherwise.
                    // The click report at onItemClick uses the same rule.
                    val recommendationFlag: String = if (data?.recommendSentence == null) "0" else "1"
                    val exposureItemBean = ExposureItemBean(
                        data?.pkgName,
                        position.toString(),
                        recommendationFlag,
                        data?.gameps,
                        testStrategy = data?.testStrategy
                    )
                    // Each position yields a list holding exactly one exposure item.
                    val exposureItemList: MutableList<ExposureItem> = ArrayList()
                    exposureItemList.add(exposureItemBean)
                    return exposureItemList
                }
            })
        }
    }

    override fun onBindData(item: BaseItem, position: Int) {
        val threeTwoRowItem: TopModuleItem = item as TopModuleItem

        topModuleBean = threeTwoRowItem.bean
        // If the bean is null this stays null, and the adapter then gets an empty list.
        var gameBeanWrappers: List<GameBeanWrapper>? = null
        if (topModuleBean != null) {
            gameBeanWrappers = topModuleBean!!.gameComponents
        }

        headerView?.setViewData(
            CardHeaderView.ViewData(
                topModuleBean?.title, topModuleBean?.modularIcon,
                R.drawable.mini_top_boy_loves
            )
        )
        // Reports the click event first, then opens the game list screen. The statistics map
        // stores null when moduleId is null, but the intent extra gets the string "null", because
        // toString is called on a nullable value.
        headerView?.setOnMoreClickListener {
            val values: MutableMap<String, String?> = HashMap()
            values["module_id"] = topModuleBean?.moduleId?.toString()
            // adapterPosition is read when the click happens, so it reflects where the card sits
            // at that moment.
            values["m_position"] = adapterPosition.toString()
            StatisticsReporter.reportEvent(
                "001|019|01|113",
                2,
                values
            )
            VRouter.navigation(rootView.context, "/gameList") {
                interceptor = { intent ->
                    intent.putExtra("module_id", topModuleBean?.moduleId.toString())
                    intent.putExtra("module_source_type", "m_three_two_rows")
                    intent.putExtra("module_name", topModuleBean?.title)
                }
            }
        }

        val itemWidth = DisplayUtils.getItemWidth(rootView.context)
        // Every bind creates a new adapter, which replaces the previous one at the end of this
        // method.
        val adapter = GameListAdapter(rootView.context, gameBeanWrappers ?: emptyList(), itemWidth)
        adapter.setOnItemClickListener(object : GameListAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int, gameBeanWrappers: GameBeanWrapper) {
                // This requires both the bean and the tapped item's quickgame to be non-null when
                // the click happens.
                val clickEventInfo = ClickEventInfo(
                    gameBeanWrappers.quickgame!!.pkgName,
                    topModuleBean!!.moduleId.toString(),
                    adapterPosition,
                    pos,
                    gameBeanWrappers.quickgame?.gameVersionCode,
                    gameBeanWrappers.quickgame?.screenOrient,
                    gameBeanWrappers.quickgame?.downloadUrl,
                    gameBeanWrappers.quickgame?.rpkCompressInfo,
                    gameBeanWrappers.quickgame?.rpkUrlType
                )
                // Uses the same source type string that the "more" intent passes as
                // module_source_type.
                clickEventInfo.sourceType = "m_three_two_rows"
                clickEventInfo.gameps = gameBeanWrappers.quickgame?.gameps
                clickEventInfo.setRecommendFlag(if (gameBeanWrappers.quickgame?.recommendSentence == null) "0" else "1")
                clickEventInfo.setAllowedLabel(topModuleBean?.allowedLabel?.toString())
                // The click is reported before the game launches.
                ClickReporter.report(rootView.context, clickEventInfo)

                GameLauncher.launchGame(gameBeanWrappers.quickgame)
            }
        })
        gameListView?.adapter = adapter
    }

}

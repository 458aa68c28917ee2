/*
 * Renders a module card of games as a fixed two-row grid inside an outer list. It also shows a
 * header icon and a "more" link, and reports exposure data. initView sets up the views, the grid
 * layout, the spacing and the click handlers once. bindData then stores the module and its report
 * info in fields and submits a capped slice of the games. The handlers and the exposure data
 * provider read those fields when an event happens, so they always use the most recent bind.
 */
package app.top.item

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.feedback.ui.GridSpacingDecoration
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import app.font.util.UpgradeState
import app.bean.GameExposureInfo
import app.gamestart.GameStartHelper
import app.grid.BaseViewHolder
import app.grid.TypedItem
import app.exposure3.ModuleExposure
import app.resources.GridSpacingDecoration as PlainSpacingDecoration
import app.router.VRouter
import app.router.dsl.openPath
import app.util5.DeviceUtils as LayoutDeviceUtils
import app.util5.DisplayHelper
import com.vivo.game.util.AppUtils
import com.vivo.game.util.ScreenSizeUtils
import com.vivo.minigamecenter.common.widgets.CardHeaderViewMore
import com.vivo.minigamecenter.core.util.DeviceUtils
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.adapter.TopRecommendAdapter
import com.vivo.minigamecenter.top.bean.TopModuleBean
import com.vivo.minigamecenter.top.utils.CommonStartHelper
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import app.top.module.ModuleItem
import app.top.module.ReportInfo
import report2.GameReport
import top.report.TopStatReporter

class TopGameListHolder(parent: ViewGroup, convertResId: Int) :
    BaseViewHolder<ModuleItem>(parent, convertResId) {
    private var iconView: ImageView? = null
    private var moreView: CardHeaderViewMore? = null
    private var container: ConstraintLayout? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: TopRecommendAdapter? = null
    /**
     * Set by bindData and read later by the click handlers and the exposure provider, so it stays
     * null until the first bind.
     */
    private var topModule: TopModuleBean? = null
    private var moduleInfo: ReportInfo? = null

    override fun initView(itemView: View) {
        iconView = itemView.findViewById(R.id.iv_icon)
        // A stateCode of 0 selects the built-in avatar; any other value is passed straight through
        // as the drawable resource id.
        iconView?.setImageResource(
            if (UpgradeState.stateCode == 0) R.drawable.mini_top_item_recommend_avatar_1 else UpgradeState.stateCode
        )
        iconView?.setOnClickListener { v: View? -> TopStatReporter.reportEntryClick() }
        moreView = itemView.findViewById(R.id.ll_more)
        // Reports the click with the card's current binding position and a fixed "0", then opens
        // the game list page; the interceptor adds the module id, a fixed source type and the
        // module title to the launching intent.
        moreView?.setOnClickListener(
            { v: View ->
                TopStatReporter.reportModuleClick(
                    getBindingAdapterPosition(),
                    topModule,
                    moduleInfo,
                    "0"
                )
                VRouter.openPath(
                    rootView.context,
                    "/gameList"
                ) {
                    interceptor = { intent: Intent ->
                        intent.putExtra("module_id", topModule!!.moduleId.toString())
                        intent.putExtra("module_source_type", "m_three_two_rows")
                        intent.putExtra("module_name", topModule!!.title)
                    }
                }
            }
        )
        moreView?.setClickAnim()
        container = itemView.findViewById(R.id.cl_container)
        recyclerView = itemView.findViewById(R.id.rv_game_list)
        // The grid holds at most two rows inside the outer list, so it takes no part in nested
        // scrolling, and with no item animator each submitted list appears without change
        // animations.
        recyclerView?.setNestedScrollingEnabled(false)
        recyclerView?.setItemAnimator(null)

        // Read once so that the layout manager and the spacing decoration use the same column
        // count.
        val spanCount = spanCount

        val layoutManager =
            SuperGridLayoutManager(rootView.context, spanCount)
        recyclerView?.setLayoutManager(layoutManager)
        if (DeviceUtils.isPureTablet) {
            // The gap is the width left after all items and both page margins, split over
            // spanCount - 1 gaps; e.g. width 1600, item 200, margin 40, 5 columns gives (1600 -
            // 1000 - 80) / 4 = 130 px.
            val screenWidth = ScreenSizeUtils.getRealScreenWidth()
            // 剩余宽度平分为列间距
            recyclerView?.addItemDecoration(
                GridSpacingDecoration(
                    spanCount,
                    ((screenWidth -
                            DisplayHelper.getPixelSizeById(R.dimen.mini_size_99) * spanCount -
                            DisplayHelper.getPixelSizeById(R.dimen.os2_page_margin) * 2) / (spanCount - 1)),
                    0,
                    false
                )
            )
        } else if (DeviceUtils.isPureLargeScreen) {
            // Large screens that are not pure tablets use a fixed 24dp gap, converted to pixels
            // for this context.
            recyclerView?.addItemDecoration(
                GridSpacingDecoration(
                    spanCount,
                    DisplayHelper.dipToPxForContext(rootView.getContext(), 24f),
                    0,
                    false
                )
            )
        } else {
            // All other devices use the plain decoration with a single size-8 dimension as
            // spacing.
            recyclerView?.addItemDecoration(
                PlainSpacingDecoration(
                    DisplayHelper.getPixelSizeById(
                        R.dimen.mini_size_8
                    )
                )
            )
        }
        // The system font level is read once, when the holder is created, and passed to the
        // adapter.
        adapter = TopRecommendAdapter(
            MiniGameFontUtils.getSystemFontLevel(
                AppUtils.getApp()
            )
        )
        recyclerView?.setAdapter(adapter)
        // position is the game's index in the grid, while getBindingAdapterPosition is the card's
        // place in the outer list; both go into the exposure info used to start the game.
        adapter?.setOnItemClickListener { position, gameWrapper ->
            val game = gameWrapper.quickgame
            val exposureInfo = GameExposureInfo(
                game?.pkgName,
                topModule?.moduleId.toString(),
                getBindingAdapterPosition(),
                position,
                game?.gameVersionCode,
                game?.screenOrient,
                game?.downloadUrl,
                game?.rpkCompressInfo,
                game?.rpkUrlType
            )
            // Some fields carry other data than their names suggest: the module source type goes
            // into bannerUrl and the module title into cardType.
            exposureInfo.bannerUrl = topModule?.sourceType
            exposureInfo.title = game?.gameps
            // "1" when the game has a recommend sentence, "0" otherwise; the exposure report below
            // uses the same rule.
            exposureInfo.tag = if (game?.recommendSentence == null) "0" else "1"
            exposureInfo.subtitle = topModule?.allowedLabel?.toString()
            exposureInfo.desc = game?.charmId?.toString()
            exposureInfo.tagName = game?.testStrategy
            exposureInfo.exposePosition = moduleInfo?.exposePosition
            exposureInfo.exposeTag = moduleInfo?.exposeTag
            exposureInfo.exposeKey = moduleInfo?.exposeExtra
            exposureInfo.cardType = topModule?.title

            // The game is launched first and only then recorded through GameStartHelper.
            CommonStartHelper.launchGameWithoutReport(rootView.context, exposureInfo)
            // 记录快应用
            GameStartHelper.addQuickGame(gameWrapper.quickgame)
        }
        // An exposure data provider is set only when the root view is an ExposureConstraintLayout.
        if (itemView is ExposureConstraintLayout) {
            itemView.setDataProvider(object : ListContainer {
                override fun getContainer(): ViewGroup? {
                    return recyclerView
                }

                override fun getRowItems(position: Int): List<JsonSource>? {
                    // 上报内容（ListContainer的方式）
                    if (topModule != null && position >= 0 && position < (topModule!!.gameComponents?.size ?: 0)) {
                        val clickGroupBean = topModule!!.gameComponents!![position]
                        val game = clickGroupBean.quickgame
                        val reportBean = GameReport(
                            game?.pkgName, position.toString(),
                            if (game?.recommendSentence == null) "0" else "1",
                            game?.gameps, game?.gameType,
                            game?.charmId, game?.testStrategy
                        )

                        val list: MutableList<JsonSource> =
                            ArrayList<JsonSource>()
                        list.add(reportBean)
                        return list
                    }
                    return null
                }

                override fun getTitle(position: Int): String? {
                    if (topModule != null && position >= 0 && position < (topModule!!.gameComponents?.size ?: 0)) {
                        val clickGroupBean = topModule!!.gameComponents!![position]
                        val game = clickGroupBean.quickgame
                        // e.g. package "a.b" at position 2 gives "a.b2", and a missing package
                        // gives just "2".
                        return (game?.pkgName ?: "") + position
                    }
                    return null
                }

                override fun getExtras(): ExtraInfo? {
                    // Both the module and its report info must be bound, so this returns null
                    // before the first bindData.
                    if (topModule == null || moduleInfo == null) {
                        return null
                    }

                    // Uses adapterPosition as the card index, with empty strings in two of the
                    // slots.
                    return ModuleExposure(
                        topModule!!.moduleId.toString(),
                        adapterPosition.toString(),
                        topModule!!.allowedLabel.toString(),
                        topModule!!.title,
                        "",
                        moduleInfo!!.exposePosition,
                        moduleInfo!!.exposeTag,
                        moduleInfo!!.exposeExtra,
                        ""
                    )
                }
            })
        }
    }

    override fun bindData(item: TypedItem?, position: Int) {
        // Both fields are replaced on every bind, so the handlers set up in initView act on this
        // item.
        topModule = (item as ModuleItem).module
        moduleInfo = (item as? ModuleItem)?.reportInfo
        // A null component list becomes empty; otherwise it is cut to maxItemCount, so 8 games on
        // a phone show only 6.
        adapter?.submitList(topModule?.gameComponents.orEmpty().take(maxItemCount))
    }

    /**
     * In every branch this is twice spanCount (10/5, 16/8, 6/3), so the grid fills exactly two
     * rows when there are enough games.
     */
    private val maxItemCount: Int
        get() {
            if (DeviceUtils.isPad) {
                return LayoutDeviceUtils.selectByScreenStyle(
                    itemView.context,
                    { 10 },
                    { 16 },
                    { 16 },
                    { 10 },
                    { 6 })
            } else {
                return if (DeviceUtils.isPureLargeScreen) {
                    // 上下两排，固定占两行
                    10
                } else {
                    // 上下两排，固定占两行
                    6
                }
            }
        }
    /**
     * Pads choose columns by screen style, in the same order of cases as maxItemCount; other
     * devices use 5 on a pure large screen and 3 otherwise.
     */
    val spanCount: Int
        get() {
            if (DeviceUtils.isPad) {
                return LayoutDeviceUtils.selectByScreenStyle(
                    itemView.context,
                    { 5 },
                    { 8 },
                    { 8 },
                    { 5 },
                    { 3 })
            } else {
                return if (DeviceUtils.isPureLargeScreen) {
                    5
                } else {
                    3
                }
            }
        }
}

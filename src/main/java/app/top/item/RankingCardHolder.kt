/*
 * Shows a ranking card with up to three ranking tabs above a grid of games, and switching tabs
 * redraws the grid with that ranking's games and content style. Each bind resets to the first tab.
 * Tab taps go through selectRanking, and game taps go through the adapter callback into
 * reportGameClick. The shared selectedIndex picks which ranking drives the grid, the report rank
 * type and the exposure data. initView must build tabStyles before the tab views, because each
 * bind*Tab reads the styles while it sets up its views.
 */
package app.top.item

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.bean.GameExposureInfo
import androidx.core.content.ContextCompat
import com.torviria.core.utils.VResUtils
import com.torviria.core.utils.VSvgColorUtils
import com.torviria.core.utils.VViewUtils
import com.vivo.game.util.AppUtils
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.common.widgets.CardHeaderView
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.setRoundBackground
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.top.R.color as ColorRes
import com.vivo.minigamecenter.top.R.dimen as DimenRes
import com.vivo.minigamecenter.top.DrawableIds
import com.vivo.minigamecenter.top.ResourceIds
import com.vivo.minigamecenter.top.adapter.RankAdapter
import com.vivo.minigamecenter.top.bean.Ranking
import com.vivo.minigamecenter.top.bean.TopModuleBean
import com.vivo.minigamecenter.top.utils.CommonStartHelper
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import navigation.ModuleEvent
import app.exposure3.ModuleExposure
import app.gamestart.GameStartHelper
import app.grid.BaseViewHolder
import app.grid.TypedItem
import model.RankGameItem
import app.top.module.ModuleItem
import app.top.module.ReportInfo
import report2.GameReport
import app.util4.ResourceUtils
import top.report.TopStatReporter
import app.util5.DeviceUtils
import app.util5.EventBusUtils
import ui.ViewUtils

class RankingCardHolder(parent: ViewGroup, @LayoutRes layoutId: Int) :
    BaseViewHolder<ModuleItem>(parent, layoutId) {

    companion object {
        /**
         * Keyed by ranking code ("hot", "new", "best"), the same codes the tabs and rankings use.
         * bindData falls back to "hot" for an unknown code, while selectRanking passes the plain
         * lookup result.
         */
        private val contentStyles = mapOf(
            "hot" to ContentStyle(
                labelBgColorResList = listOf(
                    ColorRes.mini_top_item_rank_hot_two_bg_color,
                    ColorRes.mini_top_item_rank_hot_one_bg_color,
                    ColorRes.mini_top_item_rank_hot_three_bg_color
                ),
                bgColor = ColorUtils.parseColor("#FF7066"),
                iconBgResList = listOf(
                    DrawableIds.mini_top_item_rank_two_bg,
                    DrawableIds.mini_top_item_rank_one_bg,
                    DrawableIds.mini_top_item_rank_three_bg
                )
            ),
            "new" to ContentStyle(
                labelBgColorResList = listOf(
                    ColorRes.mini_top_item_rank_new_two_bg_color,
                    ColorRes.mini_top_item_rank_new_one_bg_color,
                    ColorRes.mini_top_item_rank_new_three_bg_color
                ),
                bgColor = ColorUtils.parseColor("#4BF90E"),
                iconBgResList = listOf(
                    DrawableIds.mini_top_item_rank_two_bg,
                    DrawableIds.mini_top_item_rank_one_bg,
                    DrawableIds.mini_top_item_rank_three_bg
                )
            ),
            "best" to ContentStyle(
                labelBgColorResList = listOf(
                    ColorRes.mini_top_item_rank_top_two_bg_color,
                    ColorRes.mini_top_item_rank_top_one_bg_color,
                    ColorRes.mini_top_item_rank_top_three_bg_color
                ),
                bgColor = ColorUtils.parseColor("#FF8F0D"),
                iconBgResList = listOf(
                    DrawableIds.mini_top_item_rank_two_bg,
                    DrawableIds.mini_top_item_rank_one_bg,
                    DrawableIds.mini_top_item_rank_three_bg
                )
            )
        )
    }

    private var header: CardHeaderView? = null
    private var container: ConstraintLayout? = null
    private var bgView: View? = null

    private var rankList: RecyclerView? = null
    private var module: TopModuleBean? = null
    private var adapter: RankAdapter? = null
    /**
     * Position of the shown ranking in moduleConfig.rankings. getRankType, the more-click handler
     * and the exposure provider read it, so it must be updated before an exposure check runs.
     */
    private var selectedIndex: Int = 0
    private var reportInfo: ReportInfo? = null

    /**
     * Holds the three tabs in order first, second, third. That order is the index matched against
     * rankings positions in bindRankings and highlightTab.
     */
    private var tabViews: MutableList<TabVH>? = null
    private var tabStyles: MutableMap<String, TabStyle>? = null

    /**
     * The adapter's item clicks are routed to reportGameClick with the clicked position and game.
     */
    init {
        val ctx = rootView.context
        adapter = RankAdapter(ctx).apply {
            setOnItemClickListener(object : RankAdapter.RankItemClickListener {
                override fun onItemClick(pos: Int, gameBean: GameBean?) {
                    reportGameClick(gameBean, pos)
                }
            })
        }
        rankList?.adapter = adapter
    }

    /**
     * Lays the top three games out as a podium row, in the order second, first, third, with
     * spacers on each side, then adds the rest with rank 3. The list is cut to two grid rows. On a
     * phone (spanCount 3, no spacers), 10 games give [g1, g0, g2, g3, g4, g5]. A null list gives
     * an empty list. With fewer than three games, the podium still holds three items, with null
     * gameBean where a game is missing.
     */
    private fun buildRankItems(games: List<GameBean>?) = buildList {
        games?.let {
            addSpacers(this)
            // podium order: second, first, third
            add(RankGameItem(gameBean = games.getOrNull(1), rank = 1, index = 0))
            add(RankGameItem(gameBean = games.getOrNull(0), rank = 0, index = 1))
            add(RankGameItem(gameBean = games.getOrNull(2), rank = 2, index = 2))
            addSpacers(this)
            for (i in 3 until games.size) {
                add(RankGameItem(gameBean = games.getOrNull(i), rank = 3, index = i))
            }
        }
    }.take(spanCount * 2)

    /**
     * Builds two tints of the same vector icon, one for the selected state and one for the
     * unselected state. Only the unselected copy is mutated before it is recoloured. Each listed
     * path name gets the same colour.
     */
    private fun buildTabIcon(
        context: Context,
        iconRes: Int,
        selectColor: Int,
        unSelectColor: Int,
        pathNames: List<String> = listOf("path", "path1", "path2", "path3")
    ): StateListDrawable {
        val base = VResUtils.getDrawable(context, iconRes)?.let {
            VSvgColorUtils.getVectorDrawableAfterFillColor(
                it, buildColorMap(selectColor, pathNames)
            )
        }
        val gray = VResUtils.getDrawable(context, iconRes)?.mutate()?.let {
            VSvgColorUtils.getVectorDrawableAfterFillColor(
                it, buildColorMap(unSelectColor, pathNames)
            )
        }
        // StateListDrawable uses the first state set that matches, so the empty catch-all set must
        // come after the selected entry. Otherwise the grey icon would also show when the tab is
        // selected.
        return StateListDrawable().apply {
            base?.let { addState(intArrayOf(android.R.attr.state_selected), it) }
            gray?.let {
                addState(intArrayOf(-android.R.attr.state_selected), it)
                addState(intArrayOf(), it)
            }
        }
    }

    /**
     * Recomputed on every read from the device type and the screen style. Each value equals 3 plus
     * twice the spacers that addSpacers adds for the same case, so the podium fills exactly one
     * grid row. For example, 7 columns = 2 + 3 + 2.
     */
    private val spanCount: Int
        get() = when {
            DeviceUtils.isTablet -> DeviceUtils.selectByScreenStyle(itemView.context, {
                5
            }, {
                7
            }, {
                7
            }, {
                5
            }, {
                3
            })

            DeviceUtils.isFoldableFullscreenByContext(itemView.context) -> 5
            else -> 3
        }

    /**
     * Adds the padding items with rank 4 and index -1 that centre the podium row. The count
     * follows spanCount's cases: one spacer for 5 columns, two for 7, and none for 3 or a plain
     * phone.
     */
    private fun addSpacers(listDefine: MutableList<RankGameItem>) {
        if (DeviceUtils.isTablet) {
            DeviceUtils.selectByScreenStyle(itemView.context, {
                listDefine.add(RankGameItem(gameBean = null, rank = 4, index = -1))
            }, {
                listDefine.add(RankGameItem(gameBean = null, rank = 4, index = -1))
                listDefine.add(RankGameItem(gameBean = null, rank = 4, index = -1))
            }, {
                listDefine.add(RankGameItem(gameBean = null, rank = 4, index = -1))
                listDefine.add(RankGameItem(gameBean = null, rank = 4, index = -1))
            }, {
                listDefine.add(RankGameItem(gameBean = null, rank = 4, index = -1))
            }, {})
        } else if (DeviceUtils.isFoldableFullscreenByContext(rootView.context)) {
            listDefine.add(RankGameItem(gameBean = null, rank = 4, index = -1))
        }
    }

    /**
     * Turns the ranking code at a tab position into a number. The more-click handler adds one to
     * it, so "best" posts ModuleEvent(1, 2). Unknown or missing codes fall back to 0, the same
     * value as "hot".
     */
    private fun rankCodeToIndex(rankings: List<Ranking>?, position: Int): Int {
        return when (rankings?.getOrNull(position)?.code) {
            "new" -> 2
            "best" -> 1
            "hot" -> 0
            else -> 0
        }
    }

    /**
     * The color argument is a resource id. It is resolved once per path name, and every path gets
     * the same value.
     */
    private fun buildColorMap(color: Int, pathNames: List<String>): HashMap<String, Int> {
        return HashMap<String, Int>().apply {
            pathNames.forEach { put(it, ColorUtils.getColorFromResource(color)) }
        }
    }

    /**
     * Report code for the shown ranking, which is separate from rankCodeToIndex: "hot" is "0",
     * "new" is "1" and "best" is "2". A missing module, a missing ranking or an unknown code also
     * give "0".
     */
    private fun getRankType(): String {
        val code = module?.moduleConfig?.rankings?.getOrNull(selectedIndex)?.code
        return when (code) {
            "new" -> "1"
            "best" -> "2"
            "hot" -> "0"
            else -> "0"
        }
    }

    /**
     * Each bind resets to the first ranking and draws it with that ranking's content style,
     * falling back to "hot" for an unknown code.
     */
    override fun bindData(item: TypedItem?, position: Int) {
        val moduleItem = item as? ModuleItem
        module = moduleItem?.module
        reportInfo = moduleItem?.reportInfo
        val rankings = module?.moduleConfig?.rankings
        val initRank = rankings?.getOrNull(0)?.games
        val initRankItems = buildRankItems(initRank)
        // Tab titles and styles are applied before tab 0 is highlighted, so the selection state
        // lands on the freshly styled views.
        bindRankings(rankings)
        selectedIndex = 0
        highlightTab(0)
        adapter?.submitRankData(
            initRankItems,
            contentStyles[rankings?.getOrNull(0)?.code.orEmpty()] ?: contentStyles["hot"]
        )
        header?.bindData(CardHeaderView.ViewData(module?.title))
        // The listener reads selectedIndex when tapped, not at bind time, so it follows whichever
        // tab the user switched to. It reports with flag "0", while a tab switch reports with "1".
        header?.setOnMoreClickListener {
            val index = rankCodeToIndex(rankings, selectedIndex)
            EventBusUtils.postEvent(ModuleEvent(1, index + 1))
            TopStatReporter.reportModuleClick(adapterPosition, module, reportInfo, "0")
        }
    }

    /**
     * Labels each tab with the ranking at the same position and restyles it by that ranking's
     * code. When the code has no TabStyle, the tab keeps the style from its bind*Tab setup. A tab
     * with no ranking gets an empty title, and tapping it selects a null ranking, which builds an
     * empty grid.
     */
    private fun bindRankings(rankingList: List<Ranking>?) {
        tabViews?.forEachIndexed { index, view ->
            val item: Ranking? = rankingList?.getOrNull(index)
            view.textView?.text = item?.title.orEmpty()
            tabStyles?.get(item?.code.orEmpty())?.let { style ->
                view.textView?.setTextColor(ContextCompat.getColorStateList(AppUtils.getApp(), style.textColorRes))
                view.iconView?.setImageDrawable(style.iconDrawable)
                view.bgView?.setBackgroundResource(style.bgRes)
            }
            // The listener is set again on every bind, so the captured ranking always belongs to
            // the current module.
            view.bgView?.setOnClickListener {
                selectRanking(item, index)
            }
        }
    }


    /**
     * Fills the launch info from the tapped game, the module and the stored reportInfo, then
     * starts the game and records it as a quick game. Position is the adapter position passed by
     * RankAdapter's click callback.
     */
    private fun reportGameClick(gameBean: GameBean?, position: Int) {
        val gameExposureInfo = GameExposureInfo(
            gameBean?.pkgName, module?.moduleId.toString(),
            adapterPosition, position,
            gameBean?.gameVersionCode, gameBean?.screenOrient,
            gameBean?.downloadUrl, gameBean?.rpkCompressInfo,
            gameBean?.rpkUrlType
        )
        gameExposureInfo.bannerUrl = module?.sourceType
        gameExposureInfo.title = gameBean?.gameps
        // The tag is "1" whenever highQualityRecommend is non-null, whatever its value is.
        gameExposureInfo.tag = if (gameBean?.highQualityRecommend == null) "0" else "1"
        gameExposureInfo.exposeSource = getRankType()
        gameExposureInfo.exposePosition = reportInfo?.exposePosition
        gameExposureInfo.exposeTag = reportInfo?.exposeTag
        gameExposureInfo.exposeExtra = reportInfo?.exposeExtra
        gameExposureInfo.exposeType = module?.title ?: ""
        gameExposureInfo.subtitle = module?.allowedLabel?.toString()
        gameExposureInfo.desc = gameBean?.charmId?.toString()
        gameExposureInfo.tagName = gameBean?.testStrategy
        CommonStartHelper.launchGameWithoutReport(rootView.context, gameExposureInfo)
        GameStartHelper.addQuickGame(gameBean)
    }

    /**
     * Setting isSelected on all three views drives their selectors: the StateListDrawable icon,
     * the text colour list and the background selector.
     */
    private fun highlightTab(index: Int) {
        tabViews?.forEachIndexed { i, view ->
            val selected = (i == index)
            view.bgView?.isSelected = selected
            view.iconView?.isSelected = selected
            view.textView?.isSelected = selected
        }
    }

    /**
     * The tab highlight and the grid update together, and selectedIndex changes before the
     * exposure check because the exposure provider reads it to pick the ranking's games.
     */
    private fun selectRanking(ranking: Ranking?, index: Int) {
        highlightTab(index)
        val rankItems = buildRankItems(ranking?.games)
        selectedIndex = index
        adapter?.submitRankData(rankItems, contentStyles[ranking?.code.orEmpty()])
        (itemView as? ExposureConstraintLayout)?.checkExposureOnIdle()
        TopStatReporter.reportModuleClick(adapterPosition, module, reportInfo, "1", null, ranking?.title)
    }


    /**
     * Makes the first tab visible (0 is View.VISIBLE) and gives it the "new" style as a default
     * until bindRankings restyles it by code. It starts selected, so tab 0 looks active before any
     * bind.
     */
    private fun bindFirstTab(view: View, iconSize: Int): TabVH {
        val firstBg = view.findViewById<View>(ResourceIds.view_bg_first)
        val firstIcon = view.findViewById<ImageView>(ResourceIds.view_icon_first)
        val firstText = view.findViewById<TextView>(ResourceIds.tv_first)
        firstBg?.let { ViewUtils.setVisibility(it, 0) }
        firstText?.let { ViewUtils.setVisibility(it, 0) }
        tabStyles?.get("new")?.let { style ->
            firstText?.setTextColor(ContextCompat.getColorStateList(AppUtils.getApp(), style.textColorRes))
            firstIcon?.setImageDrawable(style.iconDrawable)
            firstBg?.setBackgroundResource(style.bgRes)
        }
        VViewUtils.viewAutoSize(
            firstIcon, iconSize, iconSize, 5
        )
        firstBg?.isSelected = true
        firstIcon?.isSelected = true
        firstText?.isSelected = true
        return TabVH(firstBg, firstIcon, firstText)
    }

    /**
     * Same setup as the first tab, also defaulting to the "new" style, but it starts unselected.
     */
    private fun bindSecondTab(view: View, iconSize: Int): TabVH {
        val secondBg = view.findViewById<View>(ResourceIds.view_bg_second)
        val secondIcon = view.findViewById<ImageView>(ResourceIds.view_icon_second)
        val secondText = view.findViewById<TextView>(ResourceIds.tv_second)
        secondBg?.let { ViewUtils.setVisibility(it, 0) }
        secondText?.let { ViewUtils.setVisibility(it, 0) }
        tabStyles?.get("new")?.let { style ->
            secondText?.setTextColor(ContextCompat.getColorStateList(AppUtils.getApp(), style.textColorRes))
            secondIcon?.setImageDrawable(style.iconDrawable)
            secondBg?.setBackgroundResource(style.bgRes)
        }
        VViewUtils.viewAutoSize(
            secondIcon, iconSize, iconSize, 5
        )
        return TabVH(secondBg, secondIcon, secondText)
    }

    /**
     * Defaults to the "best" style and starts unselected. Like the other tabs, it is restyled by
     * code in bindRankings.
     */
    private fun bindThirdTab(view: View, iconSize: Int): TabVH {
        val thirdBg = view.findViewById<View>(ResourceIds.view_bg_third)
        val thirdText = view.findViewById<TextView>(ResourceIds.tv_third)
        val thirdIcon = view.findViewById<ImageView>(ResourceIds.view_icon_third)
        thirdBg?.let { ViewUtils.setVisibility(it, 0) }
        thirdText?.let { ViewUtils.setVisibility(it, 0) }

        tabStyles?.get("best")?.let { style ->
            thirdText?.setTextColor(ContextCompat.getColorStateList(AppUtils.getApp(), style.textColorRes))
            thirdIcon?.setImageDrawable(style.iconDrawable)
            thirdBg?.setBackgroundResource(style.bgRes)
        }
        VViewUtils.viewAutoSize(
            thirdIcon, iconSize, iconSize, 5
        )
        return TabVH(thirdBg, thirdIcon, thirdText)
    }

    /**
     * Builds one TabStyle per ranking code, each with an icon that changes tint with the selected
     * state. It must run before initTabViews, or the bind*Tab lookups find no styles.
     */
    private fun initTabStyles(context: Context) {
        tabStyles = mutableMapOf<String, TabStyle>().apply {
            put(
                "hot",
                TabStyle(
                    iconDrawable = buildTabIcon(
                        context,
                        DrawableIds.mini_top_rank_hot_icon,
                        ColorRes.mini_top_rank_hot_color_select,
                        ColorRes.mini_top_rank_hot_color_unselect
                    ),
                    textColorRes = DrawableIds.mini_top_rank_hot_text_selector,
                    bgRes = DrawableIds.mini_top_rank_hot_selector_bg
                )
            )
            put(
                "new",
                TabStyle(
                    iconDrawable = buildTabIcon(
                        context,
                        DrawableIds.mini_top_rank_new_icon,
                        ColorRes.mini_top_rank_new_color_select,
                        ColorRes.mini_top_rank_new_color_unselect
                    ),
                    textColorRes = DrawableIds.mini_top_rank_new_text_selector,
                    bgRes = DrawableIds.mini_top_rank_new_selector_bg
                )
            )
            put(
                "best",
                TabStyle(
                    iconDrawable = buildTabIcon(
                        context,
                        DrawableIds.mini_top_rank_top_icon,
                        ColorRes.mini_top_rank_top_color_select,
                        ColorRes.mini_top_rank_top_color_unselect
                    ),
                    textColorRes = DrawableIds.mini_top_rank_top_text_selector,
                    bgRes = DrawableIds.mini_top_rank_top_selector_bg
                )
            )
        }
    }

    /**
     * Fixes the tab order at first, second, third. That order is the index used by bindRankings,
     * highlightTab and selectRanking.
     */
    private fun initTabViews(view: View) {
        tabViews = mutableListOf()
        val iconSize = ResourceUtils.getDimensionPixelSize2(DimenRes.mini_size_16)
        tabViews?.add(bindFirstTab(view, iconSize))
        tabViews?.add(bindSecondTab(view, iconSize))
        tabViews?.add(bindThirdTab(view, iconSize))
    }

    override fun initView(itemView: View) {
        header = itemView.findViewById(ResourceIds.header)
        container = itemView.findViewById(ResourceIds.cl_container)
        val bgV = itemView.findViewById<View>(ResourceIds.view_bg).apply {
            setRoundBackground(
                ResourceUtils.getDimensionPixelSize2(DimenRes.mini_size_18),
                ResourceUtils.getColor2(ColorRes.mini_common_item_top_bg_color), true
            )
        }
        bgView = bgV
        rankList = itemView.findViewById<RecyclerView>(ResourceIds.rv_rank)?.apply {
            isNestedScrollingEnabled = false
        }

        initTabStyles(itemView.context)
        initTabViews(itemView)
        // The column count is read once here. addSpacers and the take limit in buildRankItems read
        // spanCount again each time they build a list, and they stay in step with the grid only
        // while the device case stays the same.
        rankList?.layoutManager = SuperGridLayoutManager(rootView.context, spanCount)
        // Exposure tracking is wired only when the root view is an ExposureConstraintLayout. The
        // provider answers from the ranking at selectedIndex each time it is asked.
        if (itemView is ExposureConstraintLayout) {
            itemView.bindProvider(
                object : ListContainer {
                    override fun getContainer(): ViewGroup? {
                        return rankList
                    }

                    // Builds a key from the package name, the position and the ranking index. For
                    // example, "com.x" at position 2 in ranking 1 gives "com.x21". The key is null
                    // before the first bind, for a negative position, or for a position past the
                    // ranking's games.
                    override fun getTitle(position: Int): String? {
                        if (module == null || position < 0) return null
                        val index = selectedIndex
                        val games = module!!.moduleConfig?.rankings?.getOrNull(index)?.games.orEmpty()
                        if (position >= games.size) return null
                        return games[position].pkgName.orEmpty() + position + index
                    }

                    // Returns a single GameReport for the game at that position in the selected
                    // ranking's raw games list. The second field is "1" when recommendSentence is
                    // set.
                    override fun getRowItems(position: Int): List<JsonSource>? {
                        if (module == null || position < 0) return null
                        val index = selectedIndex
                        val games = module?.moduleConfig?.rankings?.getOrNull(index)?.games.orEmpty()
                        if (position >= games.size) return null
                        val gameBean = games[position]
                        return listOf(
                            GameReport(
                                gameBean.pkgName, position.toString(),
                                if (gameBean.recommendSentence == null) "0" else "1",
                                gameBean.gameps, gameBean.gameType, gameBean.charmId, gameBean.testStrategy
                            )
                        )
                    }

                    // Returns null until a module is bound. With a module, it requires reportInfo
                    // to be non-null, because the !! operators throw otherwise.
                    override fun getExtras(): ExtraInfo? {
                        return module?.let { bean ->
                            ModuleExposure(
                                bean.moduleId.toString(), adapterPosition.toString(),
                                bean.allowedLabel.toString(), bean.title, getRankType(), reportInfo!!.exposePosition,
                                reportInfo!!.exposeTag, reportInfo!!.exposeExtra, ""
                            )
                        }
                    }
                }, true
            )
        }
    }

    /**
     * Per-ranking grid style passed to RankAdapter. In every entry of contentStyles, both lists
     * hold three resources.
     */
    data class ContentStyle(
        val labelBgColorResList: List<Int>, val bgColor: Int, val iconBgResList: List<Int>
    )

    /**
     * Tab look for one ranking code. textColorRes is loaded as a ColorStateList and bgRes as a
     * background resource.
     */
    data class TabStyle(val iconDrawable: Drawable?, val textColorRes: Int, val bgRes: Int)

    /**
     * The three views of one tab. Any of them may be null if the layout lacks the id.
     */
    data class TabVH(
        val bgView: View?, val iconView: ImageView?, val textView: TextView?
    )
}

/*
 * Binds a new-games card in a list: a titled grid of quick games that switches between a short
 * collapsed list and a longer expanded list, using a toggle label and a rotating arrow. initView
 * finds the views and picks the grid's column count and spacing by device form: tablet screen
 * style, foldable fullscreen, or phone. It also registers an exposure provider on the root view.
 * bindData stores the item in currentItem, which that provider and the game-click handler read
 * later. Toggling flips item.isExpand, swaps the adapter's list, rotates the arrow and sends two
 * trace events, while a game tap builds a GameExposureInfo and launches the game through
 * CommonStartHelper.
 */
package newgame

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.bean.GameExposureInfo
import app.report.DataReportUtils
import app.feedback.ui.GridSpacingDecoration
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import app.minigame.top.TopQuickGameAdapter
import report2.GameReport
import app.grid.BaseViewHolder
import app.grid.TypedItem
import com.vivo.minigamecenter.page.mine.childpage.mygame.ui.SpacingItemDecoration
import app.util4.ResourceUtils
import app.exposure3.ModuleExposure
import app.util5.DeviceUtils
import app.util5.DisplayHelper

import com.vivo.minigamecenter.core.data.dto.QuickGameDTO
import com.vivo.minigamecenter.core.util.ActivityUtils2
import com.vivo.minigamecenter.core.util.applySymbolToImage
import com.vivo.minigamecenter.core.util.getSize14 as defaultSymbolStyle
import com.vivo.minigamecenter.core.util.setRoundBackground
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.childpage.newgame.item.NewGameItem
import com.vivo.minigamecenter.top.utils.CommonStartHelper
import com.vivo.minigamecenter.top.widget.RotateImageView
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager

import java.util.ArrayList
import java.util.HashMap

/**
 * 新游入驻 Item ViewHolder。
 */
class NewGameViewHolder(parent: ViewGroup?, recycledViewPool: RecyclerView.RecycledViewPool) :
    BaseViewHolder<NewGameItem>(parent!!, R.layout.mini_top_new_game_item_view) {

    companion object

    // 标题控件
    private var titleView: TextView? = null

    // 游戏列表
    private var gameListView: RecyclerView? = null

    // “展开/收起”文字
    private var toggleTextView: TextView? = null

    // 箭头控件 控制列表展开/收起
    private var arrowView: RotateImageView? = null

    // 点击遮罩，用于响应展开/收起
    private var clickView: View? = null

    // 用于隐藏控件的占位项
    private var space: Space? = null

    // 当前绑定的数据对象，供游戏点击埋点使用
    private var currentItem: NewGameItem? = null

    // 根容器
    private var containerLayout: ConstraintLayout? = null

    private var adapter: TopQuickGameAdapter? = null

    /**
     * Creates the single TopQuickGameAdapter kept in adapter and hands it to the grid. The adapter
     * is stored even when gameListView is still null, so the later updateList and
     * setOnItemClickListener calls in bindData always have a target.
     */
    init {
        // 共享游戏列表的回收池并绑定适配器
        gameListView?.setRecycledViewPool(recycledViewPool)
        val quickGameAdapter = TopQuickGameAdapter()
        adapter = quickGameAdapter
        gameListView?.adapter = quickGameAdapter
    }

    override fun initView(itemView: View) {
        // 初始化根容器并设置圆角背景
        val container = itemView.findViewById<ConstraintLayout>(R.id.cl_container)
        container.setRoundBackground(
            DisplayHelper.getPixelSizeById(R.dimen.mini_size_18),
            ResourceUtils.getColor2( R.color.mini_common_item_top_bg_color),
            true
        )
        containerLayout = container
        // 初始化隐藏占位项
        space = itemView.findViewById(R.id.space)
        // 初始化标题控件
        titleView = itemView.findViewById<TextView>(R.id.tv_module_title)
        // 初始化游戏列表并关闭嵌套滚动
        gameListView = itemView.findViewById<RecyclerView>(R.id.rv_game_list)?.apply {
            // Turning off nested scrolling keeps the inner grid out of the parent's nested scroll,
            // so the outer list handles scrolling. Fixed size tells RecyclerView that adapter
            // changes do not alter the grid's own size.
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
        }
        // 初始化展开/收起文本
        toggleTextView = itemView.findViewById<TextView>(R.id.tv_is_open_or_close)
        // 初始化箭头控件
        arrowView = itemView.findViewById<RotateImageView>(R.id.iv_is_open_or_close)
            ?.apply {
                // The arrow starts in the down state; showExpandedList and showCollapsedList later
                // rotate it with animateToEnd and animateToStart.
                applySymbolToImage(
                    defaultSymbolStyle(),
                    1062186,
                    R.color.mini_top_arrow_down,
                    R.drawable.mini_top_arrow_down,
                    scale = 6,
                    isFilled = true
                )
            }
        // 初始化点击事件遮罩
        clickView = itemView.findViewById<View>(R.id.view_click)

        // 设置网格布局管理器和装饰项
        gameListView?.layoutManager =
            SuperGridLayoutManager(
                rootView.context,
                getSpanCount(rootView.context)
            )
        // The decoration choice follows the same branches as getSpanCount: tablets pick one of
        // five decorations by screen style, foldables in fullscreen get a grid decoration with
        // 34dp horizontal spacing, and other phones get even 7dp spacing. Decorations are added
        // here in initView rather than in bindData, so rebinding does not stack them.
        if (DeviceUtils.isTablet) {
            DeviceUtils.selectByScreenStyle(// 平板根据屏幕样式添加不同装饰项
                rootView.context,
                { this.addGridDecorationWide(itemView) },
                { this.addGridDecorationNarrow(itemView) },
                { this.addGridDecorationStandard(itemView) },
                { this.addGridDecorationCompact(itemView) },
                { this.addLinearDecoration() }
            )
        } else if (DeviceUtils.isFoldableFullscreen(ActivityUtils2.getActivity(rootView.context))) {//折叠屏
            // Uses the same span count as the layout manager (6 on a foldable in fullscreen), so
            // the spacing is computed for the same number of columns.
            gameListView?.addItemDecoration(
                GridSpacingDecoration(
                    getSpanCount(itemView.context),
                    DisplayHelper.dipToPxForContext(
                        rootView.context,
                        34f
                    ),
                    0,
                    false
                )
            )
        }else {// 手机使用等间距装饰项
            gameListView?.addItemDecoration(
                SpacingItemDecoration(
                    DisplayHelper.dipToPxForContext(rootView.context, 7f)
                )
            )
        }
        // 为根布局绑定曝光数据提供者
        (itemView as? ExposureConstraintLayout)?.bindProvider(
            provider = object : ListContainer {
                // The exposure layout reads its rows from the nested game grid.
                override fun getContainer(): ViewGroup? {
                    return gameListView
                }

                /**
                 * 返回行数据，用来上报游戏的信息
                 */
                override fun getRowItems(row: Int): List<JsonSource>? {
                    // Returns one GameReport for the game at row in whichever list is currently
                    // shown, or null when nothing is bound or row is out of range. Example:
                    // expanded with 5 games, row 2 gives a report with position "2" and recommend
                    // flag "1" if that game has a recommendSentence, else "0"; row 5 gives null.
                    currentItem ?: return null
                    if (row < 0) {
                        return null
                    }
                    // Picks the list by isExpand, the same flag that decides what the adapter
                    // shows, so reported rows line up with the visible games.
                    val list = if (isExpanded(currentItem)) currentItem?.expandList else currentItem?.collapseList
                    val rows: List<QuickGameDTO> = list ?: mutableListOf()
                    if (row < rows.size) {
                        val item: QuickGameDTO? = rows.getOrNull(row)
                        val pkgName      = item?.pkgName
                        val testStrategy = item?.testStrategy  //策略ID
                        val recommendFlag = if (item?.recommendSentence == null) "0" else "1"
                        val gameReport =            GameReport(pkgName,
                            row.toString(),
                            recommendFlag,
                            item?.gameps,
                            item?.gameType,
                            item?.charmId,
                            testStrategy = testStrategy
                        )
                        val jsonSourceList: MutableList<JsonSource> = ArrayList<JsonSource>()
                        jsonSourceList.add(gameReport)
                        return jsonSourceList
                    }
                    return null
                }

                /**
                 * 构建模块上报对象，用于模块曝光上报
                 */
                override fun getExtras(): ExtraInfo? {

                    val moduleExposure: ModuleExposure
                    if (currentItem != null) {
                        // Carries the holder's adapterPosition as a string plus the item's tab
                        // name, id and position, with empty strings in the remaining slots.
                        moduleExposure = ModuleExposure(
                            "", adapterPosition.toString(), "",
                            currentItem?.tabName, "",
                            currentItem?.tabId,
                            currentItem?.tabName,
                            currentItem?.tabPosition ,""
                        )
                        return moduleExposure
                    }
                    // With no bound item, no module exposure info is supplied.
                    return null
                }

                override fun getTitle(offset: Int): String? {
                    currentItem ?: return null
                    if (offset < 0) {
                        return null
                    }
                    // Always reads expandList, whatever the toggle state, and appends the offset
                    // to the package name: package "a.b" at offset 3 gives "a.b3", and a null
                    // package gives just "3".
                    val list = currentItem?.expandList ?: mutableListOf()
                    if (offset < list.size) {
                        val item = list.getOrNull(offset)
                        val pkgName = item?.pkgName ?: ""
                        return pkgName + offset
                    }
                    return null
                }
            },
            autoAttachScroll = true
        )
    }

    override fun bindData(data: TypedItem?, position: Int) {
        // Data that is not a NewGameItem leaves the holder untouched, including currentItem.
        val item = data as? NewGameItem ?: return
        currentItem = item

        // 设置标题
        titleView?.text = item.title

        // 展开/收起 点击事件
        clickView?.setOnClickListener {
            // The listener captures this bind's item, and each bind replaces it, so a tap toggles
            // only the item currently shown. Clicks pass isForceRefresh = true to updateList,
            // unlike the calls made during bind.
            if (item.isExpand == true) {
                item.isExpand = false
                showCollapsedList(item, true)
                reportCollapseEvent(item)
            } else {
                item.isExpand = true
                showExpandedList(item, true)
                reportExpandEvent(item)
            }
        }
        // 设置游戏点击监听
        adapter?.setOnItemClickListener(object : TopQuickGameAdapter.OnQuickGameClickListener{
            // The index is a position in the adapter's current list; reportGameClick uses it as
            // the game's position in the report.
            override fun onItemClick(index: Int, game: QuickGameDTO) {
                reportGameClick(game, index)
            }

        })
        // 判断是否需要展开/隐藏按钮
        if (getExpandedCount(item) >= item.limitCount) {
            // 根据展开状态显示完整列表或部分列表
            if (isExpanded(item)) {
                // The toggle appears only when expandList holds at least limitCount games. With
                // limitCount 8, eight games show the toggle and restore the saved expand state;
                // five games show the collapsed list with the toggle hidden.
                showExpandedList(item)
            } else {
                showCollapsedList(item)
            }
            setControlsVisible(true) // 显示展开/收起按钮
        } else {
            // 直接显示折叠列表 不需要展开/隐藏按钮
            adapter?.updateList(getCollapsedGames(item), item.currentFontLevel)
            // On this path the toggle text and arrow are not reset; they are hidden together with
            // the spacer.
            setControlsVisible(false)
        }
    }

    /**
     * 游戏点击埋点上报和跳转
     */
    private fun reportGameClick(game: QuickGameDTO, index: Int) {
        // Download and version fields come from the tapped game, while title and tag are read from
        // currentItem's collapseList at the same index. The tab id, name and position place the
        // click within its tab.
        val reportInfo = GameExposureInfo(
            game.pkgName,
            "",
            adapterPosition,
            index,
            game.gameVersionCode,
            game.screenOrient,
            game.downloadUrl,
            game.rpkCompressInfo,
            game.rpkUrlType
        ).apply {
            this.bannerUrl = "jinrixinyou"
            this.title = currentItem?.collapseList?.getOrNull(index)?.gameps
            this.tag = if (currentItem?.collapseList?.getOrNull(index)?.recommendSentence == null) "0" else "1"
            this.subtitle = ""
            this.exposePosition = currentItem?.tabId
            this.exposeTag = currentItem?.tabName
            this.exposeExtra = currentItem?.tabPosition
            this.desc = game.charmId.toString()
            this.tagName = game.testStrategy  //策略Id
            this.exposeType = currentItem?.tabName
        }
        // 跳转游戏
        CommonStartHelper.launchGameWithoutReport(rootView.context, reportInfo)
    }

    /**
     * 获取展开的游戏列表
     */
    private fun getExpandedGames(item: NewGameItem?): List<QuickGameDTO> = item?.expandList ?: emptyList()

    /**
     * 获取折叠的游戏列表
     */
    private fun getCollapsedGames(item: NewGameItem?): List<QuickGameDTO> = item?.collapseList ?: emptyList()

    /**
     * 设置开关组件是否显示
     */
    private fun setControlsVisible(isVisible: Boolean) {
        // The spacer's visibility follows the toggle's, so hiding the controls also removes that
        // gap.
        if (isVisible) {
            // 展开/收起按钮为显示的时候
            toggleTextView?.visibility = View.VISIBLE
            arrowView?.visibility = View.VISIBLE
            space?.visibility = View.VISIBLE
        } else {
            toggleTextView?.visibility = View.GONE
            arrowView?.visibility = View.GONE
            space?.visibility = View.GONE
        }
    }

    /**
     * 展开列表显示
     */
    private fun showExpandedList(item: NewGameItem, isForceRefresh: Boolean = false) {
        // Switches the label to the collapse text and rotates the arrow to its end state before
        // the adapter receives the full expandList.
        toggleTextView?.text =  rootView.context.resources.getString(R.string.mini_top_close)
        arrowView?.animateToEnd()
        adapter?.updateList(getExpandedGames(item), item.currentFontLevel, isForceRefresh)
    }

    /**
     * 折叠列表显示
     */
    private fun showCollapsedList(item: NewGameItem, isForceRefresh: Boolean = false) {
        // The expand label's format string receives remainCount as text; for example, remainCount
        // 12 fills it with "12".
        toggleTextView?.text = String.format( rootView.context.resources.getString(R.string.mini_top_open_to_get_more), getRemainingCount(item).toString())
        arrowView?.animateToStart()
        adapter?.updateList(getCollapsedGames(item), item.currentFontLevel, isForceRefresh)
    }

    /**
     * 获取展开更多剩余的游戏数量
     */
    private fun getRemainingCount(item: NewGameItem): Int {
        // Taken directly from the item's remainCount, not computed from the sizes of the two
        // lists.
        return item.remainCount
    }

    /**
     * 上报展开事件
     */
    private fun reportExpandEvent(item: NewGameItem) {
        // Sends two events that share one params map. The first goes with btn_type "1"; the map is
        // then changed to btn_type "0" and sent under a second event id. gamelist_position holds
        // remainCount in both.
        val remainingCount = getRemainingCount(item)
        // 将参数封装为字符串映射
        val params = HashMap<String, String>().apply {
            put("btn_type", "1")
            put("gamelist_position", remainingCount.toString())
        }
        // 上报展开点击事件
        DataReportUtils.traceImmediateEvent(
            "018|002|01|113",
            traceId = 1,
            params = params
        )

        // 额外发送一次点击上报
        params["btn_type"] = "0"
        params["gamelist_position"] = remainingCount.toString()
        DataReportUtils.traceImmediateEvent(
            "018|002|02|113",
            traceId = 1,
            params = params
        )
    }

    /**
     * 上报折叠事件
     */
    private fun reportCollapseEvent(item: NewGameItem) {
        // Mirrors reportExpandEvent with the btn_type values swapped: "0" for the first event and
        // "1" for the second.
        val remainingCount = getRemainingCount(item)
        val params = HashMap<String, String>().apply {
            put("btn_type", "0")
            put("gamelist_position", remainingCount.toString())
        }
        // 上报折叠点击事件
        DataReportUtils.traceImmediateEvent(
            "018|002|01|113",
            traceId = 1,
            params = params
        )
        // 额外发送一次点击上报
        params["btn_type"] = "1"
        params["gamelist_position"] = remainingCount.toString()
        DataReportUtils.traceImmediateEvent(
            "018|002|02|113",
            traceId = 1,
            params = params
        )
    }

    /**
     * 判断是否处于展开状态
     */
    private fun isExpanded(item: NewGameItem?) = item?.isExpand == true

    /**
     * 获取展开列表的游戏数量
     */
    private fun getExpandedCount(item: NewGameItem?): Int {
        // Counts expandList only; a null item or a null list counts as 0.
        return getExpandedGames(item).size
    }

    /**
     * 获取列表的列数
     */
    private fun getSpanCount(context: Context): Int {
        // Tablets take the count from the screen-style selector, one of 6, 9, 9, 6 or 4 depending
        // on the branch it picks. Foldables in fullscreen get 6. Phones get 3 when
        // isFontLevelSupported returns true for level 5, otherwise 4.
        val isTable = DeviceUtils.isTablet
        if (isTable) {
            val count  =
                DeviceUtils.selectByScreenStyle(
                    context,
                    { getSpanCountMedium() },
                    { getSpanCountLarge() },
                    { getSpanCountWide() },
                    { getSpanCountSmall() },
                    { getSpanCountCompact() },
                )
            return count

        } else if (  DeviceUtils.isFoldableFullscreen(ActivityUtils2.getActivity(context))) {//折叠屏全面屏模式
                return  6
        }
        // 手机屏幕根据字体等级决定列数
        val fontSizeLevel = MiniGameFontUtils.isFontLevelSupported(rootView.context,
            5
        )
        if(fontSizeLevel){
            //应用字体等级
            return 3
        }else{
            return 4
        }
    }

    /**
     * Fixed column counts passed as the screen-style options in getSpanCount.
     */
    private fun getSpanCountSmall() = 6
    private fun getSpanCountLarge() = 9
    private fun getSpanCountMedium() = 6
    private fun getSpanCountWide() = 9
    private fun getSpanCountCompact() = 4

    /**
     * 平板的装饰项
     */
    private fun addGridDecorationStandard(itemView: View) {
        // Standard, Narrow and Wide build identical decorations: the span count from getSpanCount
        // and horizontal spacing of 34dp in portrait or 44.8dp in landscape, with the remaining
        // arguments 0 and false.
        val spanCount = getSpanCount(itemView.context)
        val horizontalSpacing = DisplayHelper.dipToPxForContext(
            rootView.context,
            if (DeviceUtils.isPortrait( rootView.context)) 34f else 44.8f
        )
        gameListView?.addItemDecoration(
            GridSpacingDecoration(
                spanCount,
                horizontalSpacing,
                0,
                false
            )
        )
    }

    /**
     * 平板的装饰项
     */
    private fun addGridDecorationNarrow(itemView: View) {
        val spanCount = getSpanCount(itemView.context)
        val horizontalSpacing = DisplayHelper.dipToPxForContext(
            rootView.context,
            if (DeviceUtils.isPortrait( rootView.context)) 34f else 44.8f
        )
        gameListView?.addItemDecoration(
            GridSpacingDecoration(
                spanCount,
                horizontalSpacing,
                0,
                false
            )
        )
    }

    /**
     * 平板的装饰项
     */
    private fun addGridDecorationWide(itemView: View) {
        val spanCount = getSpanCount(itemView.context)
        val horizontalSpacing = DisplayHelper.dipToPxForContext(
            rootView.context,
            if (DeviceUtils.isPortrait( rootView.context)) 34f else 44.8f
        )
        gameListView?.addItemDecoration(
            GridSpacingDecoration(
                spanCount,
                horizontalSpacing,
                0,
                false
            )
        )
    }

    /**
     * 平板的装饰项
     */
    private fun addGridDecorationCompact(itemView: View) {
        // Compact uses 34dp in both orientations.
        val spanCount = getSpanCount(itemView.context)
        val horizontalSpacing = DisplayHelper.dipToPxForContext(
            rootView.context,
            34f
        )
        gameListView?.addItemDecoration(
            GridSpacingDecoration(
                spanCount,
                horizontalSpacing,
                0,
                false
            )
        )
    }

    /**
     * The fifth screen-style case uses even 7dp spacing, the same as on phones.
     */
    private fun addLinearDecoration() {
        val spaceDip =
            DisplayHelper.dipToPxForContext( rootView.context, 7f)
        gameListView?.addItemDecoration(
            SpacingItemDecoration(spaceDip)
        )
    }
}

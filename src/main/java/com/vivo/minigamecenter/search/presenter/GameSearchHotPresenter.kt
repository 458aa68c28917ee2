/*
 * Runs the hot-search area of the search screen: a list of hot games, a list of recommended hot
 * words, a history section and a swap button. The init block sets up every view, adapter and
 * layout manager once. After that, the owning SearchPresenter pushes data in through
 * setHotGameList, setHotWordList and setTipsText. Taps go back out in three ways: a hot game is
 * launched through GameStartHelper and reported, a hot word is handed to
 * SearchPresenter.notifyWordChanged, and the swap button asks the presenter to reload hot words.
 * On every push, the isSwap flag and the data already held decide whether the new list replaces
 * the old one or only shows an unchanged-data toast.
 */
package com.vivo.minigamecenter.search.presenter

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.gamestart.GameStartHelper
import app.report.DataReportUtils
import app.search.HotGameAdapter
import app.search.HotWordAdapter
import app.ui2.ListUtils
import app.util5.DeviceUtils
import app.util5.DisplayHelper
import com.torviria.core.utils.VViewUtils
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.SymbolDrawUtils
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.core.utils.LayoutSizeUtils
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import com.vivo.minigamecenter.search.R
import com.vivo.minigamecenter.search.SearchPresenter
import com.vivo.minigamecenter.search.data.HotGameBean
import com.vivo.minigamecenter.search.data.HotWordBean
import com.vivo.minigamecenter.search.layoutmanager.RecommendWordLayoutManager
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager
import java.util.ArrayList
import java.util.HashMap
import game.search.result.SearchHistoryPresenter
import accessibility.getResourceText
import ui.ViewUtils

/**
 * mContext must be an Activity when this is constructed, because initView casts it for the
 * foldable check. mView must contain every id that initView looks up.
 */
class GameSearchHotPresenter(private val mContext: Context, mView: View, private val mPresenter: SearchPresenter) : View.OnClickListener {

    /**
     * This class registers itself as the button's click listener, and onClick responds only to
     * this button's id.
     */
    private var swapButton: ImageView? = null // 换一批按钮

    private var tipsText: MiniGameTextView? = null

    private var hotGameRecycler: RecyclerView? = null

    private var historyView: View? = null

    private var hotWordLayout: ConstraintLayout? = null

    private var hotGameLayout: View? = null

    private var recommendRecycler: RecyclerView? = null

    /**
     * Created in initView over the history view and exposed read-only, so the owner can drive the
     * history section while only this class assigns it.
     */
    var historyPresenter: SearchHistoryPresenter? = null
        private set

    /**
     * A new instance is created for each accepted hot game list. Its hotGames is what
     * isHotGameListChanged compares against; before the first list it is null, which always counts
     * as changed.
     */
    private var hotGameAdapter: HotGameAdapter? = null

    private var hotWordAdapter:HotWordAdapter? =null

    /**
     * Holds the filtered list from the last bind, not the raw input, so isHotWordListChanged
     * compares against entries whose words are not empty.
     */
    private var hotWords: List<HotWordBean>? =null

    private var markedIcon: Drawable? = null

    /**
     * Uses the tablet rank column count, with 2 as the fallback when LayoutSizeUtils returns 0.
     * For example, 0 gives 2 and 3 gives 3.
     */
    private fun getSpanCount(context: Context): Int {
        val screenType = LayoutSizeUtils.getTabletRankSpanCount(context)
        return if (screenType == 0) 2 else screenType
    }

    private fun initView(view: View) {
        swapButton = view.findViewById<ImageView>(R.id.hot_search_swap)
        swapButton?.run {
            setClickAnim()
            SymbolDrawUtils.applySymbolToImage(
                this,
                SymbolDrawUtils.getSize14(),
                1061148,
                R.color.mini_search_icon_change_color,
                R.drawable.mini_icon_change,
                scale = 5
            )
            VViewUtils.viewAutoSize(this,
                DisplayHelper.getPixelSizeById(R.dimen.torviria_vsearchhistory_alldelete_size_rom16_0),
                DisplayHelper.getPixelSizeById(R.dimen.torviria_vsearchhistory_alldelete_size_rom16_0), 5)
        }
        recommendRecycler = view.findViewById(R.id.search_recommend_recyclerView)
        hotWordAdapter = HotWordAdapter()
        recommendRecycler?.layoutManager = RecommendWordLayoutManager(2)
        recommendRecycler?.adapter =hotWordAdapter
        markedIcon = mContext.resources.getDrawable(R.drawable.mini_search_hot_search_marked)
        // 深色模式下使用90%透明度
        if (ViewUtils.isDarkMode(mContext)) {
            // 0xFF * 0.9 is 229.5, which toInt truncates to an alpha of 229 out of 255.
            markedIcon?.alpha = (0xFF * 0.9).toInt()
        }

        tipsText = view.findViewById(R.id.mini_search_hot_game_list_tips)
        hotGameRecycler = view.findViewById(R.id.hot_game_list_grid)
        historyView = view.findViewById(R.id.search_game_history)
        hotWordLayout = view.findViewById(R.id.hot_word_list)
        hotGameLayout = view.findViewById(R.id.hot_game_list)
        // historyView!! throws if the layout has no search_game_history view, so that id is
        // required.
        historyPresenter = SearchHistoryPresenter(mContext, historyView!!, mPresenter)

        // 初始化读屏
        view.findViewById<View>(R.id.mini_search_hot_game_list_title).contentDescription =
            getResourceText(view, R.string.talkback_page_search_hot_rank)

        // 标题布局可获取焦点
        view.findViewById<View>(R.id.mini_search_hot_game_list_title_layout).isFocusable = true
        val layoutManager: RecyclerView.LayoutManager
        // The single-column linear list is chosen only when the device is not in foldable
        // fullscreen and the font level is at least LEVEL_6. Every other case gets a grid with
        // getSpanCount columns, which updateSpanCount can change later.
        if (!DeviceUtils.isFoldableFullscreen(mContext as Activity)
            && MiniGameFontUtils.getFontLevel(mContext) >= MiniGameFontUtils.FontLevel.LEVEL_6
        ) {
            layoutManager = SuperLinearLayoutManager(mContext, 1, false)
        } else {
            layoutManager = SuperGridLayoutManager(
                mContext, getSpanCount(mContext), 1, false
            )
        }

        hotGameRecycler?.layoutManager = layoutManager
        // Stops the recycler from taking part in nested scrolling with its scrolling parent.
        hotGameRecycler?.isNestedScrollingEnabled = false

        // 关闭item动画
        hotGameRecycler?.itemAnimator = null

        swapButton?.setOnClickListener(this)
    }

    /**
     * 判断热搜游戏列表是否有改变
     */
    private fun isHotGameListChanged(newHotGameList: List<HotGameBean>): Boolean {
        // A null baseline or a size difference counts as changed. Otherwise entries are compared
        // pairwise with equals, so order matters: the same games in a new order also count as
        // changed.
        val oldHotGameList = hotGameAdapter?.hotGames
        if (oldHotGameList == null || oldHotGameList.size != newHotGameList.size) {
            return true
        }
        val size = newHotGameList.size
        for (i in 0 until size) {
            val game = newHotGameList[i]
            if (game != oldHotGameList[i]) {
                return true
            }
        }
        return false
    }

    /**
     * 判断热搜关键词列表是否有改变
     */
    private fun isHotWordListChanged(newHotWordList: List<HotWordBean>): Boolean {
        // Follows the same rule as the game check, but against hotWords. Because hotWords holds
        // the filtered list, a new list of 5 with one blank word, checked against a stored 4,
        // differs in size and counts as changed even if the other 4 match.
        if (hotWords == null || hotWords!!.size != newHotWordList.size) {
            return true
        }
        val size = newHotWordList.size
        for (i in 0 until size) {
            val hotWordBean = newHotWordList[i]
            if (hotWordBean != hotWords!![i]) {
                return true
            }
        }
        return false
    }

    /**
     * Recomputes the column count from getSpanCount and requests a new layout. It does nothing
     * when initView chose the linear list.
     */
    fun updateSpanCount() {
        val layoutManager = hotGameRecycler?.layoutManager
        if (layoutManager is SuperGridLayoutManager) {
            layoutManager.setSpanCount(getSpanCount(mContext))
            layoutManager.requestLayout()
        }
    }

    /**
     * 设置热搜游戏列表
     *
     * @param hotGameList
     * @param isSwap 是否是换一批
     */
    fun setHotGameList(hotGameList: List<HotGameBean>, isSwap: Boolean) {
        // A null or empty list returns at once, so the section's visibility and the current
        // adapter stay as they were.
        if (ListUtils.isNullOrEmpty(hotGameList)) {
            return
        }
        hotGameLayout?.visibility = View.VISIBLE

        //判断热搜数据是否有修改增删
        if (!isSwap || isHotGameListChanged(hotGameList)) {
            // A first load (isSwap false) always rebuilds. A swap rebuilds only when the list
            // differs; otherwise the else branch shows the change-error toast and keeps the old
            // adapter and items.
            hotGameAdapter = HotGameAdapter(mContext, hotGameList)
            hotGameAdapter?.setOnItemClickListener(object : HotGameAdapter.OnItemClickListener {
                override fun onItemClick(position: Int, hotGameBean: HotGameBean) {
                    if (hotGameBean != null) {
                        val packageName = hotGameBean.pkgName
                        if (mContext is Activity) {
                            // The soft keyboard is hidden before the launch, using the window
                            // token of whichever view has focus. If no view has focus, the token
                            // passed is null.
                            val inputManager =
                                (mContext as Activity).getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                            if (inputManager != null) {
                                val focusView = (mContext as Activity).currentFocus
                                inputManager.hideSoftInputFromWindow(
                                    focusView?.windowToken,
                                    0
                                )
                            }
                        }
                        // Every tap runs three steps in a fixed order: launch the game, add it to
                        // quick games, then send the report.
                        GameStartHelper.startGame(
                            mContext,
                            packageName,
                            hotGameBean.gameVersionCode,
                            hotGameBean.screenOrient,
                            hotGameBean.downloadUrl,
                            hotGameBean.rpkCompressInfo,
                            hotGameBean.rpkUrlType,
                            "search_hotgame",
                            null
                        )
                        // toGameBean copies the entry into a GameBean for the quick-game list;
                        // some fields there are fixed rather than copied.
                        GameStartHelper.addQuickGame(toGameBean(hotGameBean))
                        val params: HashMap<String, String> = HashMap()
                        params["package"] = packageName
                        params["position"] = position.toString()
                        params["gameps"] = hotGameBean.gameps
                        params["game_type"] = hotGameBean.gameType.toString()
                        // is_hot maps the hot tag to "1" or "0". rank carries sortUpgrade only
                        // when sortUpgradeSign is set, and "-1" otherwise.
                        params["is_hot"] = if (hotGameBean.hotTagSign) "1" else "0"
                        params["rank"] = if (hotGameBean.sortUpgradeSign) hotGameBean.sortUpgrade.toString() else "-1"
                        val testStrategy = hotGameBean.testStrategy
                        // testStrategy is added only when present, so no key is written with a
                        // null value.
                        if (testStrategy != null) {
                            params["testStrategy"] = testStrategy
                        }
                        DataReportUtils.traceImmediateEvent("004|010|01|113", 1, params)
                    }
                }
            })
            // Setting the new adapter rebinds the whole list rather than diffing it.
            hotGameRecycler?.adapter =  hotGameAdapter
        } else {
            Toast.makeText(mContext, R.string.mini_search_change_error, Toast.LENGTH_SHORT).show()
        }
    }

    fun setTipsText(text: String?) {
        // A null text clears the tip label.
        tipsText?.text = text
    }

    /**
     * 热搜关键词列表
     *
     * @param hotWordList
     * @param isSwap 是否是换一批
     */
    fun setHotWordList(hotWordList: List<HotWordBean>, isSwap: Boolean) {
        // An empty or null list returns early, which leaves the word section and its adapter
        // untouched.
        if (ListUtils.isNullOrEmpty(hotWordList)) {
            return
        }
        hotWordLayout?.visibility = View.VISIBLE

        //判断热搜数据是否有修改增删
        if (!isSwap || isHotWordListChanged(hotWordList)) {
            // Uses the same first-load versus swap rule as setHotGameList, with
            // isHotWordListChanged as the test.
            bindHotWords(hotWordList)
        } else {
            Toast.makeText(mContext, R.string.mini_search_change_error, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 绑定或更新新数据
     */
    fun bindHotWords(newHotWordList: List<HotWordBean>) {
        val validHotWords = ArrayList<HotWordBean>()
        // Drops null beans and beans whose hotWord is null or empty. If nothing remains, the
        // method returns before touching the adapter, so the old words and hotWords stay in place.
        for(bean in newHotWordList.filterNotNull()){
            if(!bean.hotWord.isNullOrEmpty()){
                validHotWords.add(bean)
            }
        }
        if(validHotWords.isEmpty()){
            return
        }
        // The click handler is set again on each bind and routes every tap to onHotWordClick.
        hotWordAdapter?.setOnItemClick{
            onHotWordClick(it)
        }
        hotWordAdapter?.setItems(validHotWords)
        // Stored after setItems, so the next swap is compared against exactly what the adapter
        // shows.
        hotWords = validHotWords
    }

    /**
     * 热搜关键词点击事件
     * @param hotWordBean
     */
    private fun onHotWordClick(hotWordBean: HotWordBean) {
        // The word goes to the presenter first; the report follows, with is_mark carrying hotFlag
        // as text.
        mPresenter.notifyWordChanged(hotWordBean.hotWord, 2)
        val params: HashMap<String, String> = HashMap()
        params["hot_word"] = hotWordBean.hotWord
        params["is_mark"] = hotWordBean.hotFlag.toString()
        DataReportUtils.traceImmediateEvent("004|005|01|113", 1, params)
    }

    override fun onClick(v: View) {
        // Only the swap button is handled here; any other view passed in is ignored.
        if (v.id == R.id.hot_search_swap) {
            // Turns off load-more on the presenter, then asks it for a new set of hot words.
            mPresenter.setShowLoadMore(false)
                // 更新热搜
                mPresenter.loadHotWords()

            // 点击换一批上报参数
            DataReportUtils.traceImmediateEvent("004|006|01|113", 1, null)
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order. Placing this block
     * after all the null-initialised fields means the values set by initView are not overwritten.
     */
    init {
        initView(mView)
    }

    companion object {

        /**
         * Returns null for a null input. Otherwise it copies the launch and display fields, widens
         * playCount to Long, and always sets gameType to 0 and h5Url and gameps to null, whatever
         * the source holds.
         */
        fun toGameBean(hotGameBean: HotGameBean?): GameBean? {
            if (hotGameBean == null) {
                return null
            }
            val gameBean = GameBean()
            gameBean.id = hotGameBean.id
            gameBean.pkgName = hotGameBean.pkgName
            gameBean.gameName = hotGameBean.gameName
            gameBean.icon = hotGameBean.icon
            gameBean.gameVersion = hotGameBean.gameVersion
            gameBean.gameVersionCode = hotGameBean.gameVersionCode
            gameBean.downloadUrl = hotGameBean.downloadUrl
            gameBean.rpkCompressInfo = hotGameBean.rpkCompressInfo
            gameBean.rpkUrlType = hotGameBean.rpkUrlType
            gameBean.platformVersion = hotGameBean.platformVersion
            gameBean.screenOrient = hotGameBean.screenOrient
            gameBean.playCount = hotGameBean.playCount.toLong()
            gameBean.playCountDesc = hotGameBean.playCountDesc
            gameBean.newGame = hotGameBean.newGame
            gameBean.editorRecommend = hotGameBean.editorRecommend
            gameBean.typeId = hotGameBean.typeId
            gameBean.typeName = hotGameBean.typeName
            gameBean.gameType = 0
            gameBean.h5Url = null
            gameBean.gameps = null
            return gameBean
        }
    }
}

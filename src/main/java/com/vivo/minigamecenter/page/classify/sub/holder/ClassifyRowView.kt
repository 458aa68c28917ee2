/*
 * Renders one row of the classify game grid as equal-width columns and reports that row for
 * exposure tracking. Each constructor builds a HorizontalEqualDividerView with one
 * SingleColumnView per wide-grid span and adds it with side margins. bindData stores the row item,
 * which every later callback reads, and then fills or hides each column by index.
 * bindClickableViews registers the columns for clicks and installs the exposure provider, which
 * reads the row that bindData stored most recently.
 */
package com.vivo.minigamecenter.page.classify.sub.holder

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.vivo.game.util.DensityUtils2
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.utils.SpanCountUtils
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureRelativeLayout
import com.vivo.minigamecenter.top.widget.HorizontalEqualDividerView
import contracts.ListContainer
import contracts.JsonSource
import contracts.ExtraInfo
import app.grid.TypedItem
import app.exposure.ExposureJsonItem
import app.exposure.KeyClassifyItem
import gamelist.GameListItem
import app.util5.DeviceUtils

class ClassifyRowView : ExposureRelativeLayout {

    // 绑定的一整行数据
    private var mBoundData: GameListItem? = null
    lateinit var containerView: ViewGroup

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * In Kotlin this block runs after the super call and before each secondary constructor's body,
     * so the padding is cleared before initView adds the container.
     */
    init {
        setPadding(0, 0, 0, 0)
    }

    /**
     * The column count is read once, at construction. With a wide-grid span count of 4 the
     * container gets four columns, and a later change to the span count does not add or remove
     * any.
     */
    fun addColumns() {
        val spanCount = SpanCountUtils.getWideGridSpanCount(context)
        for (i in 1..spanCount) {
            containerView.addView(SingleColumnView(context))
        }
    }

    fun setupContainer() {
        containerView = HorizontalEqualDividerView(context)
        addColumns()
        addView(
            containerView,
            RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                leftMargin =
                    resources.getDimensionPixelOffset(R.dimen.classify_game_list_left_margin)
                rightMargin =
                    resources.getDimensionPixelOffset(R.dimen.classify_game_list_right_margin)
            }
        )
    }

    private fun initView() {
        setupContainer()
    }

    fun bindData(item: TypedItem?) {
        // The item must be a GameListItem or null, and any other type throws ClassCastException. A
        // null item leaves every column invisible.
        mBoundData = item as GameListItem?

        // 每一个子View 直接绑定数据
        for (i in 0 until containerView.childCount) {
            val game = mBoundData?.getGame(i)
            val child = containerView.getChildAt(i) as? SingleColumnView

            // A missing game hides its column with INVISIBLE rather than GONE, so the column keeps
            // its layout space. With 4 columns and 3 games, the last slot stays empty in place.
            if (game == null) {
                child?.visibility = View.INVISIBLE
                continue
            }

            child?.bind(game)
            child?.visibility = View.VISIBLE
        }
    }

    fun bindClickableViews(addClickableView: (View) -> Unit) {
        for (i in 0 until containerView.childCount) {
            val child = containerView.getChildAt(i) as? SingleColumnView ?: continue
            // The tag holds the column index, so a click callback can map the view back to
            // getGame(index) of the bound row.
            child.tag = i
            addClickableView.invoke(child)
        }

        // 曝光数据来源：当前行的游戏列表
        setDataProvider(object : ListContainer {
            override fun getContainer(): ViewGroup? = null

            override fun getTitle(position: Int): String? {
                if (mBoundData == null) return null
                return "${mBoundData}${mBoundData?.subtitle}${mBoundData?.tag}"
            }

            override fun getRowItems(rowIndex: Int): List<JsonSource> {
                val items = mutableListOf<JsonSource>()
                // Needs a bound row, because the non-null assertion throws while mBoundData is
                // null. The loop stops at the first missing game.
                val gameCount = mBoundData?.getGameCount()!!
                for (j in 0 until gameCount) {
                    val game = mBoundData?.getGame(j) ?: break
                    items.add(
                        ExposureJsonItem(
                            packageName = game.pkgName,
                            position = mBoundData?.let {
                                // Multiplies the row's spanCount by the current wide-grid span
                                // count and adds the column. With spanCount 2 and 4 columns the
                                // base is 8, so the third game (j = 2) reports "10".
                                it.spanCount * SpanCountUtils.getWideGridSpanCount(context) + j
                            }.toString(),
                            gameParams = game.gameps,
                            gameType = game.gameType.toString(),
                            charmId = game.charmId,
                            testStrategy = game.testStrategy
                        )
                    )
                }

                return items
            }

            override fun getExtras(): ExtraInfo = KeyClassifyItem(
                    labelName = mBoundData?.tag ?: "",
                    supportPlugin = mBoundData?.enabled,
                    labelPosition = mBoundData?.title,
                    topLabelName = mBoundData?.subtitle,
                )
        })

        // On fullscreen tablets the padding is cleared again. In landscape only, a 24dp right
        // margin is set on the RecyclerView layout params; if the parent is not a RecyclerView,
        // the cast yields null and nothing changes.
        if (DeviceUtils.isTabletFullscreen(context as? Activity)) {
            setPadding(0, 0, 0, 0)
            if (!DeviceUtils.isPortrait(context)) {
                val params = layoutParams as? RecyclerView.LayoutParams
                params?.rightMargin = DensityUtils2.dp2px(24f)
            }
        }
    }
}

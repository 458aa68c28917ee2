/*
 * Lays out welfare activity and gift-pack cards in a fixed-column grid and keeps its child views
 * in step with the data lists. setItems wraps the beans into WelfareItem values, and updateItems
 * then reuses, rebinds, replaces, appends or trims child views by position. onMeasure gives every
 * child the same column width and records each row's tallest height in rowHeights. With several
 * columns it remeasures each child to its row height, and onLayout places children from those
 * heights. The reported height is lastHeight if positive, otherwise the full grid or only the
 * first defaultVisibleRows rows.
 */
package com.vivo.minigamecenter.page.welfare.view.game.welfare

import app.grid.TypedItem
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.ActivityUtils2
import com.vivo.minigamecenter.core.util.DeviceUtils
import com.vivo.minigamecenter.page.welfare.bean.ActivityDetailBean
import com.vivo.minigamecenter.page.welfare.bean.GiftPackBean
import minigame.welfare.WelfareDetailDialog
import app.util5.DisplayHelper
import kotlin.math.max
import kotlin.math.min
import app.gamestart.GameStartHelper
import app.report.welfare.WelfareReport
import callback.ActionCallback

class WelfareGridLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {
    // 每行显示列数
    var columnCount: Int = 1
        set(value) {
            // Zero, negative or unchanged values are ignored, so the column width division in
            // onMeasure never divides by zero.
            if (value > 0 && value != field) {
                field = value
                requestLayout()
            }
        }
    // 默认显示3行
    var defaultVisibleRows: Int = Int.MAX_VALUE
        set(value) {
            // Only a positive change triggers relayout; this caps how many rows
            // computeVisibleRowsHeight sums when the grid is collapsed.
            if (value > 0 && value != field) {
                field = value
                requestLayout()
            }
        }
    // 保存每行高度（用于限制显示高度）
    private val rowHeights = mutableListOf<Int>()
    // 水平间距（默认8dp）
    var horizontalSpacing: Int = 0
        set(value) {
            // Negative spacing is rejected; zero is allowed.
            if (value >= 0 && value != field) {
                field = value
                requestLayout()
            }
        }
    // 垂直间距（默认8dp）
    var verticalSpacing: Int = 0
        set(value) {
            if (value >= 0 && value != field) {
                field = value
                requestLayout()
            }
        }
    /**
     * Height of all rows plus padding, taken from the latest onMeasure; it is readable outside but
     * written only there.
     */
    var totalHeight = 0
        private set // 外部只可读
    /**
     * Height of the first defaultVisibleRows rows plus padding, recomputed on each measure pass.
     */
    var visibleRowsHeight = 0
        private set
    /**
     * When positive, this replaces both totalHeight and visibleRowsHeight as the height reported
     * for non-EXACTLY height specs.
     */
    var lastHeight = 0
    init {
        // 初始化默认值
        columnCount = if (DeviceUtils.isPad() && !DeviceUtils.isFoldable() && !DeviceUtils.isFlip()) 2 else 1
        defaultVisibleRows = 3
        // These assignments go through the setters, so each one passes their checks and may call
        // requestLayout.
        horizontalSpacing = DisplayHelper.dipToPx(8f)
        verticalSpacing = DisplayHelper.dipToPx(8f)
    }

    /**
     * 设置数据并绑定到相应的View（增量更新）
     */
    fun setItems(
        activities: List<ActivityDetailBean>?,
        giftPacks: List<GiftPackBean>?,
        gameBean: GameBean?,
        isRecentPlayGame: Boolean,
        color:String?
    ) {
        // Activities come first, then gift packs, so grid positions follow this order; a null list
        // contributes nothing.
        val newDataItems = mutableListOf<WelfareItem>()
        activities?.forEach {
            newDataItems.add(WelfareItem.ActivityItem(it, gameBean, isRecentPlayGame))
        }
        giftPacks?.forEach {
            newDataItems.add(WelfareItem.GiftPackItem(it, gameBean, isRecentPlayGame,color))
        }
        updateItems(newDataItems) // 增量更新算法
    }

    /**
     * 计算默认可见行的总高度
     */
    private fun computeVisibleRowsHeight() {
        // Starts from vertical padding; spacing is added only between rows. Example: rows 100,
        // 120, 90, 80 with three visible rows and spacing 16 give 100 + 120 + 16 + 90 + 16 = 342
        // plus padding.
        visibleRowsHeight = paddingTop + paddingBottom
        // When fewer rows were measured than defaultVisibleRows, all of them are summed.
        val rowsToShow = min(this.defaultVisibleRows, rowHeights.size)
        for (i in 0 until rowsToShow) {
            visibleRowsHeight += rowHeights[i]
            if (i > 0) visibleRowsHeight += verticalSpacing
        }
    }

    /**
     * 创建对应类型的View
     */
    private fun createItemView(item: WelfareItem): View {
        return when (item) {
            is WelfareItem.ActivityItem -> {
                // New views get the same bindings that bindActivityView applies on reuse, so both
                // paths must change together.
                WelfareActivityView(context).apply {
                    bindData(item.data, item.gameBean)
                    onTitleViewClick = ActionCallback { showActivityDialog(item.data, item.gameBean, item.isRecentPlayGame) }
                    // The callback's argument is passed through as the report's last value; "2"
                    // marks a recent-play game, "1" any other.
                    onFastButtonClick = {
                        downloadGame(context, item.gameBean)
                        WelfareReport.reportPlayGameComponent(
                            item.gameBean?.pkgName, if (item.isRecentPlayGame) "2" else "1",
                            it
                        )
                    }
                }
            }
            is WelfareItem.GiftPackItem -> {
                GiftPackView(context).apply {
                    // bindAdapter runs before bindData, the same order used in bindGiftPackView.
                    bindAdapter(
                        item.color,
                        item.gameBean?.pkgName,
                        item.data.activityId,
                        item.data.activityType,
                        item.data.receiveType,
                    )
                    bindData(item.data)
                    onStartGameCallBack = {
                        downloadGame(context, item.gameBean)
                    }
                }
            }
        }
    }

    /**
     * 增量更新核心算法
     */
    fun updateItems(newDataItems: List<WelfareItem>) {
        // Children are matched to items by index only, so a reordered list rebinds every position.
        val oldChildCount = childCount
        val newChildCount = newDataItems.size

        // 1. 更新已有部分
        val minCount = minOf(oldChildCount, newChildCount)
        for (i in 0 until minCount) {
            val existingChild = getChildAt(i)
            val newItem = newDataItems[i]
            // This may replace the child at i, but childCount does not change, so the add and
            // remove steps below can still rely on oldChildCount.
            bindItemView(existingChild, newItem, i)
        }

        // 2. 新增部分
        if (newChildCount > oldChildCount) {
            for (i in oldChildCount until newChildCount) {
                val newItem = newDataItems[i]
                val newView = createItemView(newItem)
                addView(newView)
            }
        }

        // 3. 删除多余部分
        else if (newChildCount < oldChildCount) {
            // Removing from the end backwards keeps the remaining lower indices valid.
            for (i in oldChildCount - 1 downTo newChildCount) {
                removeViewAt(i)
            }
        }
    }

    /**
     * 根据数据更新现有View
     */
    private fun bindItemView(view: View, item: WelfareItem, index: Int) {
        when (item) {
            is WelfareItem.ActivityItem -> {
                // A view of the other card type at this index cannot be rebound and is swapped for
                // a fresh one.
                if (view is WelfareActivityView) {
                    bindActivityView(view, item.data, item.gameBean, item.isRecentPlayGame)
                } else {
                    // 类型不匹配，重新创建
                    replaceItemView(index, item)
                }
            }
            is WelfareItem.GiftPackItem -> {
                if (view is GiftPackView) {
                    bindGiftPackView(view, item.data, item.gameBean,item.color)
                } else {
                    replaceItemView(index, item)
                }
            }
        }
    }

    /**
     * 重新创建View替换当前位置
     */
    private fun replaceItemView(index: Int, item: WelfareItem) {
        // Removing and re-adding at the same index keeps the child order aligned with the data
        // list.
        removeViewAt(index)
        val newView = createItemView(item)
        addView(newView, index)
    }

    private fun bindActivityView(
        view: WelfareActivityView,
        dataItem: ActivityDetailBean,
        gameBean: GameBean?,
        isRecentPlayGame: Boolean,
    ) {
        view.bindData(dataItem, gameBean)
        // Listeners are reassigned on every bind so they capture the current beans, not those from
        // creation.
        view.onTitleViewClick = ActionCallback {
            showActivityDialog(dataItem, gameBean, isRecentPlayGame)
        }
        view.onFastButtonClick = {
            downloadGame(view.context, gameBean)
            WelfareReport.reportPlayGameComponent(
                gameBean?.pkgName, if (isRecentPlayGame) "2" else "1",
                it
            )
        }
    }

    private fun bindGiftPackView(
        view: GiftPackView,
        dataItem: GiftPackBean,
        gameBean: GameBean?,
        color:String?
    ) {
        view.bindAdapter(
            color,
            gameBean?.pkgName,
            dataItem.activityId,
            dataItem.activityType,
            dataItem.receiveType,
        )
        view.bindData(dataItem)

        view.onStartGameCallBack = {
            downloadGame(view.context, gameBean)
        }
    }

    /**
     * 弹出活动弹窗
     */
    private fun showActivityDialog(
        dataItem: ActivityDetailBean,
        gameBean: GameBean?,
        isRecentPlayGame: Boolean
    ) {
        val dialogActivity = ActivityUtils2.getActivity(context)
        WelfareDetailDialog(
            dialogActivity,
            gameBean?.pkgName ?: "",
            "1",
            gameBean?.gameName ?: ""
        ) {
            // The dialog's callback starts the same game as the cards do.
            downloadGame(context, gameBean)
        }.apply {
            showActivities(
                arrayListOf<TypedItem>().apply {
                    // The dialog shows only the clicked activity, paired with the game name.
                    add(welfare2.WelfareItem(dataItem, gameBean?.gameName))
                }
            )
        }

        // The report is sent on each title click, with the activity name as its last value.
        WelfareReport.reportPlayGameComponent(
            gameBean?.pkgName,
            if (isRecentPlayGame) "2" else "1",
            dataItem.activityName
        )
    }

    private fun downloadGame(context: Context, gameBean: GameBean?) {
        // Every game field is read null-safely, so a null gameBean passes nulls through to
        // GameStartHelper.
        GameStartHelper.startGame(
            context,
            gameBean?.pkgName,
            gameBean?.gameVersionCode,
            gameBean?.screenOrient,
            gameBean?.downloadUrl,
            gameBean?.rpkCompressInfo,
            gameBean?.rpkUrlType,
            "youxifuli",
            null,
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var currentTop = paddingTop
        var currentLeft = paddingLeft
        var currentRow = 0
        var currentColumn = 0

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // GONE children take no cell, so the next visible child fills this slot.
            if (child.visibility == View.GONE) continue

            // onMeasure gives each child exactly columnWidth, so this is the column's x position.
            // Example: paddingLeft 0, width 300, spacing 24, column 1 gives left 324.
            val left = currentLeft + currentColumn * (child.measuredWidth + horizontalSpacing)
            val top = currentTop
            val right = left + child.measuredWidth
            val bottom = top + child.measuredHeight

            child.layout(left, top, right, bottom)

            currentColumn++
            if (currentColumn >= columnCount) {
                currentColumn = 0
                currentRow++
                if (currentRow < rowHeights.size) {
                    // After a row fills, top moves down by that row's height plus spacing; once
                    // rowHeights runs out, top no longer advances.
                    currentTop += rowHeights[currentRow - 1] + verticalSpacing
                }
            }
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // 计算可用宽度（考虑padding和列间距）
        val availableWidth = widthSize - paddingLeft - paddingRight
        // Example: width 1000, padding 20 on each side, 2 columns, spacing 24 gives (960 - 24) / 2
        // = 468.
        val columnWidth = (availableWidth - (columnCount - 1) * horizontalSpacing) / columnCount

        // rowHeights is rebuilt on every measure pass, and onLayout and remeasureRows read it
        // afterwards.
        rowHeights.clear()
        var totalHeight = paddingTop + paddingBottom
        var currentRowHeight = 0
        val itemCount = childCount
        // rowCount counts every child, GONE ones included, and only decides between full and
        // limited height.
        val rowCount = kotlin.math.ceil(itemCount.toDouble() / columnCount).toInt()

        // 测量每个子视图
        for (i in 0 until itemCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue

            // 为每个子视图设置统一的宽度
            child.measure(
                MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )

            // 更新当前行高度
            currentRowHeight = max(currentRowHeight, child.measuredHeight)

            // 每列测量完成后，记录该行高度
            if ((i + 1) % columnCount == 0 || i == itemCount - 1) {
                // A row closes after every columnCount-th index or at the last child. Example: 5
                // children in 2 columns close rows at i = 1, 3 and 4, giving three rows.
                rowHeights.add(currentRowHeight)
                totalHeight += currentRowHeight
                // Spacing is added from the second row on, so n rows get n - 1 gaps.
                if (rowHeights.size > 1) totalHeight += verticalSpacing // 行间距
                currentRowHeight = 0
            }
        }

        // 重新测量所有子视图，确保所有应用在同一行上的宽度和高度一致
        if (columnCount > 1) {
            // With one column each row holds a single child that is already as tall as the row, so
            // remeasuring is skipped.
            remeasureRows(columnWidth)
        }

        this.totalHeight = totalHeight
        computeVisibleRowsHeight()
        // Example: with lastHeight 0 and defaultVisibleRows 3, five rows give visibleRowsHeight
        // and two rows give totalHeight.
        var tmpheight = if (lastHeight > 0) lastHeight else {
            if (
                defaultVisibleRows >= rowCount
            ) {
                totalHeight // 行数不超过默认可见行数，用实际高度
            } else {
                 visibleRowsHeight
            }
        }

        // An EXACTLY height spec always wins over the computed height; width takes the spec size
        // in every mode.
        setMeasuredDimension(
            widthSize,
            if (heightMode == MeasureSpec.EXACTLY) heightSize else tmpheight)
    }

    /**
     * 重新测量每行的子视图，确保行内所有子视图高度一致
     */
    private fun remeasureRows(columnWidth: Int) {
        var rowIndex = 0
        var columnCounter = 0

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue

            // 获取当前行的最大高度
            val rowHeight = if (rowIndex < rowHeights.size) rowHeights[rowIndex] else 0

            // 重新设置子视图的测量值，使其与同行其他视图保持一致
            child.measure(
                MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY)
            )

            // The counter advances only for visible children, as in onLayout, so GONE children
            // take no cell.
            columnCounter++
            if (columnCounter >= columnCount) {
                columnCounter = 0
                rowIndex++
            }
        }
    }

}

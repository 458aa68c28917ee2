/*
 * Computes per-item offsets for a RecyclerView according to its layout manager. For staggered and
 * standard grids it reads the span count, span size and span index. Full-span items get top and
 * bottom spacing plus inset. Other items split the top and bottom space by span position, so gaps
 * between spans match edgeSpacing. The right offset is dropped for items in the last group. Linear
 * layouts get fixed top, bottom and right offsets. setSpacing can replace all three values after
 * construction.
 */
package app.resources

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import kotlin.math.ceil

class ItemSpacingDecoration(
    spacing: Int,
    inset: Int,
) : RecyclerView.ItemDecoration(){
    private var spacing = 0
    private var edgeSpacing = 0
    private var inset = 0
    /**
     * Only consulted for full-span items.
     */
    var includeTopBottom = true
    /**
     * Only consulted for full-span items; regular items add a right offset whenever they are not
     * in the last group.
     */
    var includeEdgeRight = true

    init {
        // The single constructor spacing is used for both inner and edge spacing.
        setSpacing(spacing, spacing, inset)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Any exception here, such as a failed layout-params cast, is swallowed and leaves outRect
        // as it was.
        try {
            val childAdapterPosition = parent.getChildAdapterPosition(view)
            val itemCount = state.itemCount

            var spanCount = 1 // 总列数
            var position = 0 // 当前所属的列位置
            var spanSize = 1
            // Stays null for staggered grids, which then fall back to the arithmetic check; e.g. 7
            // items in 3 spans give 3 groups, so position 6 is last and 5 is not.
            var isLastGroup: Boolean? = null

            val layoutManager = parent.layoutManager
            // GridLayoutManager extends LinearLayoutManager, so the grid branch must come before
            // the linear one or grids would take the linear path.
            when (layoutManager) {
                is StaggeredGridLayoutManager -> {
                    spanCount = layoutManager.spanCount
                    val layoutParams = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams
                    layoutParams?.apply {
                        // A full-span staggered item is handled like a whole-row grid item.
                        if (isFullSpan) {
                            spanSize = spanCount
                        }
                        position = spanIndex
                    }
                }

                is GridLayoutManager -> {
                    spanCount = layoutManager.spanCount
                    spanSize = layoutManager.spanSizeLookup.getSpanSize(childAdapterPosition)
                    val lookup = layoutManager.spanSizeLookup
                    // Compares span groups directly, so uneven span sizes are still handled
                    // correctly.
                    isLastGroup = lookup.getSpanGroupIndex(childAdapterPosition, spanCount) ==
                        lookup.getSpanGroupIndex(itemCount - 1, spanCount)
                    val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
                    position = layoutParams.spanIndex
                }

                is LinearLayoutManager -> {
                    // Every linear item, including the last one, gets the same top, bottom and
                    // right offsets.
                    outRect.top = spacing
                    outRect.bottom = spacing
                    outRect.right = edgeSpacing
                    return
                }
            }

            // 判断是否为末尾列
            val isLastColumn = isLastGroup ?: isLastColumn(childAdapterPosition, itemCount, spanCount)

            // Items covering all spans take the whole-row path.
            if (spanSize == spanCount) {
                // 独占整行设置
                outRect.top = if (includeTopBottom) spacing + inset else 0
                outRect.bottom = if (includeTopBottom) spacing + inset else 0
                outRect.right = if (!isLastColumn && includeEdgeRight) edgeSpacing else 0
            } else {
                // 普通项目
                val totalSpacing = edgeSpacing * (spanCount + 1) + inset * 2
                val availableWidth = totalSpacing / spanCount
                // Example with edgeSpacing 10, inset 4 and 3 spans: totalSpacing is 48 and
                // availableWidth is 16. Tops come out as 14, 8 and 2 and bottoms as 2, 8 and 14,
                // so each adjacent gap is 10 and each outer edge is 14; integer division may drop
                // a remainder.
                val topMargin = edgeSpacing * (position + 1) - availableWidth * position + inset
                outRect.top = topMargin
                outRect.bottom = availableWidth - topMargin
                outRect.right = if (!isLastColumn) edgeSpacing else 0
            }
        } catch (e: Exception) {
        }
    }


    /**
     * 设置间距
     * @param spacing 内边距
     * @param edgeSpacing 外边距
     * @param inset 内边距
     */
    fun setSpacing(spacing: Int, edgeSpacing: Int, inset: Int) {
        // Only stores the values; offsets change when RecyclerView next queries this decoration,
        // for example after invalidateItemDecorations.
        this.edgeSpacing = edgeSpacing
        this.spacing = spacing
        this.inset = inset
    }

    /**
     * 判断是否为末尾列
     * @param itemPos 当前 item 的位置
     * @param itemCount item 的总数量
     * @param spanCount 竖屏总列数 , 横屏总行数
     */
    private fun isLastColumn(itemPos: Int, itemCount: Int, spanCount: Int): Boolean {
        // 计算总行数
        val totalRows = ceil(itemCount / spanCount.toDouble()).toInt()
        // 计算当前 item 所在的行数
        val currentRow = itemPos / spanCount
        // 如果当前 item 所在的行数不是最后一行,则不是最后一列
        return currentRow == totalRows - 1
    }

}

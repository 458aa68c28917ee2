/*
 * Reports whether a RecyclerView sits at its top or bottom edge. It uses LinearLayoutManager or
 * StaggeredGridLayoutManager positions, with view measurements for children that fill the list.
 * For the bottom check, findReboundScrollParent supplies the nearest enclosing
 * ReboundScrollLayout, whose on-screen bottom bounds the last item. For the top check,
 * getDecorInsetTop reads the first child's decoration inset by reflection.
 */
package app.ui2

import android.graphics.Rect
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.vivo.minigamecenter.widgets.recycler.support.ReboundScrollLayout

/**
 * RecyclerView滚动位置判断工具类
 * 用于检测RecyclerView是否滚动到顶部/底部，以及获取其父级ReboundScrollLayout
 */
object ScrollEdgeChecker {

    /**
     * 查找附着的ReboundScrollLayout父控件
     * @param view 需要查找父控件的View
     * @return 找到的ReboundScrollLayout实例，未找到返回null
     */
    fun findReboundScrollParent(view: View): ReboundScrollLayout? {
        // Walks up the ViewParent chain, so the nearest matching ancestor wins, not the outermost.
        var parent = view.parent
        while (parent != null) {
            if (parent is ReboundScrollLayout) {
                return parent
            }
            parent = parent.parent
        }
        return null
    }

    /**
     * 获取RecyclerView LayoutParams中的装饰区域顶部内边距
     * 通过反射访问隐藏字段b
     * @param layoutParams RecyclerView的LayoutParams对象
     * @return 顶部内边距值（px），反射失败返回0
     */
    fun getDecorInsetTop(layoutParams: RecyclerView.LayoutParams): Int {
        return try {
            val field = RecyclerView.LayoutParams::class.java.getDeclaredField("b")
            field.isAccessible = true
            val rect = field.get(layoutParams) as Rect
            rect.top
        } catch (e: Exception) {
            // Any reflection failure, including a null field value failing the Rect cast, yields
            // 0, so the top check then ignores decoration insets.
            e.printStackTrace()
            0
        }
    }

    /**
     * 判断RecyclerView是否滚动到底部（完整版）
     * 支持LinearLayoutManager和StaggeredGridLayoutManager
     * 包含对嵌套在ReboundScrollLayout中的特殊处理
     * @param recyclerView 待检测的RecyclerView
     * @return true-已滚动到底部；false-未滚动到底部
     */
    fun isScrolledToBottom(recyclerView: RecyclerView?): Boolean {
        if (recyclerView == null) return false
        val layoutManager: RecyclerView.LayoutManager = recyclerView.layoutManager ?: return false
        val itemCount = layoutManager.itemCount
        if (itemCount == 0) return false

        if (layoutManager is LinearLayoutManager) {
            // 获取最后一个子视图，检测是否能继续向下滚动
            val lastChild = recyclerView.getChildAt(recyclerView.childCount - 1)
            // A child at least as tall as the list leaves item positions uninformative, so only
            // the list's own ability to scroll down decides.
            return if (lastChild != null && lastChild.measuredHeight >= recyclerView.measuredHeight) {
                !ViewCompat.canScrollVertically(recyclerView, 1)
            } else {
                val lastPos = layoutManager.findLastCompletelyVisibleItemPosition()
                // NO_POSITION (-1) never equals itemCount - 1, so a list with no completely
                // visible item reports false here.
                if (lastPos == layoutManager.itemCount - 1) {
                    // 检测是否在RebounceScrollLayout中，若是则特殊处理
                    val rebounceScrollLayout = findReboundScrollParent(recyclerView) ?: return true
                    val lastVisibleView =
                        layoutManager.findViewByPosition(lastPos)
                            ?: return true
                    val rvLocation = IntArray(2)
                    lastVisibleView.getLocationOnScreen(rvLocation)
                    var viewBottom = rvLocation[1] + lastVisibleView.measuredHeight
                    val nestedLocation = IntArray(2)
                    rebounceScrollLayout.getLocationOnScreen(nestedLocation)
                    var nestedViewBottom = nestedLocation[1] + rebounceScrollLayout.measuredHeight
                    // Compares screen coordinates. For example, an item at y=900 with height 200
                    // ends at 1100, and a layout at y=0 with height 1200 ends at 1200, so the
                    // result is true.
                    viewBottom <= nestedViewBottom
                } else {
                    false
                }
            }
        } else if (layoutManager is StaggeredGridLayoutManager) {
            // 瀑布流布局检测：判断是否包含最后一个item的索引
            val lastPositions = layoutManager.findLastCompletelyVisibleItemPositions(null)
            val targetPosition = itemCount - 1
            // Passing null lets the manager allocate one entry per span, and a match in any span
            // counts as the bottom.
            for (p in lastPositions) {
                if (p == targetPosition) {
                    return true
                }
            }
            return false
        }
        // Layout managers of other types are never treated as scrolled to the bottom.
        return false
    }

    /**
     * 判断RecyclerView是否滚动到顶部（仅针对LinearLayoutManager）
     * 无LayoutManager或列表为空时视为已在顶部
     * @param recyclerView 待检测的RecyclerView
     * @return true-已滚动到顶部；false-未滚动到顶部
     */
    fun isScrolledToTop(recyclerView: RecyclerView?): Boolean {
        if (recyclerView == null) return false
        // Unlike the bottom check, a missing layout manager counts as being at the edge.
        val layoutManager: RecyclerView.LayoutManager = recyclerView.layoutManager ?: return true
        val itemCount = layoutManager.itemCount
        // 空列表视为已滚动到顶部
        if (itemCount == 0) {
            return true
        }
        if (layoutManager is LinearLayoutManager) {
            val topGap: Int
            if (recyclerView.childCount > 0) {
                val firstChild = recyclerView.getChildAt(0)
                // 首子项高度不小于RV高度时，检测是否能继续向上滚动
                if (firstChild != null && firstChild.measuredHeight >= recyclerView.measuredHeight) {
                    return !ViewCompat.canScrollVertically(recyclerView, -1)
                }
                val firstChildView = recyclerView.getChildAt(0)
                val layoutParams = firstChildView.layoutParams as RecyclerView.LayoutParams
                val margin = layoutParams.topMargin
                val top = getDecorInsetTop(layoutParams)
                // The gap is zero when the child sits flush under the padding. For example, top 40
                // minus margin 8, inset 12 and padding 20 gives 0.
                val translationY = firstChildView.top - margin - top - recyclerView.paddingTop
                topGap = translationY
            } else {
                topGap = 0
            }
            val lastPos = layoutManager.findFirstCompletelyVisibleItemPosition()
            // 到达顶部条件：第一个完全可见项索引<1 且 高度差为0
            if (lastPos < 1 && topGap == 0) {
                return true
            }
        }
        // Layout managers other than LinearLayoutManager always fall through to false.
        return false
    }
}

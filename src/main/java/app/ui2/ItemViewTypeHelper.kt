package app.ui2

import app.grid.TypedItem

/**
 * ItemViewType 工具类
 * 统一管理列表中不同位置对应的 ItemViewType 及 SpanSize 的配置逻辑
 */
object ItemViewTypeHelper {

    /**
     * 根据列表位置获取对应的 ItemViewType
     *
     * 位置规则：
     * * - 0号位：返回 1
     * * - 1 到 dataList.size：取 dataList[position - 1]
     * *   - 若元素为 null，返回 -1
     * *   - 若元素存在，返回 元素的 itemViewType
     * * - 其后：hasMmore 且为紧随数据的第一个位置时返回 2，否则返回 4
     *
     **/
    fun <T : TypedItem> getViewTypeForPosition(position: Int, dataList: List<T>, hasMmore: Boolean): Int {
        return when {
            // Position 0 is reserved, so data item i sits at position i + 1.
            position == 0 -> 1
            position <= dataList.size -> {
                // The safe call maps null elements to -1 instead of throwing.
                dataList[position - 1]?.itemViewType ?: -1
            }
            else -> {
                // Example with 5 items and hasMmore: position 6 gives 2 and position 7 gives 4.
                // Without hasMmore both give 4.
                if (hasMmore && position - dataList.size == 1) {
                    2
                } else {
                    4
                }
            }
        }
    }

    /**
     * 根据列表位置获取 GridLayoutManager 中的跨列数（SpanSize）
     *
     * 0号位：hasMore 时为1，否则为3；1号位：hasMore 时为3，否则为2；2号位：2；其余：3
     */
    fun getGridSpanSize(position: Int, hasMore: Boolean): Int {
        // The result depends only on position and hasMore, never on the data.
        return when (position) {
            0 -> if (hasMore) 1 else 3
            1 -> if (hasMore) 3 else 2
            2 -> 2
            else -> 3
        }
    }
    /**
     * 根据数据索引（列表中的位置，从0开始）获取对应的 ItemViewType
     *
     * 索引规则：
     * - 索引小于 dataList.size：根据数据列表中的元素判断
     *   - 若元素为 null，返回 -1
     *   - 若元素存在，返回 元素的 itemViewType
     * - 其他索引：hasMore 且索引等于 dataList.size 时返回 2，否则返回 4
     *
     * @param index   数据索引（从0开始）
     * @param dataList 数据列表
     * @param hasMore 是否可能有更多数据（加载中占位的位置是否应包含）
     */
    fun <T : TypedItem> getViewTypeForIndex(index: Int, dataList: List<T>, hasMore: Boolean): Int {
        return when {
            index < dataList.size -> {
                dataList[index]?.itemViewType ?: -1
            }
            else -> {
                // This is the same rule without the offset. Example with 5 items and hasMore:
                // index 5 gives 2 and index 6 gives 4.
                if (hasMore && index == dataList.size) {
                    2
                } else {
                    4
                }
            }
        }
    }
}

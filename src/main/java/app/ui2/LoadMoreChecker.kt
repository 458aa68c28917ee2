package app.ui2

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 上拉加载更多条件判断工具类
 * 封装列表滚动位置与数据量的双重验证逻辑，满足条件时触发加载更多
 */
object LoadMoreChecker {

    /**
     * 判断当前数据量是否满足加载更多的基本要求
     * @param listSize 列表数据总数
     * @return true - 数据量满足加载条件（不少于20）；false - 数据量不足
     */
    fun isEnoughItemsForLoadMore(listSize: Int): Boolean {
        // 10 × 2 = 20, so lists of 19 items or fewer never qualify.
        val minRequiredSize = 10L * 2L
        return listSize >= minRequiredSize
    }

    /**
     * 判断列表是否滚动到底部
     * @param recyclerView 列表组件
     * @param dy 需为0时才视为到达底部
     * @return true - 已滚动到底部；false - 未滚动到底部
     */
    fun isAtListBottom(recyclerView: RecyclerView, dy: Int): Boolean {
        // Only LinearLayoutManager and its subclasses are checked, and any other manager returns
        // false.
        return when (val layoutManager = recyclerView.layoutManager) {
            is LinearLayoutManager -> {
                val totalItemCount = layoutManager.itemCount
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                // 最后可见item为列表最后一项，且 dy 为0
                lastVisibleItemPosition >= totalItemCount - 1 && dy == 0
            }
            else -> false
        }
    }

}

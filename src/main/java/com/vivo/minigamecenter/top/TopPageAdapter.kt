/*
 * Feeds a ViewPager2 from a list of TopPageData, with each entry's TabInfo supplying the tab's id,
 * name, type, jump link, shadow and material. submitData diffs the old and new lists by tab id and
 * content, swaps in the new list and dispatches the changes. getItemId and containsItem both key
 * on the tab id, so FragmentStateAdapter keeps each fragment tied to its tab across reorders.
 * createFragment picks the fragment class from the tab type.
 */
package com.vivo.minigamecenter.top

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.home.ui.FragmentController
import app.registry.ServiceLocator
import com.vivo.minigamecenter.top.childpage.cachegame.CacheGameFragment
import com.vivo.minigamecenter.top.childpage.newgame.NewGameFragment
import com.vivo.minigamecenter.top.childpage.recommend.RecommendListFragment
import com.vivo.minigamecenter.top.data.TabInfo
import com.vivo.minigamecenter.top.data.TopPageData

class TopPageAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    private var pageData: List<TopPageData> = emptyList()

    /**
     * Returns 0 for an out-of-range position, which is also the stable item id used by getItemId.
     */
    fun getTabId(position: Int): Long {
        return getTabInfo2(position)?.id ?: 0
    }

    fun getTabName(position: Int) = getTabInfo2(position)?.name ?: ""

    fun getTabType(position: Int) = getTabInfo2(position)?.type

    /**
     * Matches the id against the tab id's string form first and falls back to the first tab of the
     * given type. For example, id "12" with no match and type 2 gives the index of the first
     * cached-games tab. Returns -1 when neither matches.
     */
    fun findTabPosition(id: String, type: Int?): Int {
        var index = pageData.indexOfFirst { it.tabInfo.id.toString() == id }
        if (index == -1) {
            if (type != null) {
                index = pageData.indexOfFirst { it.tabInfo.type == type }
            }
        }
        return index
    }

    fun getJumpLink(position: Int) = getTabInfo2(position)?.jumpLink ?: ""

    fun getTabShadow(position: Int): String = getTabInfo2(position)?.shadow ?: ""

    fun getTabInfo2(position: Int): TabInfo? = pageData.getOrNull(position)?.tabInfo

    fun getTabMaterial(position: Int): String = getTabInfo2(position)?.material ?: ""

    /**
     * Type 2 is the cached-games tab built in createFragment.
     */
    fun isCacheTab(position: Int): Boolean = getTabType(position) == 2

    fun isDataEmpty(): Boolean = pageData.isEmpty()

    /**
     * True only when both the shadow and the material strings are non-empty.
     */
    fun hasShadowAndMaterial(position: Int): Boolean {
        return if (getTabShadow(position).isEmpty()) false else getTabMaterial(position).isNotEmpty()
    }

    /**
     * The diff is computed against the old list before pageData is replaced. pageData must hold
     * the new list before dispatch, so that the callbacks reach an adapter that already reports
     * the new size.
     */
    fun submitData(newData: List<TopPageData>) {
        val diffCallback = TopPageDiffCallback(pageData, newData)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        pageData = newData
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return pageData.size
    }

    override fun getItemId(position: Int): Long {
        return getTabId(position)
    }

    /**
     * Must agree with getItemId, so that fragments whose tab id is gone can be dropped.
     */
    override fun containsItem(itemId: Long): Boolean {
        return pageData.any { it.tabInfo.id == itemId }
    }

    override fun createFragment(position: Int): Fragment {
        return when (val type = getTabType(position)) {
            // new games tab
            1 -> NewGameFragment.newInstance(
                id = getTabId(position),
                position = position,
                name = getTabName(position)
            )

            // cached games tab
            2 -> {
                CacheGameFragment.newInstance(
                    id = getTabId(position),
                    position = position,
                    name = getTabName(position)
                )
            }

            3 -> {
                // Fragment supplied by a registered service for the tab's jump link
                val clsService = ServiceLocator.get(FragmentController::class.java)
                // Falls back to a blank Fragment when no FragmentController is registered or none
                // matches the jump link.
                clsService?.findFragmentByTag(getJumpLink(position)) ?: Fragment()

            }
            else -> RecommendListFragment.newInstance(
                type = type,
                id = getTabId(position),
                position = position,
                name = getTabName(position)
            )
        }
    }

    class TopPageDiffCallback(
        private val oldList: List<TopPageData>,
        private val newList: List<TopPageData>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val old = oldList.getOrNull(oldItemPosition)
            val new = newList.getOrNull(newItemPosition)
            // Items are the same tab when their ids match, regardless of other fields.
            return old?.tabInfo?.id == new?.tabInfo?.id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val old = oldList.getOrNull(oldItemPosition)
            val new = newList.getOrNull(newItemPosition)
            // Relies on TopPageData's equals to decide whether a tab needs a rebind.
            return old == new
        }
    }
}

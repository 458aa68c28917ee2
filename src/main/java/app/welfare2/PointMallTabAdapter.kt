/*
 * Supplies a ViewPager2 with one page fragment per tab, where each page is identified by its
 * category id. submitTabs resets the weights list to zeros, diffs the old and new tab lists,
 * replaces the stored tabs and then dispatches the changes to the adapter. getItemId and
 * containsItem both match on category id, which lets the state adapter tie restored fragments to
 * tabs.
 */
package app.welfare2

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.vivo.minigamecenter.data.models.welfare.PointMallTab
import com.vivo.minigamecenter.page.welfare.PointMallFragment

class PointMallTabAdapter(
    fragment: Fragment
) : FragmentStateAdapter(fragment) {
    class PointMallTabDiffCallback(
        private val oldList: List<PointMallTab>,
        private val newList: List<PointMallTab>
    ) : 
        DiffUtil.Callback() {
        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].categoryId == newList[newItemPosition].categoryId
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }
    }

    private val tabs: MutableList<PointMallTab> = mutableListOf()
    val weights = mutableListOf<Float>()

    fun submitTabs(newData: List<PointMallTab>) {
        // Each new tab gets a weight of 0f, so weights stays the same length as the submitted
        // list.
        weights.clear()
        for (i in newData.indices) {
            weights.add(0f)
        }
        // The callback holds the live tabs list as its old list, so the diff must be computed
        // before tabs is cleared.
        val diffUtil = PointMallTabDiffCallback(tabs, newData)
        val result = DiffUtil.calculateDiff(diffUtil)
        tabs.clear()
        tabs.addAll(newData)
        result.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return tabs.size
    }

    override fun createFragment(position: Int): Fragment {
        // A position outside the list still yields a fragment, with a null category id and name.
        return tabs.getOrNull(position).let {
            PointMallFragment.newInstance(it?.categoryId, it?.categoryName, position)
        }
    }

    override fun getItemId(position: Int): Long {
        return tabs[position].categoryId
    }

    override fun containsItem(itemId: Long): Boolean {
        return tabs.any { it.categoryId == itemId }
    }

    /**
     * An index outside the list gives an empty name instead of throwing.
     */
    fun getCategoryName(i: Int): String {
        return tabs.getOrNull(i)?.categoryName ?: ""
    }
}

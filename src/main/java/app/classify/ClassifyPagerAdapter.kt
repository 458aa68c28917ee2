/*
 * Supplies the four pages of the classify pager: a ClassifyFragment at position 0 and RankFragment
 * instances built with different arguments at positions 1 to 3. positionForSort turns a sort
 * keyword into the index of the page that shows it, so both methods must change together.
 */
package app.classify

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator
import com.vivo.minigamecenter.page.classify.ClassifyFragment
import com.vivo.minigamecenter.page.leaderboard.rank.RankFragment

class ClassifyPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {
    companion object {
        private const val HOT = "hot"
        private const val NEW = "new"
        private const val TOP = "top"
    }

    /**
     * Must match the positions handled in createFragment. Any other position gets an empty Fragment.
     */
    override fun getItemCount(): Int {
        return 4
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> ClassifyFragment.newInstance()
            1 -> RankFragment.FACTORY.newInstance(1)
            2 -> RankFragment.FACTORY.newInstance(4)
            3 -> RankFragment.FACTORY.newInstance(2)
            else -> Fragment()
        }
    }

    fun h(): VCommonLayoutCoordinator? {
        return null
    }

    fun i(position: Int): View? {
        return null
    }

    /**
     * Maps a sort keyword to a page; for example "new" gives 3, which createFragment builds with
     * RankFragment argument 2. Null or unknown keywords fall back to page 0.
     */
    fun positionForSort(sortType: String?): Int {
        when (sortType) {
            HOT -> {
                return 1
            }

            NEW -> {
                return 3
            }

            TOP -> {
                return 2
            }

            else -> {
                return 0
            }
        }
    }

}

/*
 * Feeds the main ViewPager2 one fragment per MainPage, creating each by matching the page at a
 * position to its screen.
 */
package app.mainpage

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.vivo.minigamecenter.page.classify.FindGameFragment
import com.vivo.minigamecenter.page.highquality.HighQualityGamesFragment
import com.vivo.minigamecenter.page.mine.MineFragment
import com.vivo.minigamecenter.page.welfare.WelfareFragment
import com.vivo.minigamecenter.top.TopFragment

class MainPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    override fun getItemCount() = MainPage.count

    /**
     * The position doubles as a stable id. containsItem accepts exactly 0 until count, which
     * FragmentStateAdapter uses to decide whether a saved fragment still belongs.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun containsItem(itemId: Long) = itemId in 0 until MainPage.count

    override fun createFragment(position: Int): Fragment {
        // A position with no page falls back to a plain empty Fragment.
        return when(MainPage.getPage(position)) {
            MainPage.HomePage -> TopFragment()
            MainPage.ClassifyPage -> FindGameFragment()
            MainPage.HighQualityPage -> HighQualityGamesFragment()
            MainPage.WelfarePage -> WelfareFragment()
            MainPage.MinePage -> MineFragment()
            else -> Fragment()
        }
    }
}

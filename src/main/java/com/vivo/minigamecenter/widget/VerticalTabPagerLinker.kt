package com.vivo.minigamecenter.widget

import androidx.viewpager2.widget.ViewPager2

/**
 * Joins a VerticalTabLayout to a ViewPager2: link() makes one tab a page (configure builds each
 * tab's view), selecting a tab shows its page and a page change selects its tab. A new link on the
 * same tab layout replaces the one before it.
 */
class VerticalTabPagerLinker(
    private val tabLayout: VerticalTabLayout,
    private val viewPager: ViewPager2,
    private val configure: (VerticalTabLayout.Tab, Int) -> Unit
) {
    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            val tab = tabLayout.getTabAt(position)
            if (tab != null && tabLayout.selectedTab !== tab) tabLayout.selectTab(tab)
        }
    }

    private val tabListener = object : VerticalTabLayout.OnTabSelectedListener<VerticalTabLayout.Tab> {
        override fun onTabSelected(tab: VerticalTabLayout.Tab?, isReselect: Boolean) {
            val position = tab?.position ?: return
            if (viewPager.currentItem != position) viewPager.setCurrentItem(position, true)
        }

        override fun onTabUnselected(tab: VerticalTabLayout.Tab?) {}

        override fun onTabReselected(tab: VerticalTabLayout.Tab?) {}
    }

    fun link() {
        tabLayout.linker?.unlink()
        tabLayout.linker = this
        tabLayout.removeAllTabs()
        val count = viewPager.adapter?.itemCount ?: 0
        for (position in 0 until count) {
            val tab = tabLayout.newTab()
            configure(tab, position)
            tabLayout.addTab(tab)
        }
        if (count > 0) tabLayout.selectTab(tabLayout.getTabAt(viewPager.currentItem.coerceIn(0, count - 1)))
        viewPager.registerOnPageChangeCallback(pageCallback)
        tabLayout.addOnTabSelectedListener(tabListener)
    }

    fun unlink() {
        viewPager.unregisterOnPageChangeCallback(pageCallback)
        tabLayout.removeOnTabSelectedListener(tabListener)
        if (tabLayout.linker === this) tabLayout.linker = null
    }
}

/*
 * Hosts a two-page pager under a tab strip: a space-clean page and a data-usage page. On creation,
 * the query parameters of the launching URI are copied into the activity's own intent extras.
 * sourceType is then read from those extras for tab-click reporting. isBackMain is kept as a field
 * that onBackPressed consults later. The tab strip is linked to the pager so each page index takes
 * its title from a two-entry list, which matches the adapter's item count.
 */
package com.vivo.minigamecenter.page.monitor

import accessibility.refreshDescription
import accessibility.setNotImportant
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.d0_2
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.datausage.DataUsageFragment
import app.shortcut.ShortcutReporter
import app.ui.base.BackToMainHelper
import app.util5.DeviceUtils
import app.util5.WebCommonHelper
import com.torviria.widget.tabs.internal.VTabLayoutInternal
import com.torviria.widget.tabs.internal.b_2
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseActivity
import com.vivo.minigamecenter.core.util.ViewExposureUtils
import com.vivo.minigamecenter.core.utils.LayoutSizeUtils
import com.vivo.minigamecenter.page.monitor.spaceclean.SpaceCleanFragment
import ui.ViewUtils
import mygame.databinding.MyGameTabsBinding

class MonitorActivity : BaseActivity(), VTabLayoutInternal.p_2 {
    private lateinit var binding: MyGameTabsBinding
    private var sourceType: String? = null
    /**
     * Set only from the isBackMain query parameter; it stays false when the intent has no URI or
     * the URI lacks that parameter.
     */
    private var isBackMain = false

    companion object {
        /**
         * The header's nav click goes through onBackPressed, so the back-to-main check there also
         * runs for it.
         */
        fun navigateBack(activity: MonitorActivity) {
            activity.onBackPressed()
        }

        /**
         * Indexes list by the page position i, so the list needs an entry for every page the
         * adapter reports; with two titles and two pages, i is 0 or 1.
         */
        fun setTabText(activity:MonitorActivity,list : List<String>,tab:VTabLayoutInternal.r_2,i: Int){
            activity.binding.tabLayout.c4(tab, list[i], false)
        }
    }

    inner class MonitorPagerAdapter(fa: FragmentActivity) :
        FragmentStateAdapter(fa) {
        override fun getItemCount():Int {
            return 2
        }

        /**
         * Position 0 gives the space-clean page; any other position, which is 1 given the item
         * count of 2, gives the data-usage page.
         */
        override fun createFragment(position: Int): Fragment {
            return if (position == 0) {
                SpaceCleanFragment()
            } else {
                DataUsageFragment()
            }
        }
    }

    /**
     * Does nothing if there is no intent or no data URI. Each distinct parameter name is visited
     * once, and for a repeated name getQueryParameter yields the first value, so ?a=1&a=2 stores
     * "1" under a. isBackMain is read into the field instead of being copied; every other value is
     * written as a string extra onto this.intent.
     */
    private fun copyQueryParams(intent: Intent?) {
        if (intent == null) return

        val data = intent.data
        if (data == null) {
            return
        }

        var queryParameterNames = data.queryParameterNames

        for (s in queryParameterNames) {
            val value = data.getQueryParameter(s)

            if (TextUtils.equals(s, "isBackMain")) {
                isBackMain = data.getBooleanQueryParameter("isBackMain", false)
                continue
            }

            this.intent.putExtra(s, value)
        }
    }

    override fun onBackPressed() {
        // The default back handling runs first. The helper is then asked with isBackMain and the
        // current intent, and handleDeepLink is called only when it returns true.
        super.onBackPressed()
        val helper = BackToMainHelper
        if(helper.isNotMainLink(isBackMain,intent)){
            helper.handleDeepLink(this,intent)
        }
    }

    override fun w(tab: VTabLayoutInternal.r_2?) {
        // With a null tab, the safe call yields null and toString() gives the string "null", so a
        // report is still sent.
        ShortcutReporter
            .reportTabClick(sourceType,tab?.k().toString());
    }

    override fun H(tab: VTabLayoutInternal.r_2?) {
    }

    override fun o(tab: VTabLayoutInternal.r_2?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.mini_activity_monitor)

        binding.tabLayout.setBlurEnable(false);
        binding.setSelected(ViewUtils.isDarkMode(this))

        WebCommonHelper.setStatusBarStyle(this, true)
        WebCommonHelper.setStatusBarColor(this, Color.TRANSPARENT)

        binding.header.apply {
            showStatusBar()
            setTitle(R.string.mini_monitor_title)
            onNavClick = {
                navigateBack(this@MonitorActivity)
            }
        }
        // Must run before sourceType is read, so that a sourceType query parameter in the URI is
        // already an extra.
        copyQueryParams(intent)
        sourceType = intent?.getStringExtra("sourceType")

        // ViewPager2 holds its pages in an internal RecyclerView as its first child; the attach
        // and scroll-layout calls run only when that child is found.
        val firstChild = binding.viewPager.getChildAt(0)
        if (firstChild is RecyclerView) {
            val pagerSnapHelper = d0_2()
            pagerSnapHelper.attachToRecyclerView(firstChild)
            binding.scrollLayout.setVivoPagerSnapHelper(pagerSnapHelper)
            binding.scrollLayout.setDynamicDisallowInterceptEnable(false)
        }
        binding.tabLayout.addOnTabSelectedListener(this)
        binding.tabLayout.setTabMode(1);
        binding.tabLayout.setAnimationType(1);
        ViewCompat.replaceAccessibilityAction(
            binding.tabLayout, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
            "选中", null
        );
        // The adapter is set before the tab strip is linked to the pager below.
        binding.viewPager.adapter = MonitorPagerAdapter(this)
        var mTitleList = listOf("存储清理","流量监测")
        // Each tab position i receives mTitleList[i] through setTabText.
        b_2(
            binding.tabLayout,
            binding.viewPager,
            b_2.b_3 { tab, i -> setTabText(this,mTitleList,tab,i) }).a()
        setNotImportant(binding.viewPager)
        refreshDescription(binding.tabLayout)

        if (DeviceUtils.isTablet){
            val layoutParams: ConstraintLayout.LayoutParams =
                findViewById<View>(R.id.tab_layout).layoutParams as ConstraintLayout.LayoutParams
            // 调整左右边距
            layoutParams.leftMargin = LayoutSizeUtils.getIconPadding(this)
            // These margins are changed only on tablets; other devices keep the margins from the
            // layout.
            layoutParams.rightMargin = LayoutSizeUtils.getIconPadding(this)
        }
        binding.tabLayout.setIndicatorColor(ColorUtils.getColorFromResource(R.color.mini_widgets_primary_color));
        binding.tabLayout.setBackgroundColor(ColorUtils.getColorFromResource(R.color.mini_common_transparent));

        // Runs last, once the pager, tabs and their colours are configured.
        ViewExposureUtils.bindExposure(binding.scrollLayout)
    }
}

/*
 * Shows a detail page for one entry of the collection list. The title comes from the launching
 * intent's "title" extra. A spinner lists every PICTimeInterval; picking one asks the hosted
 * PICDetailFragment to reload for that interval's length in milliseconds. The fragment is always
 * found by its tag at the moment it is needed, so every callback tolerates its absence.
 */
package com.vivo.minigamecenter.page.mine.childpage.setting.pic

import android.os.Bundle
import android.view.View
import com.torviria.core.utils.VRomVersionUtils
import com.torviria.widget.spinner.VSpinner
import com.vivo.game.util.ResourceUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseActivity2
import com.vivo.minigamecenter.page.mine.childpage.setting.pic.model.PICTimeInterval
import com.vivo.minigamecenter.widgets.header.MiniHeaderView2
import util.CommonParams
import util.ResHelper

/**
 * Description: 个人信息收集清单详情页
 */
class PICDetailActivity : BaseActivity2() {

    /**
     * Read on first access in initViews. A null intent or a missing extra yields an empty title.
     */
    private val title by lazy {
        intent?.getStringExtra("title") ?: ""
    }

    override fun getLayoutId(): Int {
        return R.layout.mini_activity_pic_detail_setting
    }

    override fun isImmersive() = true

    override fun isSwipeBackEnabled() = false

    override fun initNavigationBar() {
        window.navigationBarColor = ResourceUtils.getColor(R.color.mini_game_setting_bg_color)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<View?>(R.id.cl_container)?.apply {
            // Uses the same ROM-version threshold as the list screen, so both pages share one
            // background scheme.
            if (VRomVersionUtils.getMergedRomVersion(this@PICDetailActivity) >= 15f) {
                setBackgroundColor(ResHelper.getColor(R.color.mini_game_setting_bg_color))
            } else {
                setBackgroundColor(ResHelper.getColor(R.color.mini_game_setting_bg_color_rom_14))
            }
        }
        findViewById<MiniHeaderView2?>(R.id.header_title)?.apply {
            applyDefaultStyle()
            setTitle(title)
            // A title tap turns on the recycler edge effect in the detail fragment, if one is
            // attached.
            setOnTitleClickListener {
                getPicDetailFragment()?.apply {
                    enableRecyclerEdgeEffect()
                }
            }
        }
        findViewById<VSpinner?>(R.id.time_select)?.run {
            // The items are built from PICTimeInterval.entries in declaration order. A spinner
            // position therefore indexes that same list in the listener below.
            z(PICTimeInterval.entries.map { it.displayName })
            setOnSpinnerItemSelectedListener { parent, view, position, id ->
                PICTimeInterval.entries.getOrNull(position)?.let {
                    getPicDetailFragment()
                        ?.apply {
                            // Passes the interval's duration in milliseconds. If the fragment is
                            // not yet attached, the lookup returns null and nothing loads.
                            loadPicsForInterval(it.milliseconds)
                        }
                }
            }
        }
        supportFragmentManager.beginTransaction()
            .r(R.id.fl_container, PICDetailFragment(), PIC_DETAIL_TAG)
            .h()
    }

    override fun initStatusBar() {
        CommonParams.run {
            setStatusBarTextColorV3(this@PICDetailActivity, true)
            setStatusBarBgRes(this@PICDetailActivity, 0)
        }
    }

    /**
     * Returns null before the transaction below has added the fragment, or if the tag holds a
     * fragment of another type.
     */
    fun getPicDetailFragment(): PICDetailFragment? {
        return supportFragmentManager.findFragmentByTag(PIC_DETAIL_TAG) as? PICDetailFragment
    }

    companion object {
        private const val PIC_DETAIL_TAG = "PIC_DETAIL_TAG"
    }
}

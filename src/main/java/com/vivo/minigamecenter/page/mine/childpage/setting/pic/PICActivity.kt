/*
 * Hosts the personal-information collection list screen. It sets up an immersive layout whose
 * background colour depends on the ROM version, adds a PICFragment under a fixed tag, and forwards
 * taps on the header title to that fragment. The base class drives the order in which the layout,
 * bars and views are set up.
 */
package com.vivo.minigamecenter.page.mine.childpage.setting.pic

import android.os.Bundle
import android.view.View
import com.torviria.core.utils.VRomVersionUtils
import com.vivo.game.util.ResourceUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseActivity2
import com.vivo.minigamecenter.widgets.header.MiniHeaderView2
import util.CommonParams
import util.ResHelper

/**
 * Description: 个人信息收集清单页面
 */
class PICActivity : BaseActivity2() {

    override fun getLayoutId(): Int {
        return R.layout.mini_activity_pic_setting
    }

    override fun isImmersive() = true

    override fun isSwipeBackEnabled() = false

    override fun initNavigationBar() {
        window.navigationBarColor = ResourceUtils.getColor(R.color.mini_game_setting_bg_color)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<View?>(R.id.cl_container)?.apply {
            // The merged ROM version is compared as a float. A value of 15.0 or above gets the
            // standard settings background, while 14.5, for example, gets the rom_14 colour.
            if (VRomVersionUtils.getMergedRomVersion(this@PICActivity) >= 15f) {
                setBackgroundColor(ResHelper.getColor(R.color.mini_game_setting_bg_color))
            } else {
                setBackgroundColor(ResHelper.getColor(R.color.mini_game_setting_bg_color_rom_14))
            }
        }
        findViewById<MiniHeaderView2?>(R.id.header_title)?.apply {
            applyDefaultStyle()
            setTitle("个人信息收集清单")
            // The fragment is looked up by tag when the tap happens rather than being held in a
            // field. If it is missing or has another type, the cast yields null and the tap does
            // nothing.
            setOnTitleClickListener {
                (supportFragmentManager.findFragmentByTag(PIC_TAG) as? PICFragment)?.apply {
                    notifyPreviousSpinnerCurrentIndex()
                }
            }
        }
        // The tag given here must match PIC_TAG, because the title listener above finds the
        // fragment by that tag.
        supportFragmentManager.beginTransaction()
            .r(R.id.fl_container, PICFragment(), PIC_TAG)
            .h()
    }

    override fun initStatusBar() {
        CommonParams.run {
            setStatusBarTextColorV3(this@PICActivity, true)
            setStatusBarBgRes(this@PICActivity, 0)
        }
    }

    companion object {
        private const val PIC_TAG = "PIC_TAG"
    }

}

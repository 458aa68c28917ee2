/*
 * Builds the message-management settings screen. BaseActivity2 loads the layout from getLayoutId
 * and then calls initViews. initViews picks a background colour by ROM version, moves the titled
 * header below the status bar and places a PushSettingFragment in the container. The status bar is
 * made transparent, so the header margin supplies the gap. An entry event is reported on every
 * resume, not only on first open.
 */
package com.vivo.minigamecenter.page.mine.childpage.setting

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.torviria.core.utils.VRomVersionUtils
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseActivity2
import com.vivo.minigamecenter.core.util.WindowModeUtils
import com.vivo.minigamecenter.widgets.header.MiniHeaderView2
import app.report.system.SysMessageReport
import app.util5.DisplayHelper
import app.util5.WebCommonHelper

class PushSettingActivity : BaseActivity2() {

    private var headerView: MiniHeaderView2? = null
    private var containerView: View? = null

    override fun getLayoutId() = R.layout.mini_activity_push_setting

    override fun onStatusBarReady() {
        window.navigationBarColor = ColorUtils.getColorFromResource(R.color.mini_game_setting_bg_color)
    }

    override fun isNavigationBarVisible() = false

    override fun initViews(savedInstanceState: Bundle?) {
        containerView = findViewById<View>(R.id.cl_container)?.apply {
            // A merged ROM version of 15.0 or higher uses the standard setting background; a lower
            // one, such as 14.5, uses the rom_14 colour resource.
            if (VRomVersionUtils.getMergedRomVersion(this@PushSettingActivity) >= 15.0f) {
                setBackgroundColor(DisplayHelper.getColorById(R.color.mini_game_setting_bg_color))
            } else {
                setBackgroundColor(DisplayHelper.getColorById(R.color.mini_game_setting_bg_color_rom_14))
            }
        }
        headerView = findViewById<MiniHeaderView2>(R.id.header_title)?.apply {
            setTitle("消息管理")
            // The top margin grows by the status bar height so the header clears the transparent
            // status bar, e.g. 0 + 24 px gives 24. In freeform window mode nothing is added.
            // Margins change only when the params are ConstraintLayout params.
            val params = layoutParams as? ConstraintLayout.LayoutParams
            params?.setMargins(
                (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
                ((layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) + (if (WindowModeUtils.isFreeformMode(this@PushSettingActivity)) 0 else getStatusBarHeight()),
                (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
                (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
            )
            layoutParams = params
        }
        val fragment = PushSettingFragment()
        // replace, not add, leaves the fl_container holding just this fragment. commit runs
        // asynchronously, so the fragment is not attached yet when initViews returns.
        supportFragmentManager.beginTransaction().replace(R.id.fl_container, fragment).commit()
    }

    override fun applyStatusBarStyle() {
        WebCommonHelper.setStatusBarStyle(this, true)
        WebCommonHelper.setStatusBarColor(this, Color.TRANSPARENT)
    }

    /**
     * Runs on every return to the foreground, so one visit can report the entry several times.
     */
    override fun onResume() {
        super.onResume()
        SysMessageReport.reportEntry()
    }

}

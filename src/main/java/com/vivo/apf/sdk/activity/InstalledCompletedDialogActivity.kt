/*
 * Shows a full-width dialog pinned to the bottom of the screen, built from intent extras, for a
 * game whose download or install has completed. gameType picks the state. State 3, also the
 * default, offers to install through GameViewClickManager and reports install start. State 4
 * offers to open the installed app through its launch intent. The start and close buttons both
 * finish the activity after acting.
 */
package com.vivo.apf.sdk.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.vivo.apf.sdk.ApfColorRes
import com.vivo.apf.sdk.ApfIdRes
import com.vivo.apf.sdk.ApfLayoutRes
import com.vivo.apf.sdk.ApfSdkStringRes
import com.vivo.apf.sdk.DrawableIds
import com.vivo.apf.sdk.pm.GameViewClickManager
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.base.BaseActivity
import com.vivo.minigamecenter.core.util.setClickAnim
import app.image4.ImageLoader
import analytics.GameEventReporter

class InstalledCompletedDialogActivity : BaseActivity() {
    private var titleView: TextView? = null
    private var gameIconView: ImageView? = null
    private var gameTitleView: TextView? = null
    private var startButton: TextView? = null
    private var closeButton: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ApfLayoutRes.apf_sdk_core_dialog_activity_layout)

        // The window attributes are changed after setContentView and written back, so the dialog
        // spans the full width, wraps its height and sits at the bottom.
        val window: Window = window
        val windowLp: WindowManager.LayoutParams = window.attributes
        windowLp.width = WindowManager.LayoutParams.MATCH_PARENT
        windowLp.height = WindowManager.LayoutParams.WRAP_CONTENT
        windowLp.gravity = Gravity.BOTTOM
        window.attributes = windowLp

        titleView = findViewById(ApfIdRes.tv_start_dialog_title)
        gameIconView = findViewById(ApfIdRes.iv_start_dialog_game_icon)
        gameTitleView = findViewById(ApfIdRes.tv_start_dialog_game_title)
        startButton = findViewById(ApfIdRes.tv_start_dialog_start)
        closeButton = findViewById(ApfIdRes.iv_close_button)
        startButton?.setClickAnim()
        closeButton?.setClickAnim()

        val intent: Intent = intent
        // Missing string extras become empty strings, so the GameBean and the image loader never
        // get null. gameType falls back to 3 when it is absent.
        val gameIcon = intent.getStringExtra("gameIcon") ?: ""
        val gameName = intent.getStringExtra("gameName") ?: ""
        val pkgName = intent.getStringExtra("pkgName") ?: ""
        val gameVersionCode = intent.getStringExtra("gameVersionCode") ?: ""
        val gameType = intent.getIntExtra("gameType", 3)
        // Any gameType other than 3 or 4 leaves the title and start button untouched and without a
        // click listener. The icon, name and close button are still set.
        when (gameType) {
            3 -> {
                // 已下载状态
                titleView?.setText(resources.getString(ApfSdkStringRes.apf_sdk_widgets_download_complete))
                startButton?.setText(resources.getString(ApfSdkStringRes.apf_sdk_widgets_start_game))
                startButton?.setTextColor(resources.getColor(ApfColorRes.mini_widgets_secondary_color))
                startButton?.setBackgroundResource(DrawableIds.apf_sdk_widgets_dialog_button_strong_bg)
                startButton?.setOnClickListener {
                    // 开始安装
                    val gameBean = GameBean().also {
                        it.icon = gameIcon; it.gameName = gameName; it.pkgName = pkgName; it.gameVersionCode = gameVersionCode
                    }
                    GameEventReporter.reportGameButtonSecondary(gameBean)
                    GameViewClickManager.handleDownloadClick(applicationContext, gameBean)
                    // 关闭当前页面
                    finish()
                }
                // 上报安装开始
                GameEventReporter.reportInstallStart(pkgName)
            }

            4 ->{
                // 已安装状态
                titleView?.setText(resources.getString(ApfSdkStringRes.apf_sdk_widgets_install_complete))
                startButton?.setText(resources.getString(ApfSdkStringRes.apf_sdk_widgets_start_game))
                startButton?.setTextColor(resources.getColor(ApfColorRes.mini_widgets_color_apk_game_status_download))
                startButton?.setBackgroundResource(DrawableIds.apf_sdk_widgets_dialog_button_game_center_bg)
                startButton?.setOnClickListener {
                    // 开始游戏
                    try {
                        // getLaunchIntentForPackage may return null, and then nothing starts.
                        // setFlags replaces all flags with FLAG_ACTIVITY_NEW_TASK. Any exception
                        // is printed, and the dialog still closes.
                        val intent = this@InstalledCompletedDialogActivity.packageManager
                            .getLaunchIntentForPackage(pkgName)
                        intent?.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent?.putExtra("fromPackage", "com.vivo.game")
                        intent?.let { startActivity(it) }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // 关闭当前页面
                    finish()
                }
            }
        }

        gameIconView?.let {
            // The default icon and the mask drawable are passed along with the URL, which may be
            // empty.
            ImageLoader.display(it, gameIcon, DrawableIds.apf_sdk_widgets_default_game_icon, DrawableIds.apf_sdk_widgets_mask_game_icon);
        }

        gameTitleView?.setText(gameName)
        // 关闭按钮处理
        closeButton?.setOnClickListener {
            // 直接关闭当前页面
            finish()
        }
    }
}

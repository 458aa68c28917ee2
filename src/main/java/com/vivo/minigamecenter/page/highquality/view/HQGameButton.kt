/*
 * A FrameLayout base class that inflates one layout holding two buttons and shows only one of
 * them. bind sends gameType 1 to the fast-play button and cancels any package watch. Any other
 * type goes to bindApk, which first sets the APK button from a cached status. It then collects a
 * package-status flow in its own scope until the next bind or cancelBind. Each emission is handed
 * to onPkgStateChanged, which updates the game bean, the shared status cache and the button on the
 * main thread. Subclasses finish setup in afterInflate.
 */
package com.vivo.minigamecenter.page.highquality.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.vivo.apf.sdk.pm.PackageStatusInfo
import com.vivo.apf.sdk.pm.PackageStatusManager
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.widgets.PluginStatusButton
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.DensityUtils
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.utils.GameUtils
import com.vivo.minigamecenter.widgets.FastPlayButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import com.torviria.core.utils.VResUtils
import status.AccountEventDispatcher
import ui.ViewUtils

abstract class HQGameButton : FrameLayout {
    var rpkButton: FastPlayButton? = null
    var apkButton: PluginStatusButton? = null

    /**
     * Scope of the current package-status collection; bindApk cancels it before replacing it, so
     * at most one collector per button is created through bindApk.
     */
    private var bindScope: CoroutineScope? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Divides the 12f base by the scale of LEVEL_4 or LEVEL_5, so a scale of 1.2 would give 10f;
     * every other density level keeps 12f.
     */
    private fun getTextSize(): Float {
        return if (DensityUtils.getDensityLevel() == DensityUtils.DensityLevel.LEVEL_4) {
            TEXT_SIZE_BASE / DensityUtils.DensityLevel.LEVEL_4.scale
        } else if (DensityUtils.getDensityLevel() == DensityUtils.DensityLevel.LEVEL_5) {
            TEXT_SIZE_BASE / DensityUtils.DensityLevel.LEVEL_5.scale
        } else {
            TEXT_SIZE_BASE
        }
    }

    fun bind(game: GameBean?) {
        if (game == null) return
        // Cancelling here stops an earlier APK collector from switching the buttons back after the
        // fast-play button is shown.
        if (game.gameType == 1) {
            cancelBind()
            showRpkButton()
        } else {
            bindApk(game)
        }
    }

    fun bindApk(gameBean: GameBean) {
        // Stops the collector from a previous bind, which may belong to another package when the
        // view is reused.
        bindScope?.cancel()

        val pkgName = gameBean.pkgName.orEmpty()
        // With no cached status, the APK button keeps whatever state it had until the flow emits.
        AccountEventDispatcher.getPackageStatus(pkgName)?.apply {
            updateButtonState(this, GameUtils.calcProgress(downloadData, status), gameBean)
        }

        apkButton?.visibility = View.VISIBLE
        rpkButton?.visibility = View.GONE
        apkButton?.let { ViewUtils.setVisibility(it, View.VISIBLE) }

        // No dispatcher is given, so collection runs on Dispatchers.Default. The scope is not tied
        // to the view's lifecycle.
        val scope = CoroutineScope(SupervisorJob()).also {
            bindScope = it
        }
        // Emissions for any other package name are dropped before they reach onPkgStateChanged.
        PackageStatusManager.observePackageStatus(pkgName)
            .filter { pkgName == it.pkgName }
            .onEach { onPkgStateChanged(it, gameBean) }
            .launchIn(scope)
    }

    fun showRpkButton() {
        rpkButton?.visibility = View.VISIBLE
        apkButton?.visibility = View.GONE
    }

    /**
     * Runs from every constructor. afterInflate therefore runs inside the base constructor, before
     * a subclass's own property initializers.
     */
    fun initView() {
        inflate(context, R.layout.mini_hq_game_button, this)
        rpkButton = findViewById(R.id.rpk_button)
        apkButton = findViewById(R.id.apk_button)
        val textSize = getTextSize()
        rpkButton?.setTextSize(textSize)
        apkButton?.setTextSize(textSize)
        afterInflate()
    }

    abstract fun afterInflate()

    /**
     * Progress is computed on the collecting thread, and only the bean, cache and view writes move
     * to the main thread.
     */
    suspend fun onPkgStateChanged(statusData: PackageStatusInfo, gameBean: GameBean): Unit? {
        val progress = GameUtils.calcProgress(statusData.downloadData, statusData.status)
        return withContext(Dispatchers.Main) {
            gameBean.downloadStatus = statusData.status
            AccountEventDispatcher.updatePackageStatus(gameBean.pkgName, statusData)
            updateButtonState(statusData, progress, gameBean)
        }
    }

    // Maps the package status code to the APK button state
    fun updateButtonState(statusData: PackageStatusInfo, progress: Float, gameData: GameBean): Unit? {
        // A status that matches no branch falls to else, which can leave the button unchanged.
        return when (statusData.status) {
            10, 30 -> {
                apkButton?.updateState(2, progress)
            }

            40 -> {
                apkButton?.updateState(1, progress)
            }

            50, 230 -> {
                apkButton?.updateState(4)
            }

            220 -> {
                apkButton?.updateState(6, progress)
            }

            500 -> {
                apkButton?.updateState(3)
                // Setting isInstalled makes a later unmatched non-zero status keep the button as
                // it is rather than reset it to 0.
                gameData.isInstalled = true
            }

            501 -> {
                apkButton?.updateState(3)
            }

            else -> {
                // Example: status 0 clears isInstalled, so with isNeedUpdate false the button gets
                // state 0.
                if (statusData.status == 0) {
                    gameData.isInstalled = false
                }
                if (!gameData.isInstalled && !gameData.isNeedUpdate) {
                    apkButton?.updateState(0)
                } else {
                    Unit
                }
            }
        }
    }

    fun setupFastPlayIcon() {
        val drawable: Drawable? =
            VResUtils.getDrawable(context, R.drawable.mini_widget_icon_fast_play)
        rpkButton?.setDrawableWidth(10F)
        rpkButton?.setDrawableHeight(11F)
        // The drawable goes in the right-hand slot, after its size has been set.
        rpkButton?.setCompoundDrawables(null, null, drawable, null)
    }

    /**
     * The APK button takes content padding, while the fast-play button takes ordinary view
     * padding.
     */
    fun setButtonPadding(left: Int, top: Int, right: Int, bottom: Int) {
        apkButton?.setContentPadding(left, top, right, bottom)
        rpkButton?.setPadding(left, top, right, bottom)
    }

    fun cancelBind() {
        bindScope?.cancel()
    }

    fun setFontLimit(limit: Int) {
        MiniGameFontUtils.applyFontLimit(context, rpkButton, limit)
        apkButton?.setFontLimit(limit)
    }

    fun setFontWeight(weight: Int) {
        rpkButton?.setMiniFontWeight(weight)
        apkButton?.setFontWeight(weight)
    }

    companion object {
        private const val TEXT_SIZE_BASE = 12f
    }
}

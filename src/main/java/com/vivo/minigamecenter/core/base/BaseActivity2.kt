/*
 * Template base activity whose onCreate runs a fixed sequence: initialize, blank title,
 * orientation, freeform status bar, setContentView with getLayoutId, freeform state capture,
 * optional status bar style, a navigation bar lifecycle observer, initViews and finally the source
 * parameters of the launch intent. Subclasses customize it through the open hooks, each of which
 * is consulted once during onCreate. Configuration and multi-window changes are passed to the same
 * ActivityRecreateHelper. Releases of key code 542 go to the first Action view in the content
 * tree, which is searched again on every release.
 */
package com.vivo.minigamecenter.core.base

import accessibility.initialize
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.util5.DeviceUtils
import app.util5.SessionState
import com.vivo.minigamecenter.core.util.ActivityRecreateHelper
import com.vivo.minigamecenter.core.util.NavigationBarLifecycleObserver
import com.vivo.minigamecenter.core.util.WindowModeUtils
import toolbar.Action

/**
 * 页面基类
 */
public abstract class BaseActivity2 : VResponsiveActivity() {
    private val tagName = this.javaClass.simpleName
    protected open fun getTagName(): String = tagName

    /**
     * This one instance receives updateFreeformState in onCreate and both later configuration and
     * multi-window callbacks.
     */
    private val resourceHelper: ActivityRecreateHelper = ActivityRecreateHelper()

    private fun findKeyHandlerRecursive(view: View): Action? {
        // Searches depth-first, parent before children; the first Action found wins and its own
        // children are not searched.
        if (view is Action) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val result = findKeyHandlerRecursive(view.getChildAt(i))
                if (result != null) return result
            }
        }
        return null
    }

    /**
     *  资源子类实现，获取内容视图资源id
     */
    @LayoutRes
    protected abstract fun getLayoutId(): Int


    /**
     * 子类实现，初始化视图
     */
    protected abstract fun initViews(savedInstanceState: Bundle?)

    /**
     * 资源子类实现，初始化状态栏染色、文字颜色等状态栏设置信息
     */
    protected open fun applyStatusBarStyle() {
        applyStatusBarColor()
    }

    //
    // 状态栏处理
    //
    /**
     * 资源子类按需，是否处理状态栏相关属性
     */
    protected open fun shouldApplyStatusBar() = true

    /**
     * 资源子类按需，是否处理导航栏可见/不可见情况
     * @return 是否可见，默认true
     */
    protected open fun isNavigationBarVisible() = true

    /**
     * 资源子类按需，状态栏就绪回调
     */
    protected open fun onStatusBarReady() {}

    /**
     * 子类返回 true 时不处理 WindowInsets
     */
    protected open fun isInsetsDisabled(): Boolean = false

    /**
     * 按设备类型设置屏幕方向：允许旋转或固定竖屏
     */
    protected fun applyOrientation() {
        // Foldables follow their fullscreen state and other devices rotate only when they are
        // tablets; all others are locked to portrait.
        val mustFullscreen = if (DeviceUtils.isFoldable()) DeviceUtils.isFoldableFullscreen(this) else DeviceUtils.isTablet
        requestedOrientation = if (mustFullscreen) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    protected fun applyLightStatusBar(color: Int) {
        try {
            val window = this.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Replaces all earlier system UI flags; the light-status-bar flag requests dark status
            // icons.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            window.statusBarColor = color
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    protected fun applyDarkStatusBar(color: Int) {
        try {
            val window = this.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Content is drawn under the status bar, and applyWindowInsets below pads it back by
            // the top inset unless isInsetsDisabled returns true.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LOW_PROFILE
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            window.statusBarColor = color
        } catch (e: Exception) {
            e.printStackTrace()
        }
        applyWindowInsets()
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
    }

    protected fun applyStatusBarColor() {
        if (WindowModeUtils.isFreeformMode(this)) return

        // -0x1 is opaque white 0xFFFFFFFF from API 23; older releases get opaque gray 0xFF888888.
        // Freeform windows are skipped.
        val color = if (Build.VERSION.SDK_INT >= 23) -0x1 else -0x777778
        applyLightStatusBar(color)
    }

    protected fun applyDefaultStatusBar() {
        // From API 23 this color has zero alpha, so the bar is transparent.
        val color = if (Build.VERSION.SDK_INT >= 23) 0x000000 else -0x777778
        applyDarkStatusBar(color)
    }

    protected fun getStatusBarHeight(): Int {
        // Looks up the framework dimension by name; a missing resource gives id 0 and the method
        // returns 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_UP && event.keyCode == 542) {
            val rootView = window.decorView.findViewById<View>(android.R.id.content) as ViewGroup
            // Not cached, so a handler added or replaced after earlier presses is still found; the
            // release is consumed even when no handler exists.
            val keyHandlerView = findKeyHandlerRecursive(rootView)
            keyHandlerView?.perform()
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        resourceHelper.recreateIfChanged(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialize(this)
        // 删除 APP Label title
        setTitle(" ")
        // 1. 设置固定横竖屏
        applyOrientation()
        // Freeform windows get the transparent bar and the inset listener before the layout is
        // set.
        if (WindowModeUtils.isFreeformMode(this)) {
            applyDefaultStatusBar()
        }

        // The layout is set before the helper, the status bar hooks and initViews run, so all of
        // them work on the inflated view tree.
        setContentView(getLayoutId())
        resourceHelper.updateFreeformState(this)
        if (shouldApplyStatusBar()) {
            applyStatusBarStyle()
        }
        // The observer receives the visibility choice once, at creation, together with
        // onStatusBarReady as its callback.
        lifecycle.addObserver(
            NavigationBarLifecycleObserver(
                isNavigationBarVisible(),
                ::onStatusBarReady
            )
        )

        initViews(savedInstanceState)

        // Read last, after the subclass has initialized its views.
        handleIntentSource(intent)
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration?) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        // Called on every multi-window change, whether the window enters or leaves that mode.
        resourceHelper.recreateIfNotSupported(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntentSource(intent)
    }

    protected fun applyWindowInsets() {
        if (isInsetsDisabled()) {
            return
        }
        findViewById<View>(android.R.id.content).fitsSystemWindows = true
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById<View>(
                android.R.id.content
            )
        ) { view: View, insets: WindowInsetsCompat ->
            view.setPadding(0, insets.systemWindowInsetTop, 0, 0)
            // Only the top inset becomes padding, the background is opaque white, and the insets
            // are returned as received.
            view.setBackgroundColor(-0x1)
            insets
        }
    }

    // 读取 intent 中的 source 参数
    protected fun handleIntentSource(intent: Intent?) {
        if (intent == null || intent.data == null) return
        try {
            val intentUri: Uri = intent.data!!
            // Values are written only while SessionState reports not enabled, and the flag is
            // cleared either way. Missing parameters become empty strings, and exceptions are
            // swallowed.
            if (!SessionState.getEnabled()) {
                SessionState.setText1(if (intentUri.getQueryParameter("sourcePkg") != null) intentUri.getQueryParameter("sourcePkg") else "")
                SessionState.setText2(if (intentUri.getQueryParameter("sourceType") != null) intentUri.getQueryParameter("sourceType") else "")
            }
            SessionState.setEnabled(false)
        } catch (_: Exception) {
        }
    }

    companion object
}

/*
 * Base activity that, on creation, calls initialize, blanks the title, sets orientation by device
 * type, styles the status bar in freeform mode and copies launch source parameters into
 * SessionState. The source handling runs again for each new intent through onNewIntent. A release
 * of key code 542 goes to the first Action view found in the content tree, which is cached after
 * the first successful search. The status bar helpers overwrite systemUiVisibility entirely, and
 * the dark variant also installs a top-inset padding listener.
 */
package com.vivo.minigamecenter.core.base

import accessibility.initialize
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.util5.DeviceUtils
import app.util5.SessionState
import com.vivo.minigamecenter.core.util.WindowModeUtils
import toolbar.Action
import com.vivo.ic.VLog

public abstract class BaseActivity : VResponsiveActivity() {

    protected open fun isInsetsDisabled(): Boolean = false

    /**
     * Stays null while no Action view is found, so the tree is searched again on each matching key
     * release.
     */
    private var keyHandlerView: Action? = null

    private val tagName = this.javaClass.simpleName
    protected open fun getTagName(): String {
        return tagName
    }

    private fun handleIntentSource(intent: Intent?) {
        if (intent == null || intent.data == null) return
        try {
            val intentUri: Uri = intent.data!!
            Log.d("00243|068", "" + SessionState.getEnabled())
            // Source values are copied only while SessionState reports not enabled, and the flag
            // is cleared either way. A missing query parameter is stored as an empty string, and
            // any exception is swallowed.
            if (!SessionState.getEnabled()) {
                SessionState.setText1(if (intentUri.getQueryParameter("sourcePkg") != null) intentUri.getQueryParameter("sourcePkg") else "")
                SessionState.setText2(if (intentUri.getQueryParameter("sourceType") != null) intentUri.getQueryParameter("sourceType") else "")
            }
            SessionState.setEnabled(false)
        } catch (_: Exception) {
        }
    }

    private fun applyOrientation() {
        // Foldables follow their fullscreen state and other devices rotate only if they are
        // tablets; the rest are locked to portrait.
        val mustFullscreen = if (DeviceUtils.isFoldable()) DeviceUtils.isFoldableFullscreen(this) else DeviceUtils.isTablet
        requestedOrientation = if (mustFullscreen) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    private fun applyLightStatusBar(color: Int) {
        try {
            val window = this.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Assigning rather than or-ing drops any earlier system UI flags; the light-status-bar
            // flag requests dark status icons.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            window.statusBarColor = color
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun applyDarkStatusBar(color: Int) {
        try {
            val window = this.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Content is laid out beneath the status bar here, and applyWindowInsets below pads it
            // back down by the top inset.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LOW_PROFILE
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            window.statusBarColor = color
        } catch (e: Exception) {
            e.printStackTrace()
        }
        applyWindowInsets()
    }

    private fun applyDefaultStatusBar() {
        // From API 23 the color has zero alpha, so the bar is transparent; older releases get
        // opaque gray 0xFF888888.
        val color = if (Build.VERSION.SDK_INT >= 23) 0x000000 else -0x777778
        applyDarkStatusBar(color)
    }

    fun applyStatusBarColor() {
        if (WindowModeUtils.isFreeformMode(this)) return

        // -0x1 is opaque white 0xFFFFFFFF. Freeform windows return early and keep their current
        // bar.
        val color = if (Build.VERSION.SDK_INT >= 23) -0x1 else -0x777778
        applyLightStatusBar(color)
    }

    private fun findKeyHandler(view: View): Action? {
        // Searches depth-first, parent before children, and returns the first Action found; a view
        // that is both an Action and a ViewGroup is returned without searching its children.
        if (view is Action) return view
        if (view is ViewGroup) {
            val viewGroup = view
            for (i in 0 until viewGroup.getChildCount()) {
                val childView = viewGroup.getChildAt(i)
                val childResult = findKeyHandler(childView)
                if (childResult != null) {
                    return childResult
                }
            }
        }
        return null
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only the release is consumed, and it returns true even when no handler exists; the
        // matching press still reaches super.
        if (event.action == KeyEvent.ACTION_UP && event.keyCode == 542) {
            val rootView = window.decorView.findViewById<View>(android.R.id.content) as ViewGroup
            if (keyHandlerView == null) {
                keyHandlerView = findKeyHandler(rootView)
            }
            keyHandlerView?.perform()
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
    }

    private fun applyWindowInsets() {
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
            // Left, right and bottom padding are reset to 0, and the insets are returned as
            // received, so children still see them.
            view.setBackgroundColor(-0x1)
            insets
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialize(this)
        setTitle(" ")
        applyOrientation()

        // Freeform windows get the transparent bar, which also installs the inset listener.
        if (WindowModeUtils.isFreeformMode(this)) {
            applyDefaultStatusBar()
        }

        handleIntentSource(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntentSource(intent)
    }

    public fun getBundleSize(bundle: Bundle): Long {
        val parcel = Parcel.obtain()
        // The result is the byte count written to the parcel. It stays 0 when writing fails, and
        // the parcel is recycled on every path.
        var size = 0L
        try {
            parcel.writeBundle(bundle)
            size = parcel.dataSize().toLong()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            parcel.recycle()
        }
        VLog.d(getTagName(), "getBundleSize $size")
        return size
    }

    companion object

}

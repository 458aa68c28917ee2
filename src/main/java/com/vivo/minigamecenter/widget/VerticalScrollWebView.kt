/*
 * Wraps the project's web view so it scrolls only vertically and reports scroll changes to
 * registered listeners. Each onScrollChanged is forwarded to a ScrollDispatcher. The dispatcher is
 * emptied when the view leaves the window, so listeners must be added again after a reattach. init
 * extends the user agent and turns off caching, and the navigation-bar hook skips immersive mode
 * in two device states.
 */
package com.vivo.minigamecenter.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebSettings
import app.resources.OnScrollChangeListener
import app.resources.ScrollDispatcher
import app.resources.ScrollListenerRegistrar
import app.util5.WebCommonHelper
import com.vivo.ic.webview.CommonWebView
import com.vivo.minigamecenter.core.util.NavigationBarUtils
import com.torviria.core.utils.VNavigationBarUtils

open class VerticalScrollWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
): CommonWebView(context, attrs, defStyle), ScrollListenerRegistrar {
    private val scrollListeners = ScrollDispatcher()

    override fun addOnScrollChangedListener(listener: app.resources.OnScrollChangeListener?) {
        scrollListeners.addListener(listener)
    }

    override fun init(context: Context) {
        super.init(context)
        // The helper's agent string goes before the platform's existing one, separated by a space.
        val ua = WebCommonHelper.buildUserAgent() + " " + settings.userAgentString
        settings.userAgentString = ua
        // LOAD_NO_CACHE makes each load go to the network rather than the HTTP cache.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scrollListeners.clearListeners()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollListeners.dispatchScrollChange(this, l, t, oldl, oldt)
    }

    /**
     * 限制左右滚动
     */
    override fun overScrollBy(
        deltaX: Int,
        deltaY: Int,
        scrollX: Int,
        scrollY: Int,
        scrollRangeX: Int,
        scrollRangeY: Int,
        maxOverScrollX: Int,
        maxOverScrollY: Int,
        isTouchEvent: Boolean
    ): Boolean {
        // Horizontal delta, position and range are passed as 0 so horizontal drag and overscroll
        // have no effect, while the vertical values go through unchanged.
        return super.overScrollBy(
            0,
            deltaY,
            0,
            scrollY,
            0,
            scrollRangeY,
            maxOverScrollX,
            maxOverScrollY,
            isTouchEvent
        )
    }

    /**
     * Any requested horizontal movement is dropped; scrollBy(30, 10) moves only 10 px down.
     */
    override fun scrollBy(x: Int, y: Int) {
        super.scrollBy(0, y)
    }

    override fun scrollTo(x: Int, y: Int) {
        super.scrollTo(0, y)
    }

    /**
     * Keeps the navigation bar when gesture navigation is on or the launcher task bar is shown;
     * only otherwise does the base class apply immersive mode.
     */
    override fun setNavigationBarImmersiveMode() {
        /* 手势模式下不去掉导航栏 */
        if (NavigationBarUtils.isGestureNavigationOn(context)) return
        /* 同意任务栏功能 */
        if (VNavigationBarUtils.getLauncherTaskBarShow(context)) return
        super.setNavigationBarImmersiveMode()
    }
}

/*
 * Runs the smart window as an overlay: a frame view added to the window manager whose content
 * holds fragments managed by a FakeActivity's fragment controller. Showing places the frame
 * through SmartWinController, attaches it and dispatches start and resume; dismissing pauses and
 * detaches it while the pages stay. Closing either clears every page, hides the frame, or moves
 * the content to SmartWinFullPageActivity. Each state change goes through moveTo, which notifies
 * the registered listeners, and most entry points record the ActionFrom that getActionFrom
 * reports.
 */
package com.vivo.game.smartwindow

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.vivo.game.smartwindow.data.SmartWinTraceUtils
import com.vivo.game.smartwindow.fake.FakeActivity
import com.vivo.game.smartwindow.widget.SmartWinFrameView
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.moduleservice.smartwin.ISmartWinService
import com.vivo.minigamecenter.core.moduleservice.smartwin.ISmartWinService.ActionFrom
import com.vivo.minigamecenter.core.moduleservice.smartwin.ISmartWinService.CloseType
import com.vivo.minigamecenter.core.moduleservice.smartwin.ISmartWinService.WinState
import com.vivo.minigamecenter.core.moduleservice.smartwin.SmartWinListener
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The smart window: a frame added to the window manager over other apps, whose content shows
 * fragments hosted by a FakeActivity. Found through ModuleServiceManager (META-INF/services).
 */
class SmartWinServiceImpl : ISmartWinService {
    /**
     * Copy-on-write, so a listener may add or remove listeners from inside onWinStateChanged
     * without disturbing the loop that is notifying it.
     */
    private val listeners = CopyOnWriteArrayList<SmartWinListener>()
    /**
     * Replaced as a whole by restoreState and read by getOrigin and getSavedState.
     */
    private var savedState = Bundle()
    /**
     * Last recorded cause of a show, close or page change; starts as CLOSE and is overwritten by
     * each entry point that takes a fromWhere.
     */
    private var actionFrom = ActionFrom.CLOSE

    /**
     * Looked up from the application context on each access rather than cached.
     */
    val windowManager: WindowManager
        get() = getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val controller = SmartWinController(this)
    /**
     * Renamed on the JVM because the explicit getFrameView() below would otherwise clash with this
     * property's generated getter.
     */
    @get:JvmName("frameViewOf")
    val frameView: SmartWinFrameView by lazy { SmartWinFrameView(this, getContext()) }
    val fakeActivity: FakeActivity by lazy {
        // Activity-created is dispatched at once, so the pages reach the created state before
        // showSmartWin dispatches start and resume.
        FakeActivity(getContext(), this).also { it.fragmentController.dispatchActivityCreated() }
    }
    var isPortrait = true
    var fullPageActivityRef: WeakReference<SmartWinFullPageActivity>? = null

    /**
     * Renamed for the same reason as frameView, here to avoid a clash with getWinState().
     */
    @get:JvmName("winStateOf")
    var winState = WinState.CLOSE
        private set

    fun getFrameView(): SmartWinFrameView = frameView

    override fun addFragment(
        clazz: Class<out Fragment>,
        args: Bundle?,
        tag: String?,
        addToBackStack: Boolean,
        tintBackgroundRect: Rect?,
        isTransparentBg: Boolean,
        runDefaultAnimation: Boolean,
        fromWhere: ActionFrom
    ) {
        // A page added while the window is hidden, closed or full page shows the window first, so
        // addFragment alone can open it.
        if (winState != WinState.SHOWING) {
            showSmartWin(tintBackgroundRect, isTransparentBg, runDefaultAnimation, fromWhere)
        }
        actionFrom = fromWhere
        val fm = fakeActivity.supportFragmentManager
        // Every page goes into the FakeActivity's content container, stacking on top of earlier
        // pages rather than replacing them.
        val transaction = fm.beginTransaction().add(android.R.id.content, clazz, args, tag)
        // The first page is the window's root: backing out of it closes the window.
        if (addToBackStack && fm.fragments.isNotEmpty()) {
            transaction.addToBackStack(tag)
        }
        // Committed now so fm.fragments and the back stack count are current when this returns: a
        // first page and then a second with addToBackStack leave one entry, so one finishTop pops
        // the second and the next closes the window.
        transaction.commitNowAllowingStateLoss()
        SmartWinTraceUtils.onPageAdded()
    }

    override fun showSmartWin(tintBackgroundRect: Rect?, isTransparentBg: Boolean, runDefaultAnimation: Boolean, fromWhere: ActionFrom) {
        actionFrom = fromWhere
        // Placed only when coming from CLOSE or when given a rect, so hiding and reshowing keeps
        // the position and size the user moved or resized to.
        if (winState == WinState.CLOSE || tintBackgroundRect != null) {
            controller.place(tintBackgroundRect)
        }
        // The state changes before attaching, so listeners hear SHOWING even when the frame is
        // already attached.
        moveTo(WinState.SHOWING)
        // Attaches and resumes once; a second show while attached only repeats the state
        // notification.
        if (!frameView.isAttachedToWindow) {
            windowManager.addView(frameView, controller.layoutParams)
            fakeActivity.fragmentController.dispatchStart()
            fakeActivity.fragmentController.dispatchResume()
        }
    }

    override fun closeSmartWin(type: CloseType, fromWhere: ActionFrom, intent: Intent?): Boolean {
        actionFrom = fromWhere
        if (type == CloseType.CLOSE) {
            val fm = fakeActivity.supportFragmentManager
            // Popping inclusively with a null name clears the whole back stack in one step.
            fm.popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
            // Removes what popping leaves, such as the root page that addFragment never puts on
            // the back stack.
            fm.fragments.forEach { fm.beginTransaction().remove(it).commitNowAllowingStateLoss() }
        }
        // Every close type pauses and detaches the frame; only CLOSE has emptied the pages before
        // this.
        dismissView(fromWhere)
        when (type) {
            CloseType.CLOSE -> {
                // A full-page activity still showing the content is finished together with the
                // pages.
                fullPageActivityRef?.get()?.finish()
                fullPageActivityRef = null
                moveTo(WinState.CLOSE)
                SmartWinTraceUtils.onWinClose()
            }
            CloseType.HIDE -> moveTo(WinState.HIDE)
            CloseType.TO_FULL_PAGE -> {
                moveTo(WinState.FULL_PAGE)
                // NEW_TASK is needed because the start goes through the application context, not
                // an activity.
                val fullPage = Intent(getContext(), SmartWinFullPageActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (intent == null) {
                    getContext().startActivity(fullPage)
                } else {
                    // The full-page activity starts first and the target above it, so backing out
                    // of the target lands on the window's pages.
                    getContext().startActivities(arrayOf(fullPage, intent))
                }
            }
        }
        // Every path answers true.
        return true
    }

    /** Takes the frame off the screen; the pages stay (paused). */
    fun dismissView(fromWhere: ActionFrom) {
        actionFrom = fromWhere
        fakeActivity.fragmentController.dispatchPause()
        if (frameView.isAttachedToWindow) {
            windowManager.removeViewImmediate(frameView)
        }
    }

    override fun getWinState(): WinState? = winState

    override fun getContext(): Context = BaseApplication.getContext()

    override fun getFragment(): Fragment? = fakeActivity.supportFragmentManager.fragments.firstOrNull()

    override fun getTopFragment(): Fragment? = fakeActivity.supportFragmentManager.fragments.lastOrNull()

    override fun getActionFrom(): ActionFrom = actionFrom

    override fun dismiss() {
        closeSmartWin(CloseType.CLOSE, ActionFrom.CLOSE)
    }

    override fun showDialog(dialog: Dialog) {
        dialog.show()
    }

    /** True for a context of a page inside the window while the window is open. */
    override fun isSmartWinAvailable(context: Context?): Boolean {
        var c = context
        // Unwraps context wrappers until a FakeActivity or a non-wrapper is reached, so a wrapped
        // context around a window page still counts.
        while (c is ContextWrapper && c !is FakeActivity) {
            c = c.baseContext
        }
        // HIDE and FULL_PAGE also count as open here; only CLOSE makes this false.
        return c is FakeActivity && winState != WinState.CLOSE
    }

    override fun getOrigin(): String = savedState.getString("pkgName", "")

    override fun addWinListener(listener: SmartWinListener) {
        listeners.add(listener)
    }

    override fun removeWinListener(listener: SmartWinListener) {
        listeners.remove(listener)
    }

    override fun getSavedState(): Bundle = savedState

    /**
     * The bundle is kept as given and also handed to SmartWinUtils, so getSavedState returns this
     * same object.
     */
    override fun restoreState(bundle: Bundle) {
        savedState = bundle
        SmartWinUtils.restoreState(bundle)
    }

    override fun isAttached(): Boolean = frameView.isAttachedToWindow

    /**
     * Orientation is recomputed before the controller resizes the frame, and the pages hear the
     * change last.
     */
    override fun onConfigurationChanged(configuration: Configuration) {
        SmartWinUtils.updateRotationAndCutout()
        controller.updateOrientation(SmartWinUtils.isPortrait)
        fakeActivity.fragmentController.dispatchConfigurationChanged(configuration)
    }

    /**
     * Page code gets the FakeActivity as its context only while isSmartWinAvailable holds;
     * otherwise null.
     */
    override fun wrapContext(context: Context): Context? = if (isSmartWinAvailable(context)) fakeActivity else null

    /** Goes back one page, closing the window from its first page. */
    override fun finishTop(fromWhere: ActionFrom) {
        val fm = fakeActivity.supportFragmentManager
        // With back stack entries a pop goes back one page; with none only the root is left, so
        // the whole window closes.
        if (fm.backStackEntryCount > 0) {
            actionFrom = fromWhere
            fm.popBackStackImmediate()
        } else {
            closeSmartWin(CloseType.CLOSE, fromWhere)
        }
    }

    override fun canCloseFrom(fromWhere: ActionFrom): Boolean {
        // Only a showing window handles this; a hidden, full-page or closed window answers false
        // and nothing changes.
        if (winState != WinState.SHOWING) return false
        finishTop(fromWhere)
        return true
    }

    /** The enter animation has ended: the window is really shown. */
    fun notifyCallbacksShown() {
        // Repeats the current state to every listener without changing it, unlike moveTo.
        listeners.forEach { it.onWinStateChanged(winState) }
    }

    /** A page's window attributes (keep screen on, soft input) apply to the frame. */
    fun setWindowFlags(params: WindowManager.LayoutParams?) {
        params ?: return
        val keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        // Copies only the keep-screen-on bit: a page with it set turns it on for the frame, a page
        // without it turns it off, and other frame flags such as NOT_TOUCH_MODAL stay as they are.
        controller.layoutParams.flags = (controller.layoutParams.flags and keepOn.inv()) or (params.flags and keepOn)
        controller.layoutParams.softInputMode = params.softInputMode
        if (isAttached()) {
            windowManager.updateViewLayout(frameView, controller.layoutParams)
        }
    }

    /** A page asking for dark status bar icons has a light top: the frame's title bar follows it. */
    fun setSystemUiVisibility2(visibility: Int) {
        // The infix and binds tighter than !=, so this tests the masked bit: a page setting
        // LIGHT_STATUS_BAR gives isWindowDark true.
        frameView.statusBar.updateStyle(isWindowDark = visibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)
    }

    /** Removes the fragment whose view this is (a popup's container that was emptied). */
    fun removeFragmentView(view: View) {
        val fm = fakeActivity.supportFragmentManager
        fm.fragments.firstOrNull { it.view === view }?.let {
            // Committed asynchronously, unlike the other removals here, so the fragment stays
            // listed until the transaction runs.
            fm.beginTransaction().remove(it).commitAllowingStateLoss()
        }
    }

    private fun moveTo(state: WinState) {
        // Set before notifying, so listeners that call getWinState see the new state.
        winState = state
        listeners.forEach { it.onWinStateChanged(state) }
    }
}

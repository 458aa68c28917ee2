/*
 * Builds an Activity object by direct construction instead of through the system. It wires that
 * object to a SmartWinServiceImpl so code written for an activity can run inside the smart window.
 * The constructor fills in what a system launch would: the base context, the application field and
 * fragment controller by reflection, a theme, a back callback, a permission delegate, onCreate and
 * the CREATED lifecycle state, in that order. Window, window manager, view lookup, finishing,
 * orientation and activity starts are redirected to winManager and its frame view. Destroyed and
 * finishing states come from the window state.
 */
package com.vivo.game.smartwindow.fake

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.window.OnBackInvokedDispatcher

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.fragment.app.FragmentController
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry

import com.vivo.minigamecenter.core.base.BaseApplication as AppContextProvider
import com.vivo.game.smartwindow.SmartWinBaseActivity
import com.vivo.game.smartwindow.SmartWinBridgeActivity
import com.vivo.game.smartwindow.SmartWinFullPageActivity
import com.vivo.game.smartwindow.SmartWinServiceImpl
import com.vivo.minigamecenter.core.moduleservice.smartwin.ISmartWinService
import com.vivo.minigamecenter.core.util.DeviceUtils

import fakewindow.FakeWindow
import fakewindow.FakeWindowManager

import permission.PermissionHelper

import org.joor.Reflect as ReflectHelper

import res.CommonParams

import ui.ActivityInitHelper

import com.vivo.ic.VLog

class FakeActivity(
    private val hostContext: Context,
    private val winManager: SmartWinServiceImpl
) : SmartWinBaseActivity(), OnBackPressedDispatcherOwner {
    /**
     * Created on first getWindow call and reused after that.
     */
    private var fakeWindow: Window? = null
    /**
     * Taken from the activity's own fragment field so fragments attach to this object.
     */
    lateinit var fragmentController: FragmentController
    private var fakeWindowManager: WindowManager? = null
    /**
     * True only while a runInAction block runs, which makes isFinishing report true during it.
     */
    private var inAction = false
    /**
     * -1 means nothing has been requested. Because setRequestedOrientation skips equal values,
     * resetRequestedOrientation lets the next request go through even if it repeats the old one.
     */
    private var requestedOrientation: Int = -1
    /**
     * Cloned from the host inflater and bound to this activity, so inflated views get this object
     * as their context; getSystemService hands it out.
     */
    private val layoutInflater: LayoutInflater

    init {
        // Must come first: the theme, the inflater and the system service lookups below all depend
        // on a base context.
        attachBaseContext(hostContext)
        try {
            // The system normally sets this during attach. On failure it is only logged and
            // construction continues.
            ReflectHelper.on(this).set("mApplication", hostContext.applicationContext)
        } catch (th: Throwable) {
            VLog.e("FakeActivity", "failed to set FakeActivity 'mApplication' field value!", th)
        }
        ActivityInitHelper.init(this, 5, true)
        this.layoutInflater = LayoutInflater.from(hostContext).cloneInContext(this)

        try {
            // A theme failure is swallowed, leaving the host context's theme.
            setTheme(CommonParams.fake_activity_theme)
        } catch (th: Throwable) {
            // no ops
        }

        try {
            fragmentController = ReflectHelper.on(this).get("mFragments") as FragmentController
        } catch (th: Throwable) {
            VLog.e("FakeActivity", "failed to get fragmentController from activity!", th)
        }

        // The controller is attached and moved to created before onCreate, so fragments added from
        // onCreate have a host state to join.
        fragmentController.attachHost(null)
        fragmentController.dispatchCreate()

        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back presses routed through the dispatcher close the top page of the smart
                // window.
                winManager.finishTop()
            }
        })

        // The setter is static, so this delegate stays in place for every later permission
        // request. It returns false when the smart window is not available for the activity, and
        // the request is left to the normal path. Otherwise it sends the permissions and request
        // code to SmartWinBridgeActivity in a new task.
        PermissionHelper.setRequestDelegate(object : PermissionHelper.RequestDelegate {
            override fun requestPermissions(activity: Activity, strings: Array<String>, i: Int): Boolean {
                if (!winManager.isSmartWinAvailable(activity)) return false
                val context = AppContextProvider.getContext()
                val intent = Intent(
                    hostContext,
                    SmartWinBridgeActivity::class.java
                )
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("PARAM_ACTION", 1)
                intent.putExtra("PARAM_REQUEST_CODE", i)
                intent.putExtra("PARAM_REQUEST_PERMISSION", strings)
                context.startActivity(intent)
                return true
            }
        })

        try {
            // Passing null means no saved state. Exceptions are swallowed so the lifecycle and
            // design width setup below still run.
            onCreate(null)
        } catch (th: Throwable) {
            // no ops
        }
        onFakeCreated()
        DeviceUtils.setDesignWidthDp(360)
        DeviceUtils.setDesignWidthPx(1080)
        // Gives getIntent a non-null value for code that reads it.
        setIntent(Intent())
    }

    /** The system's create steps never run for this activity: its lifecycle is moved to CREATED here. */
    private fun onFakeCreated() {
        (lifecycle as LifecycleRegistry).handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    override fun onWindowAttributesChanged(params: WindowManager.LayoutParams?) {
        super.onWindowAttributesChanged(params)
        // Each attribute change is forwarded to the smart window after the base handling.
        winManager.setWindowFlags(params)
    }

    fun runInAction(action: () -> Unit) {
        inAction = true
        try {
            action()
        } finally {
            // Reset in finally so a throwing action does not leave the activity reported as
            // finishing.
            inAction = false
        }
    }

    fun resetRequestedOrientation() {
        requestedOrientation = -1
    }

    override fun <T : View?> findViewById(id: Int): T {
        // Looks up ids in the smart window's container view rather than in a window decor.
        return winManager.frameView.containerView.findViewById(id)
    }

    override fun finish() {
        // Closes the top page of the smart window rather than ending an activity.
        winManager.finishTop()
    }

    override fun getApplicationContext(): Context {
        return hostContext.applicationContext
    }

    override fun getBaseContext(): Context {
        return hostContext
    }

    override fun getOnBackInvokedDispatcher(): OnBackInvokedDispatcher {
        return window.onBackInvokedDispatcher
    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        // 抑制，不保存
    }

    override fun getRequestedOrientation(): Int {
        return requestedOrientation
    }

    override fun getSystemService(name: String): Any? {
        // windowManager resolves to getWindowManager below, so callers get the FakeWindowManager.
        if (Context.WINDOW_SERVICE == name) return windowManager
        if (Context.LAYOUT_INFLATER_SERVICE == name) return layoutInflater
        return hostContext.getSystemService(name)
    }

    override fun getWindow(): Window {
        var wi = fakeWindow
        if (wi == null) {
            wi = FakeWindow(this, winManager)
            // Sets this activity as the window callback so window events come back to it.
            wi.setCallback(this)
            fakeWindow = wi
        }
        return wi
    }

    override fun getWindowManager(): WindowManager {
        var w = fakeWindowManager
        if (w == null) {
            w = FakeWindowManager(winManager)
            fakeWindowManager = w
        }
        return w
    }

    override fun isDestroyed(): Boolean {
        // Destroyed is tied only to the window reaching CLOSE.
        return winManager.winState == ISmartWinService.WinState.CLOSE
    }

    override fun isFinishing(): Boolean {
        return inAction || winManager.winState == ISmartWinService.WinState.CLOSE
    }

    override fun isInMultiWindowMode(): Boolean {
        return false
    }

    override fun isInPictureInPictureMode(): Boolean {
        return false
    }

    /**
     * The four overrides below report fixed values: task root, not in multi-window, not in
     * picture-in-picture, and a UI context.
     */
    override fun isTaskRoot(): Boolean {
        return true
    }

    override fun isUiContext(): Boolean {
        return true
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Asks the window whether it may close for a back action.
        winManager.canCloseFrom(ISmartWinService.ActionFrom.BACK)
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        if (this.requestedOrientation == requestedOrientation) return
        this.requestedOrientation = requestedOrientation
        // Only the four landscape constants count as landscape. SENSOR, UNSPECIFIED and all others
        // count as portrait, so SCREEN_ORIENTATION_SENSOR_LANDSCAPE gives false and
        // SCREEN_ORIENTATION_SENSOR gives true.
        val isPortrait =
            !(requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE)

        winManager.controller.updateOrientation(isPortrait)
        winManager.isPortrait = isPortrait
        // The full page activity gets PORTRAIT in place of UNSPECIFIED. Any other value is passed
        // through unchanged, after the controller and winManager have been updated.
        val orientation = if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else requestedOrientation
        val fullPageWeakRef = winManager.fullPageActivityRef
        if (fullPageWeakRef != null) {
            val fullPageActivity: SmartWinFullPageActivity? = fullPageWeakRef.get()
            if (fullPageActivity != null) {
                fullPageActivity.setRequestedOrientation(orientation)
            }
        }
        winManager.frameView.clearFocus()
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        // Outside full-page mode the start is handed to the window callback as a user-added page
        // and nothing is launched here.
        if (winManager.winState != ISmartWinService.WinState.FULL_PAGE) {
            winManager.getCallback()?.onStartActivity(this, intent, requestCode, options, ISmartWinService.ActionFrom.ADD_BY_USER)
            return
        }

        // In full-page mode the real full-page activity launches it, so results return there.
        // Nothing happens if that activity is gone.
        val fullPageWeakRef = winManager.fullPageActivityRef
        if (fullPageWeakRef != null) {
            val fullPageActivity: SmartWinFullPageActivity? = fullPageWeakRef.get()
            if (fullPageActivity != null) {
                fullPageActivity.startActivityForResult(intent, requestCode, options)
            }
        }
    }

    override fun startIntentSenderForResult(
        intent: IntentSender,
        requestCode: Int,
        fillInIntent: Intent?,
        flagsMask: Int,
        flagsValues: Int,
        extraFlags: Int,
        options: Bundle?
    ) {
        super.startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options)
    }

    override fun unregisterReceiver(receiver: BroadcastReceiver) {
        // Context throws when the receiver was not registered; here that is logged and ignored.
        try {
            super.unregisterReceiver(receiver)
        } catch (th: Throwable) {
            VLog.e("FakeActivity", "unregisterReceiver failed!", th)
        }
    }

    companion object
}

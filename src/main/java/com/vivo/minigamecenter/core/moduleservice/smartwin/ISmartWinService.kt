/*
 * Defines the contract for a module service that runs a small window hosting fragments, which can
 * be shown, hidden, taken to full page or closed. Each call is tagged with an ActionFrom source.
 * The companion resolves the implementation through ModuleServiceManager on first use and caches
 * it. Its helpers fall back to defaults when no implementation is registered. The companion also
 * holds a single process-wide DeeplinkResolver, which the default getCallback returns.
 */
package com.vivo.minigamecenter.core.moduleservice.smartwin

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import service.IModuleService
import service.ModuleServiceManager

interface ISmartWinService : IModuleService {


    fun addFragment(
        clazz: Class<out Fragment>,
        args: Bundle? = null,
        tag: String? = null,
        addToBackStack: Boolean = true,
        tintBackgroundRect: Rect? = null,
        isTransparentBg: Boolean = false,
        runDefaultAnimation: Boolean = true,
        fromWhere: ActionFrom
    )

    fun showSmartWin(
        tintBackgroundRect: Rect? = null,
        isTransparentBg: Boolean = false,
        runDefaultAnimation: Boolean = true,
        fromWhere: ActionFrom
    )

    fun closeSmartWin(type: CloseType, fromWhere: ActionFrom, intent: Intent? = null): Boolean

    fun getWinState(): WinState?

    fun getContext(): Context

    fun getFragment(): Fragment?

    fun getTopFragment(): Fragment?

    fun getActionFrom(): ActionFrom

    fun dismiss()

    fun showDialog(dialog: Dialog)

    fun isSmartWinAvailable(context: Context?): Boolean

    fun getOrigin(): String

    fun addWinListener(listener: SmartWinListener)

    fun removeWinListener(listener: SmartWinListener)

    /**
     * Unless overridden, every implementation returns the same resolver, the one last passed to
     * the companion's setCallback.
     */
    fun getCallback(): DeeplinkResolver? {
        return Companion.getCallback()
    }

    fun getSavedState(): Bundle?

    fun restoreState(bundle: Bundle)

    fun isAttached(): Boolean

    fun onConfigurationChanged(configuration: Configuration)

    fun wrapContext(context: Context): Context?

    fun finishTop(fromWhere: ActionFrom = ActionFrom.BACK)

    fun canCloseFrom(fromWhere: ActionFrom): Boolean

    /**
     * 用于区分操作来源
     */
    @Keep
    enum class ActionFrom {
        BACK,
        BACK_FROM_REMOTE,
        CLOSE,
        CLOSE_FROM_REMOTE,
        FULL_PAGE,
        FULL_PAGE_FROM_REMOTE,
        ADD_BY_USER,
        ADD_BY_REMOTE,
        SHOW_FROM_HIDE,
        SHOW_FROM_HIDE_BY_REMOTE,
        HIDE_BY_USER,
        SHOW_FROM_FULL_BY_REMOTE,
        CLOSE_FROM_BTN,
        SHOW_FROM_REUSE_BY_REMOTE
    }

    /**
     * Passed to closeSmartWin to choose whether the window closes, hides or goes to full page.
     */
    enum class CloseType {
        CLOSE,
        TO_FULL_PAGE,
        HIDE
    }

    /**
     * Returned by getWinState; isWindowVisible counts only SHOWING and FULL_PAGE as visible.
     */
    enum class WinState {
        CLOSE,
        SHOWING,
        FULL_PAGE,
        HIDE
    }

    companion object {

        /**
         * A single shared slot with no locking. Each setCallback replaces it, and passing null
         * clears it.
         */
        private var callback: DeeplinkResolver? = null

        /**
         * The lazy delegate runs loadService at most once and caches the result, even a null one.
         * A service that is registered after the first access is therefore never picked up.
         */
        private val serviceHolder = lazy { loadService() }

        private fun loadService(): ISmartWinService? {
            return ModuleServiceManager.getService(ISmartWinService::class.java)
        }

        val service: ISmartWinService?
            get() = serviceHolder.value

        fun getServiceOrNull(): ISmartWinService? {
            return service
        }

        fun wrapContext(context: Context): Context {
            // Returns the given context unchanged when no service exists or the service's
            // wrapContext returns null.
            return getServiceOrNull()?.wrapContext(context) ?: context
        }

        fun getCallback(): DeeplinkResolver? {
            return callback
        }

        fun setCallback(callback: DeeplinkResolver?) {
            ISmartWinService.callback = callback
        }

        fun isInSmartWin(context: Context?): Boolean {
            // Returns false when no service is registered, so callers need no null check.
            return service?.isSmartWinAvailable(context) ?: false
        }

        fun isWindowVisible(): Boolean {
            // A null state, or an absent service, falls through to false. So do the CLOSE and HIDE
            // states.
            return service?.getWinState()?.let {
                it == WinState.SHOWING || it == WinState.FULL_PAGE
            } ?: false
        }
    }
}

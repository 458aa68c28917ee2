/*
 * Routes app-widget broadcasts for a family of widget providers to a processor that each subclass
 * supplies through getUpdater. onReceive looks at the extras of the update broadcast. A launcher
 * status-change flag triggers a forced refresh through onUpdate. A widget_type of 8 carries new
 * corner radii, which are applied before a forced redraw. Anything else falls through to the
 * framework's default dispatch. Lifecycle callbacks are forwarded to the processor, and onDisabled
 * also calls clearCache so a subclass can drop its shared processor. Every processor call is
 * wrapped so that an exception is logged rather than thrown out of the broadcast.
 */
package com.vivo.minigamecenter.appwidget.rlp

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.widget.RlpWidgetProcessor
import com.vivo.game.util.AppUtils
import com.vivo.minigamecenter.appwidget.utils.AppWidgetLogger
import com.vivo.minigamecenter.appwidget.utils.AppWidgetRadiusManager

abstract class BaseRlpWidgetProvider : AppWidgetProvider() {

    companion object {
        private const val ACTION_WIDGET_UPDATE = "android.appwidget.action.APPWIDGET_UPDATE"
        private const val KEY_WIDGET_STATUS_CHANGE = "WIDGET_STATUS_CHANGE"
        private const val UPDATE_RADIUS = "RADIUS_CHANGED"
    }

    abstract fun getTag(): String
    abstract fun getUpdater(): RlpWidgetProcessor?
    abstract fun clearCache()

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        AppWidgetLogger.debug(getTag(), "onEnabled")
        try {
            getUpdater()?.onWidgetEnabled()
        } catch (e: Exception) {
            AppWidgetLogger.error(getTag(), "onEnabled exception", e)
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        val action = intent?.action
        AppWidgetLogger.debug(getTag(), "onReceive action=$action")

        if (ACTION_WIDGET_UPDATE == action) {
            val bundle = intent?.extras

            // The status-change flag is tested first, so a bundle that carries both that flag and
            // widget_type 8 is handled as a status change, not as a radius change.
            if (bundle != null && bundle.containsKey(KEY_WIDGET_STATUS_CHANGE)) {
                // Launcher 状态变化通知，更新所有 widget
                val ids = bundle.getIntArray("appWidgetIds")
                // With null or empty ids there is nothing to refresh, so the broadcast goes to the
                // framework's default handling instead.
                if (ids != null && ids.isNotEmpty()) {
                    onUpdate(
                        context,
                        AppWidgetManager.getInstance(context),
                        ids
                    )
                } else {
                    super.onReceive(context, intent)
                }
            } else if (bundle != null && isRlpWidgetType(bundle)) {
                // 小组件圆角变化通知
                val appWidgetIds = bundle.getIntArray("appWidgetIds")
                val valueJson = bundle.getString(UPDATE_RADIUS)
                handleRadiusChange(appWidgetIds, valueJson)
            } else {
                super.onReceive(context, intent)
            }
        } else {
            super.onReceive(context, intent)
        }
    }

    /**
     * Returns true only when the bundle holds widget_type equal to 8; for example, a value of 8
     * gives true, while 3 or a missing key gives false.
     */
    fun isRlpWidgetType(bundle: Bundle): Boolean {
        if (!bundle.containsKey("widget_type")) {
            return false
        }
        val type = bundle.getInt("widget_type", -1)
        return type == 8
    }

    /**
     * The ids are only logged: the radius JSON is applied globally through AppWidgetRadiusManager,
     * and then every widget this processor manages is redrawn with force. Nothing happens if
     * either the ids or the JSON is null.
     */
    fun handleRadiusChange(appWidgetIds: IntArray?, valueJson: String?) {
        try {
            AppWidgetLogger.debug(
                getTag(),
                "onRadiusChange: appWidgetIds=$appWidgetIds valueJson=$valueJson"
            )

            if (appWidgetIds == null || valueJson == null) {
                return
            }

            // The inner catch logs exceptions from parsing the radius or from the redraw. The
            // outer catch also covers any other Throwable, so nothing escapes the broadcast.
            try {
                AppWidgetRadiusManager.updateFromJson(valueJson)
                // This method receives no Context, so the application context is used to reach
                // AppWidgetManager.
                val context = AppUtils.getApp()
                val updater = getUpdater()
                if (updater != null) {
                    val manager = AppWidgetManager.getInstance(context)
                    updater.updateWidgets(context, manager, isForceUpdate = true)
                }
            } catch (e: Exception) {
                AppWidgetLogger.error(getTag(), "onUpdate", e)
            }
        } catch (e: Throwable) {
            AppWidgetLogger.error(
                getTag(),
                "onRadiusChange error: appWidgetIds=$appWidgetIds valueJson=$valueJson",
                e
            )
        }
    }

    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        // The given ids are not passed on; the processor refreshes all of its widgets with force.
        // This is skipped when any argument is null.
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        AppWidgetLogger.debug(getTag(), "onUpdate")
        if (context != null && appWidgetManager != null && appWidgetIds != null) {
            try {
                getUpdater()?.updateWidgets(context, appWidgetManager, isForceUpdate = true)
            } catch (e: Exception) {
                AppWidgetLogger.error(getTag(), "onUpdate", e)
            }
        }
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        AppWidgetLogger.debug(getTag(), "onDeleted")
        try {
            getUpdater()?.onWidgetDeleted()
        } catch (e: Exception) {
            AppWidgetLogger.error(getTag(), "onDeleted exception", e)
        }
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        AppWidgetLogger.debug(getTag(), "onDisabled")
        try {
            getUpdater()?.onWidgetDisabled()
            // clearCache runs after onWidgetDisabled, so the processor that handled the disable is
            // the one discarded, and the next getUpdater builds a fresh one. If onWidgetDisabled
            // throws, clearCache is skipped.
            clearCache()
        } catch (e: Exception) {
            AppWidgetLogger.error(getTag(), "onDisabled exception", e)
        }
    }
}

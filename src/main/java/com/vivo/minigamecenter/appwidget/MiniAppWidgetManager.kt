/*
 * Detects which home-screen widgets are already placed by querying the launcher's settings content
 * provider, decides whether the add-widget guide may be shown, requests pinning a widget and
 * pushes updates to the three Rlp widget providers. Every presence check goes through
 * hasAppWidgetProvider, which reads the desktop style and then queries two location tables,
 * choosing drawer or plain variants by that style. canShowGuide combines hasAnyWidget, the
 * launcher version whitelist and a quick game engine capability check. requestPinAppWidget uses
 * the same whitelist to choose between inserting into pinUri and delegating to the engine. The
 * object keeps no mutable state between calls.
 */
package com.vivo.minigamecenter.appwidget

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import com.vivo.game.util.AppUtils
import com.vivo.minigamecenter.appwidget.rlp.RlpWidgetProvider
import com.vivo.minigamecenter.appwidget.rlp.RlpWidgetProvider2
import com.vivo.minigamecenter.appwidget.rlp.RlpWidgetProvider3
import com.vivo.minigamecenter.appwidget.rlp.data.model.RlpViewData
import com.vivo.minigamecenter.appwidget.utils.AppWidgetLogger
import com.vivo.minigamecenter.appwidget.utils.AppWidgetPreferences
import com.vivo.minigamecenter.core.engine.quickgame.QuickGameEngine
import com.vivo.minigamecenter.core.util.DeviceUtils
import app.event.WidgetPinnedEvent
import app.util5.AppLaunchHelper
import app.util5.DeviceUtils as DeviceTypeUtils
import app.util5.EventBusUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object MiniAppWidgetManager {
    private const val TAG: String = "MiniAppWidgetManager"
    /**
     * Insert target for requestPinAppWidget when the launcher is whitelisted; the insert carries
     * no column values.
     */
    val pinUri: Uri = Uri.parse("content://com.vivo.minigamecenter.appwidget.rlp.provider/pin")

    /**
     * Runs on Dispatchers.IO because hasAnyWidget can issue many blocking provider queries (two
     * style reads and two table reads for each of six provider names). Any exception is logged and
     * leaves show false, so a failure hides the guide.
     */
    suspend fun canShowGuide(context: Context): Boolean = withContext(Dispatchers.IO) {
        var show: Boolean = false

        try {
            // A widget of any known kind already on the launcher means there is nothing to guide
            // toward.
            if (hasAnyWidget()) {
                return@withContext false
            }

            // Launchers outside the version whitelist can only pin through the engine, so the
            // guide is shown only if the engine reports the capability.
            if (!isInDesktopWhitelist(context)) {
                val hasWifi = queryAddGameDeskComp()
                if (!hasWifi) {
                    return@withContext false
                }
            }

            show = true
        } catch (e: Exception) {
            AppWidgetLogger.error(TAG, "error", e)
        }

        return@withContext show
    }

    /**
     * The provider string is package/class form, the same form the launcher stores in its intent
     * column.
     */
    fun existGameSpaceWidget(): Boolean {
        val providerName = "com.vivo.game.card/com.vivo.game.card.biz.gamespace.GameSpaceWidgetProvider"
        val exist = hasAppWidgetProvider(AppUtils.getApp(), providerName)
        AppWidgetLogger.debug(TAG, "existGameSpace=" + exist)
        return exist
    }

    /**
     * The container parameter is bound to the intent column, while the container column is fixed
     * to "-100". Returns true if at least one row matches; a missing provider client, null cursor
     * or any Throwable yields false.
     */
    fun existInLauncherFeb(context: Context, container: String?): Boolean {
        val uri: Uri
        val projection = arrayOf("intent", "container")
        val selectionArgs = arrayOf("-100", container)
        var isExist = false
        try {
            // getDesktopStyle queries the provider again on every call, so each presence check
            // pays for an extra round trip.
            var desktopStyle = getDesktopStyle(context)
            if (TextUtils.equals(desktopStyle, "1001") || TextUtils.equals(
                    desktopStyle,
                    "1002"
                )
            ) {
                uri = Uri.parse("content://com.evmerel.launcher2.settings/location_feb_drawer")
            } else {
                uri = Uri.parse("content://com.evmerel.launcher2.settings/location_feb")
            }

            // An unstable client avoids tying this process to the launcher's lifecycle; use
            // releases it even when the query throws.
            context.getContentResolver().acquireUnstableContentProviderClient(uri)
                ?.use { client ->
                    val cursor =
                        client.query(uri, projection, "container = ? AND intent = ?", selectionArgs, null)
                    if (cursor != null) {
                        AppWidgetLogger
                            .debug(TAG, "queryLauncherDB cursor count " + cursor.getCount())
                        try {
                            // Every row is converted and logged only for debugging; reaching any
                            // row sets the result.
                            while (cursor.moveToNext()) {
                                val values = ContentValues()
                                DatabaseUtils.cursorRowToContentValues(cursor, values)
                                AppWidgetLogger.debug(TAG, "values " + values)
                                isExist = true
                            }
                        } finally {
                            // Closed in finally so an exception while reading rows cannot leak the
                            // cursor.
                            cursor.close()
                        }
                    } else {
                        AppWidgetLogger
                            .debug(TAG, "queryLauncherDB cursor is null ")
                    }
                }
        } catch (throwable: Throwable) {
            AppWidgetLogger.error(TAG, "queryLauncherDB error ", throwable)
        }
        return isExist
    }

    /**
     * Same query and failure rules as existInLauncherFeb, but against the jan location tables,
     * again picking the drawer table for desktop styles "1001" and "1002".
     */
    fun existInLauncherJan(context: Context, container: String?): Boolean {
        val uri: Uri
        val projection = arrayOf("intent", "container")
        val selectionArgs = arrayOf("-100", container)
        var isExist = false
        try {
            var desktopStyle = getDesktopStyle(context)
            if (TextUtils.equals(desktopStyle, "1001") || TextUtils.equals(
                    desktopStyle,
                    "1002"
                )
            ) {
                uri = Uri.parse("content://com.evmerel.launcher2.settings/location_jan_drawer")
            } else {
                uri = Uri.parse("content://com.evmerel.launcher2.settings/location_jan")
            }

            context.getContentResolver().acquireUnstableContentProviderClient(uri)
                ?.use { client ->
                    val cursor =
                        client.query(uri, projection, "container = ? AND intent = ?", selectionArgs, null)
                    if (cursor != null) {
                        AppWidgetLogger
                            .debug(TAG, "queryLauncherDB cursor count " + cursor.getCount())
                        try {
                            while (cursor.moveToNext()) {
                                val values = ContentValues()
                                DatabaseUtils.cursorRowToContentValues(cursor, values)
                                AppWidgetLogger.debug(TAG, "values " + values)
                                isExist = true
                            }
                        } finally {
                            cursor.close()
                        }
                    } else {
                        AppWidgetLogger
                            .debug(TAG, "queryLauncherDB cursor is null ")
                    }
                }
        } catch (throwable: Throwable) {
            AppWidgetLogger.error(TAG, "queryLauncherDB error ", throwable)
        }
        return isExist
    }

    /**
     * True when either engine widget size is found; the 42 check runs first and short-circuits the
     * 22 check.
     */
    fun existQGEngineWidget(): Boolean {
        return (existQGEngineWidget42() || existQGEngineWidget22())
    }

    fun existQGEngineWidget22(): Boolean {
        val providerName = "com.vivo.hybrid/com.vivo.hybrid.game.appwidget.provider.GameAtomicAppWidget22"
        val exist = hasAppWidgetProvider(AppUtils.getApp(), providerName)
        AppWidgetLogger.debug(TAG, "existQGEngineWidget22=" + exist)
        return exist
    }

    fun existQGEngineWidget42(): Boolean {
        val providerName = "com.vivo.hybrid/com.vivo.hybrid.game.appwidget.provider.GameAtomicAppWidget42"
        val exist = hasAppWidgetProvider(AppUtils.getApp(), providerName)
        AppWidgetLogger.debug(TAG, "existQGEngineWidget42=" + exist)
        return exist
    }

    /**
     * Checks the three Rlp providers in order and stops at the first hit.
     */
    fun existRlpWidget(): Boolean {
        return (existRlp1AppWidget() || existRlp2AppWidget() || existRlp3AppWidget())
    }

    fun existRlp1AppWidget(): Boolean {
        // The class name comes from reflection, so renaming or moving a provider class changes the
        // string matched against the launcher.
        val className: String? = RlpWidgetProvider::class.qualifiedName
        val providerName = "com.vivo.minigamecenter/$className"
        val exist = hasAppWidgetProvider(AppUtils.getApp(), providerName)
        AppWidgetLogger.debug(TAG, "existRlp1AppWidget=" + exist)
        return exist
    }

    fun existRlp2AppWidget(): Boolean {
        val className: String? = RlpWidgetProvider2::class.qualifiedName
        val providerName = "com.vivo.minigamecenter/$className"
        val exist = hasAppWidgetProvider(AppUtils.getApp(), providerName)
        AppWidgetLogger.debug(TAG, "existRlp2AppWidget=" + exist)
        return exist
    }

    fun existRlp3AppWidget(): Boolean {
        val className: String? = RlpWidgetProvider3::class.qualifiedName
        val providerName = "com.vivo.minigamecenter/$className"
        val exist = hasAppWidgetProvider(AppUtils.getApp(), providerName)
        AppWidgetLogger.debug(TAG, "existRlp3AppWidget=" + exist)
        return exist
    }

    /**
     * Returns false without querying for a null context or a tablet, so tablets never report any
     * placed widget. Otherwise the name is searched in both location tables and a match in either
     * counts.
     */
    fun hasAppWidgetProvider(context: Context?, container: String?): Boolean {
        if (context == null) {
            return false
        }
        if (DeviceUtils.isTablet) {
            return false
        }
        // Both queries always run; neither result short-circuits the other.
        val existFeb = existInLauncherFeb(context, container)
        val existJan = existInLauncherJan(context, container)
        return (existFeb || existJan)
    }

    /**
     * Reads the currentDesktop column of the first row. When the provider is absent, returns no
     * row or throws, value keeps its initial value, which matches neither "1001" nor "1002", so
     * callers fall back to the non-drawer tables.
     */
    fun getDesktopStyle(context: Context): String {
        val uri = Uri.parse("content://com.evmerel.launcher2.settings/desktopStyle")
        var value = ""
        try {
            context.getContentResolver().acquireUnstableContentProviderClient(uri)
                ?.use { client ->
                    val cursor = client.query(uri, arrayOf("currentDesktop"), null, null, null)
                    // Closes a cursor that has no rows before the early return, since the close
                    // further down would be skipped.
                    if (cursor == null || !cursor.moveToFirst()) {
                        cursor?.close()
                        return value
                    }
                    value =
                        cursor.getString(cursor.getColumnIndex("currentDesktop"))
                    AppWidgetLogger.debug(TAG, "currentDesktop $value")
                    cursor.close()
                }
        } catch (throwable: Throwable) {
            AppWidgetLogger.error(TAG, "error", throwable)
        }
        return value
    }

    /**
     * Order matters for cost only: Rlp checks run first, then the game space widget, then both
     * engine widgets, stopping at the first true.
     */
    fun hasAnyWidget(): Boolean {
        return (existRlpWidget() || existGameSpaceWidget() || existQGEngineWidget())
    }

    /**
     * Whether the system launcher version supports pinning the widget directly.
     */
    fun isInDesktopWhitelist(context: Context?): Boolean {
        var isContain = false
        if (context != null) {
            // Looks up the installed launcher's version code; a result of -1 skips the checks and
            // leaves the answer false.
            var launcherVersionCode =
                AppLaunchHelper.getVersionCode(context, "com.evmerel.launcher2")
            AppWidgetLogger
                .debug(TAG, "launcherVersionCode=$launcherVersionCode")
            if (launcherVersionCode != -1L) {
                val instance = DeviceTypeUtils
                // Tablets are never whitelisted. A small-screen device needs at least 140003130, a
                // foldable at least 150500270, and any other device is rejected; for example
                // version 150000000 passes on a small-screen device but fails on a foldable.
                if (!instance.isTablet) {
                    isContain = false
                    isContain = if (instance.isSmallScreenDevice) {
                        launcherVersionCode >= 140003130L
                    } else if (instance.isFoldable()) {
                        launcherVersionCode >= 150500270L
                    } else {
                        false
                    }
                }
            }
        }
        AppWidgetLogger.debug(TAG, "isInDesktopWhitelist=$isContain")
        return isContain
    }

    /**
     * Asks the quick game engine whether it supports the "addGameDeskComp" capability.
     */
    private suspend fun queryAddGameDeskComp(): Boolean {
        return QuickGameEngine.checkCompatible("addGameDeskComp")
    }

    /**
     * Entry point for adding the desktop widget.
     */
    fun requestPinAppWidget() {
        val whitelist: Boolean = isInDesktopWhitelist(AppUtils.getApp())
        AppWidgetLogger.debug(TAG, "isInDesktopWhitelist = $whitelist")
        if (whitelist) {
            // The launcher supports pinning through its provider
            val context: Context? = AppUtils.getApp()
            val contentResolver: ContentResolver? = context?.contentResolver
            val values = ContentValues()
            // Launched in GlobalScope so the insert outlives the caller; it is not cancelled with
            // any screen, and failures are only logged. The whitelist check and the values are
            // prepared on the calling thread.
            GlobalScope.launch(Dispatchers.Default) {
                try {
                    // A null context leaves the resolver null and the insert is silently skipped.
                    contentResolver?.insert(pinUri, values)
                } catch (throwable: Throwable) {
                    AppWidgetLogger.error(
                        TAG, "requestPinAppWidget,  pin widget error",
                        throwable
                    )
                }
            }
        } else {
            // Otherwise let the quick game engine guide the user
            QuickGameEngine.pinWidget {
                // The callback shows the confirmation and notifies listeners; when or whether the
                // engine invokes it is decided by QuickGameEngine.
                pinWidgetWithToast()
            }
        }
    }

    /**
     * Shows a short confirmation toast, then posts WidgetPinnedEvent through the event bus; an
     * exception from either is logged and swallowed, and a toast failure also skips the event.
     */
    private fun pinWidgetWithToast() {
        try {
            Toast.makeText(AppUtils.getApp(), "\u6dfb\u52a0\u6210\u529f", Toast.LENGTH_SHORT).show()
            EventBusUtils.postEvent(WidgetPinnedEvent())
        } catch (e: Exception) {
            AppWidgetLogger
                .error(TAG, "requestPinAppWidget, QuickGameEngine.pinWidget", e)
        }
    }

    /**
     * Refreshes every widget that is enabled or placed on the launcher.
     * @param application
     */
    fun updateAppWidgets(application: Application) {
        val preferencesUtils = AppWidgetPreferences
        // A provider is refreshed when its preference flag is set or, failing that, when the
        // launcher query finds it, so the launcher is queried only if the flag is off.
        if (preferencesUtils.isKeyEnabled("appwidget.rlp1.enabled") || existRlp1AppWidget()) {
            // Each provider has its own try block, so an error in one does not stop the later
            // providers from updating.
            try {
                AppWidgetLogger.debug(TAG, "updateAppWidget1")
                val updaterRlp1 = RlpWidgetProvider.getOrCreate()
                // getOrCreate may return null, in which case that provider is skipped silently.
                if (updaterRlp1 != null) {
                    updaterRlp1.updateWidgets(
                        application,
                        AppWidgetManager.getInstance(application)
                    )
                }
            } catch (throwable: Throwable) {
                AppWidgetLogger
                    .error(TAG, "onUpdate error1.", throwable)
            }
        }

        // Same rule as the first provider, using the rlp2 flag and RlpWidgetProvider2.
        if (preferencesUtils.isKeyEnabled("appwidget.rlp2.enabled") || existRlp2AppWidget()) {
            try {
                AppWidgetLogger.debug(TAG, "updateAppWidget2")
                val updaterRlp2 = RlpWidgetProvider2.getOrCreate()
                if (updaterRlp2 != null) {
                    updaterRlp2.updateWidgets(
                        application,
                        AppWidgetManager.getInstance(application)
                    )
                }
            } catch (throwable: Throwable) {
                AppWidgetLogger
                    .error(TAG, "onUpdate error2.", throwable)
            }
        }

        // Same rule again for the rlp3 flag and RlpWidgetProvider3.
        if (preferencesUtils.isKeyEnabled("appwidget.rlp3.enabled") || existRlp3AppWidget()) {
            try {
                AppWidgetLogger.debug(TAG, "updateAppWidget3")
                val updaterRlp3 = RlpWidgetProvider3.getOrCreate()
                if (updaterRlp3 != null) {
                    updaterRlp3.updateWidgets(
                        application,
                        AppWidgetManager.getInstance(application)
                    )
                }
            } catch (throwable: Throwable) {
                AppWidgetLogger
                    .error(TAG, "onUpdate error3.", throwable)
            }
        }
    }

    /**
     * Pushes view data to each widget that is enabled or placed on the launcher.
     * @param context
     * @param appWidgetManager
     * @param viewData
     * @param showData
     */
    fun updateAppWidgetViews(
        context: Context, appWidgetManager: AppWidgetManager, viewData: RlpViewData,
        showData: Boolean = true
    ) {
        // showData false is logged as showing the default view; the flag is passed unchanged to
        // each provider.
        AppWidgetLogger.debug(TAG, "updateAppWidget showDefault=${!showData}")
        val instance = AppWidgetPreferences
        // Unlike updateAppWidgets, there is no try block here, so an exception from one provider
        // or launcher query propagates to the caller and skips the providers after it.
        if (instance.isKeyEnabled("appwidget.rlp1.enabled") || existRlp1AppWidget()) {
            val rlpWidgetProvider = RlpWidgetProvider.getOrCreate()
            // The safe call skips the update when getOrCreate returns null.
            rlpWidgetProvider?.updateAppWidget(context, appWidgetManager, viewData, showData)
        }

        if (instance.isKeyEnabled("appwidget.rlp2.enabled") || existRlp2AppWidget()) {
            val rlpWidgetProvider2 = RlpWidgetProvider2.getOrCreate()
            rlpWidgetProvider2?.updateAppWidget(context, appWidgetManager, viewData, showData)
        }

        if (instance.isKeyEnabled("appwidget.rlp3.enabled") || existRlp3AppWidget()) {
            val rlpWidgetProvider3 = RlpWidgetProvider3.getOrCreate()
            rlpWidgetProvider3?.updateAppWidget(context, appWidgetManager, viewData, showData)
        }
    }
}

/*
 * Builds the contents and tap targets of a home-screen widget that lists games, shared by
 * subclasses that each supply a widget type, a log tag and two drawable resources. updateWidget is
 * the entry point: after a privacy check and a time-based throttle it asks RlpDataLoader for data
 * and hands the result to MiniAppWidgetManager, or falls back to a built-in three-game list.
 * bindGameContent, bindClickIntents and bindMainEntry fill a given RemoteViews from one
 * RlpViewData: badges and icons, per-game launch intents built by buildGameIntent, and an entry to
 * the main page. Subclasses implement loading, refreshing and pushing the update.
 */
package com.vivo.minigamecenter.appwidget.rlp.processor

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RemoteViews

import com.vivo.game.util.AppContextHolder
import com.vivo.minigamecenter.appwidget.MiniAppWidgetManager
import com.vivo.minigamecenter.appwidget.WidgetIconIds
import com.vivo.minigamecenter.appwidget.WidgetStringIds
import com.vivo.minigamecenter.appwidget.WidgetViewIds
import com.vivo.minigamecenter.appwidget.activity.AppWidgetRouterActivity
import com.vivo.minigamecenter.appwidget.provider.AppWidgetReportContentProvider
import com.vivo.minigamecenter.appwidget.rlp.data.RlpDataLoader
import com.vivo.minigamecenter.appwidget.rlp.data.model.RlpGameViewData
import com.vivo.minigamecenter.appwidget.rlp.data.model.RlpViewData
import com.vivo.minigamecenter.appwidget.utils.PendingIntentFlags
import com.vivo.minigamecenter.appwidget.utils.PrivacyDataHelper
import com.vivo.minigamecenter.appwidget.utils.RequestTimingStore
import com.vivo.minigamecenter.appwidget.utils.WidgetImageLoader
import com.vivo.minigamecenter.appwidget.utils.WidgetLogger
import widgetimage.WidgetImageTarget

abstract class BaseRlpWidgetProcessor {
    /**
     * Sent as the appWidgetType query parameter in the main-entry URI and in every game URI built
     * by buildGameIntent.
     */
    abstract val appWidgetType: String

    /**
     * Drawable drawn into an item's recommendId view when the game has a positive recommendFlag
     * and neither tip badge applies.
     */
    abstract val recommendIconRes: Int

    /**
     * Used only by the privacy and loading logs in updateWidget; canRequest and bindGameContent
     * log under the fixed TAG instead.
     */
    abstract val logTag: String

    /**
     * Drawable drawn behind the tip text in both tip-badge branches of bindGameContent, scaled to
     * the icon size and corner radius.
     */
    abstract val tipBackgroundRes: Int

    fun onDisabled() {}

    /**
     * Calls reset on both PrivacyDataHelper and RlpDataLoader before loadGameData, so the subclass
     * load runs after both helpers were reset; refreshContent resets only the privacy side.
     */
    fun refreshAll() {
        PrivacyDataHelper.reset()
        RlpDataLoader.reset()
        loadGameData()
    }

    /**
     * Resets only PrivacyDataHelper, leaving RlpDataLoader untouched, then lets the subclass
     * redraw through refreshWidgetContent.
     */
    fun refreshContent() {
        PrivacyDataHelper.reset()
        refreshWidgetContent()
    }

    /**
     * The outcome is produced inside the privacy callback, so nothing is drawn synchronously by
     * this call. fromLauncher only decides whether a successfully loaded list is reported; the
     * failure path and the no-consent path do not use it.
     */
    fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, fromLauncher: Boolean = false) {
        PrivacyDataHelper.checkAgreePrivacy { agreePrivacy ->
            WidgetLogger.info(logTag, "agreePrivacy:$agreePrivacy")
            if (agreePrivacy) {
                // When the throttle says it is too soon, the callback returns without touching the
                // widget, so it keeps showing what it last showed.
                if (!canRequest()) {
                    return@checkAgreePrivacy
                }
                WidgetLogger.info(logTag, "fetchData")
                // On success the loaded data goes to MiniAppWidgetManager and is then reported
                // item by item for launcher-triggered updates; on failure the built-in list is
                // drawn with agreePrivacy passed as false.
                RlpDataLoader.loadData(
                    onLoadSuccess = {
                        WidgetLogger.info(logTag, "rlp load data success:$it")
                        MiniAppWidgetManager.updateRlpWidget(context, appWidgetManager, it)
                        reportGameList(it, fromLauncher)
                    },
                    onLoadFailure = { errMsg ->
                        WidgetLogger.error(logTag, "rlp load data failure", errMsg)
                        MiniAppWidgetManager.updateRlpWidget(
                            context = context,
                            appWidgetManager = appWidgetManager,
                            viewData = createPlaceholderData(context),
                            agreePrivacy = false,
                        )
                    },
                )
            } else {
                // Without consent no load is attempted; the built-in list is pushed through the
                // subclass with fromLauncher false, whatever the caller passed.
                val viewData = createPlaceholderData(context)
                pushWidgetUpdate(context, appWidgetManager, viewData, fromLauncher = false)
            }
        }
    }

    abstract fun loadGameData()

    abstract fun refreshWidgetContent()

    abstract fun pushWidgetUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        viewData: RlpViewData,
        fromLauncher: Boolean,
    )

    /**
     * Badge choice per item when fromLauncher is true, in this order: a non-empty charmFactor
     * shows that text over the tip background; otherwise the item at index 0 with totalTime of at
     * least 60 shows a fixed label; otherwise a positive recommendFlag shows the recommend icon;
     * otherwise all three badge views are hidden. Example: totalTime 75 on index 0 with an empty
     * charmFactor gets the fixed label, while the same value on index 1 falls through to the
     * recommendFlag check.
     */
    fun bindGameContent(
        context: Context,
        remoteViews: RemoteViews,
        componentName: ComponentName,
        viewData: RlpViewData,
        fromLauncher: Boolean,
        iconSize: Int,
        radius: Int,
    ) {
        // One try wraps the whole loop, so an exception from any item is logged and the items
        // after it are left unbound.
        try {
            viewData.gameList.forEachIndexed { index, data ->
                if (fromLauncher) {
                    when {
                        data.charmFactor.isNotEmpty() -> {
                            // Tip background and tip text are shown together and the recommend
                            // view is hidden, so an item never shows both badge kinds.
                            remoteViews.setViewVisibility(data.tipBgId, View.VISIBLE)
                            remoteViews.setViewVisibility(data.tipId, View.VISIBLE)
                            remoteViews.setViewVisibility(data.recommendId, View.GONE)
                            remoteViews.setTextViewText(data.tipId, data.charmFactor)
                            WidgetImageLoader.loadResource(
                                context = context,
                                resId = tipBackgroundRes,
                                width = iconSize,
                                height = iconSize,
                                radius = radius,
                                target = WidgetImageTarget(
                                    context,
                                    data.tipBgId,
                                    remoteViews,
                                    componentName,
                                ),
                            )
                        }

                        // Only index 0 can reach this branch, so at most one item gets the fixed
                        // label.
                        data.totalTime >= 60 && index == 0 -> {
                            remoteViews.setViewVisibility(data.tipBgId, View.VISIBLE)
                            remoteViews.setViewVisibility(data.tipId, View.VISIBLE)
                            remoteViews.setViewVisibility(data.recommendId, View.GONE)
                            remoteViews.setTextViewText(data.tipId, "最佳伴侣")
                            WidgetImageLoader.loadResource(
                                context = context,
                                resId = tipBackgroundRes,
                                width = iconSize,
                                height = iconSize,
                                radius = radius,
                                target = WidgetImageTarget(
                                    context,
                                    data.tipBgId,
                                    remoteViews,
                                    componentName,
                                ),
                            )
                        }

                        data.recommendFlag > 0 -> {
                            remoteViews.setViewVisibility(data.tipBgId, View.GONE)
                            remoteViews.setViewVisibility(data.tipId, View.GONE)
                            remoteViews.setViewVisibility(data.recommendId, View.VISIBLE)
                            WidgetImageLoader.loadResource(
                                context = context,
                                resId = recommendIconRes,
                                width = iconSize,
                                height = iconSize,
                                radius = radius,
                                target = WidgetImageTarget(
                                    context,
                                    data.recommendId,
                                    remoteViews,
                                    componentName,
                                ),
                            )
                        }

                        else -> {
                            // Hiding explicitly keeps a badge made visible by an earlier update
                            // from staying on screen.
                            remoteViews.setViewVisibility(data.tipBgId, View.GONE)
                            remoteViews.setViewVisibility(data.tipId, View.GONE)
                            remoteViews.setViewVisibility(data.recommendId, View.GONE)
                        }
                    }
                    // Runs for every launcher item after its badge is settled, whichever branch
                    // was taken; the image is delivered to data.iconId through WidgetImageTarget.
                    WidgetImageLoader.loadUrl(
                        context = context,
                        url = data.iconUrl,
                        width = iconSize,
                        height = iconSize,
                        radius = radius,
                        target = WidgetImageTarget(
                            context,
                            data.iconId,
                            remoteViews,
                            componentName,
                        ),
                    )
                } else {
                    remoteViews.setViewVisibility(data.tipBgId, View.GONE)
                    remoteViews.setViewVisibility(data.tipId, View.GONE)
                    remoteViews.setViewVisibility(data.recommendId, View.GONE)
                    WidgetImageLoader.loadResource(
                        context,
                        data.iconSrcId,
                        width = iconSize,
                        height = iconSize,
                        radius = radius,
                        target = WidgetImageTarget(
                            context,
                            data.iconId,
                            remoteViews,
                            componentName,
                        ),
                    )
                }
            }
        } catch (e: Exception) {
            WidgetLogger.error(TAG, "updateGameContent", e)
        }
    }

    /**
     * Sets each item's name and tap target; each PendingIntent uses the item's own requestCode (1
     * to 3 in the built-in list), so the items' intents are kept apart rather than treated as one.
     */
    fun bindClickIntents(remoteViews: RemoteViews, viewData: RlpViewData) {
        viewData.gameList.forEach { data ->
            remoteViews.setTextViewText(data.nameId, data.name)
            remoteViews.setOnClickPendingIntent(
                data.itemId,
                PendingIntent.getActivity(
                    AppContextHolder.getContext(),
                    data.requestCode,
                    buildGameIntent(data),
                    PendingIntentFlags.getFlags(),
                ),
            )
        }
    }

    fun bindMainEntry(
        context: Context,
        remoteViews: RemoteViews,
        viewId: Int,
    ) {
        // The click opens AppWidgetRouterActivity explicitly, with the target described by a vmini
        // URI whose query carries the source fields, selectTab=top and this widget's
        // appWidgetType.
        val data = Uri.Builder()
            .scheme("vmini")
            .authority("vivo.com")
            .appendPath("main")
            .appendQueryParameter("sourcePkg", "com.evmerel.launcher2")
            .appendQueryParameter("sourceType", "zhuomianzujian")
            .appendQueryParameter("selectTab", "top")
            .appendQueryParameter("appWidgetType", appWidgetType)
            .build()
        val intent = Intent(context, AppWidgetRouterActivity::class.java).apply {
            this.data = data
        }
        // Request code 11 differs from the item codes 1 to 3 of the built-in list, so this
        // PendingIntent stays apart from theirs.
        remoteViews.setOnClickPendingIntent(
            viewId,
            PendingIntent.getActivity(
                context,
                11,
                intent,
                PendingIntentFlags.getFlags(),
            ),
        )
    }

    private fun reportGameList(viewData: RlpViewData, fromLauncher: Boolean) {
        // Reporting happens only for launcher-triggered loads, one report call per game; an empty
        // list reports nothing.
        if (!fromLauncher) {
            return
        }
        viewData.gameList.forEach {
            AppWidgetReportContentProvider.report(it)
        }
    }

    // Allows a new request only once the configured interval (in seconds) has passed since the last server time.
    private fun canRequest(): Boolean {
        val lastServerTime = RequestTimingStore.getLastServerTime()
        WidgetLogger.info(TAG, "canRequest lastServerTime=$lastServerTime")
        // A stored value of zero or less counts as no earlier request, so the first load is never
        // throttled.
        if (lastServerTime <= 0) {
            return true
        }
        // The interval is stored in seconds while the timestamp is compared in milliseconds, hence
        // the factor. Example: an interval of 300 gives 300000; a lastServerTime 200000 ms ago
        // blocks, 300001 ms ago allows, and exactly 300000 still blocks because the comparison is
        // strict.
        val reqInterval = RequestTimingStore.getReqInterval() * 1000
        val currentTimeMillis = System.currentTimeMillis()
        val interval = currentTimeMillis - lastServerTime
        val canRequest = interval > reqInterval
        WidgetLogger.info(
            TAG,
            "canRequest=$canRequest currentTimeMillis=$currentTimeMillis reqInterval=$reqInterval interval=$interval",
        )
        return canRequest
    }

    // Built-in game list shown when privacy is not agreed or loading fails.
    private fun createPlaceholderData(context: Context): RlpViewData {
        val res = context.resources
        // If resources are null, each name falls back to an empty string instead of throwing.
        val game1Name = res?.getString(WidgetStringIds.mini_appwidget_game1_name) ?: ""
        val game2Name = res?.getString(WidgetStringIds.mini_appwidget_game2_name) ?: ""
        val game3Name = res?.getString(WidgetStringIds.mini_appwidget_game3_name) ?: ""
        // Three fixed entries map to layout slots 1 to 3; empty charmFactor, zero totalTime and
        // zero recommendFlag mean no badge branch applies in launcher mode, and iconSrcId gives
        // the non-launcher branch a bundled icon.
        val gameList = listOf(
            RlpGameViewData(
                itemId = WidgetViewIds.game_item1,
                iconId = WidgetViewIds.game_icon1,
                nameId = WidgetViewIds.game_name1,
                tipBgId = WidgetViewIds.game_tip1_bg,
                tipId = WidgetViewIds.game_tip1,
                recommendId = WidgetViewIds.iv_recommend1,
                iconUrl = "",
                iconSrcId = WidgetIconIds.mini_appwidget_game1,
                name = game1Name,
                requestCode = 1,
                pkgName = "com.mihuan.mgss.vivominigame",
                charmFactor = "",
                totalTime = 0L,
                recommendFlag = 0,
            ),
            RlpGameViewData(
                itemId = WidgetViewIds.game_item2,
                iconId = WidgetViewIds.game_icon2,
                nameId = WidgetViewIds.game_name2,
                tipBgId = WidgetViewIds.game_tip2_bg,
                tipId = WidgetViewIds.game_tip2,
                recommendId = WidgetViewIds.iv_recommend2,
                iconUrl = "",
                iconSrcId = WidgetIconIds.mini_appwidget_game2,
                name = game2Name,
                requestCode = 2,
                pkgName = "com.xddqkyy.vivominigame",
                charmFactor = "",
                totalTime = 0L,
                recommendFlag = 0,
            ),
            RlpGameViewData(
                itemId = WidgetViewIds.game_item3,
                iconId = WidgetViewIds.game_icon3,
                nameId = WidgetViewIds.game_name3,
                tipBgId = WidgetViewIds.game_tip3_bg,
                tipId = WidgetViewIds.game_tip3,
                recommendId = WidgetViewIds.iv_recommend3,
                iconUrl = "",
                iconSrcId = WidgetIconIds.mini_appwidget_game3,
                name = game3Name,
                requestCode = 3,
                pkgName = "com.wepie.snake.miniprogram.vivo",
                charmFactor = "",
                totalTime = 0L,
                recommendFlag = 0,
            ),
        )
        // isDefault marks this as the built-in list; the seven leading strings are left empty.
        return RlpViewData("", "", "", "", "", "", "", gameList, isDefault = true)
    }

    /**
     * gameType 3 yields a direct launchGame URI; any other value yields a vmini appwidget URI
     * whose jumpToTarget holds a nested hap URI for the package. The result is an implicit
     * ACTION_VIEW intent, so the handling activity is resolved from the URI scheme and authority.
     */
    fun buildGameIntent(data: RlpGameViewData): Intent {
        val routerUri = if (data.gameType == 3) {
            Uri.Builder()
                .scheme("vminiapf")
                .authority("com.vivo.minigamecenter")
                .appendPath("launchGame")
                .appendQueryParameter("pkgName", data.pkgName)
                .appendQueryParameter("sourcePkg", "com.evmerel.launcher2")
                .appendQueryParameter("sourceType", "zhuomianzujian")
                .appendQueryParameter("gameType", data.gameType.toString())
                .appendQueryParameter("recommendFlag", data.recommendFlag.toString())
                .appendQueryParameter("appWidgetType", appWidgetType)
                .build()
        } else {
            // Any positive recommendFlag selects the first source-type string, zero or a negative
            // value the second; the choice ends up inside the __SRC__ value of the nested URI.
            val recommendFlag = if (data.recommendFlag > 0) "zujiantuijian" else "zujianzaiwan"
            val appUri = Uri.Builder()
                .scheme("hap")
                .authority("app")
                .appendPath(data.pkgName)
                .appendQueryParameter(
                    "__SRC__",
                    "{packageName:com.vivo.minigamecenter,type:$recommendFlag}",
                )
                .build()
            // appUri.toString() is appended as one query value, so Uri.Builder encodes its
            // separators and the nested URI, with its own query, survives as a single jumpToTarget
            // parameter.
            Uri.Builder()
                .scheme("vmini")
                .authority("vivo.com")
                .appendPath("appwidget")
                .appendQueryParameter("jumpToTarget", appUri.toString())
                .appendQueryParameter("pkgName", data.pkgName)
                .appendQueryParameter("gameType", data.gameType.toString())
                .appendQueryParameter("recommendFlag", data.recommendFlag.toString())
                .appendQueryParameter("appWidgetType", appWidgetType)
                .build()
        }
        return Intent(Intent.ACTION_VIEW).apply {
            this.data = routerUri
            // Assigning flags replaces any other flags; FLAG_ACTIVITY_NEW_TASK is needed because
            // the activity is started from outside an Activity context.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }

    companion object {
        private const val TAG = "RlpWidgetProcessor"
    }
}

/*
 * Shared logic for home-screen widgets that show three game entries. Subclasses supply layout ids,
 * a log tag, a widget type and a final render step; this base class decides when to fetch, what to
 * show and where taps lead. updateWidgets waits for the privacy answer, then lets canRequest
 * throttle fetches by a stored time and interval. Fetched data goes to MiniAppWidgetManager and is
 * reported as exposure, while a privacy refusal or a fetch error renders the bundled list from
 * buildDefaultViewData. Render code calls updateGameContent to pick one tag per game and load
 * icons, and calls bindGameClicks and bindMoreClick to attach PendingIntents whose URIs all carry
 * appWidgetType.
 */
package app.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RemoteViews
import com.vivo.game.util.AppUtils
import com.vivo.minigamecenter.appwidget.AppWidgetDrawableIds
import com.vivo.minigamecenter.appwidget.AppWidgetStrings
import com.vivo.minigamecenter.appwidget.DownloadConfig as ViewIds
import com.vivo.minigamecenter.appwidget.MiniAppWidgetManager
import com.vivo.minigamecenter.appwidget.activity.AppWidgetRouterActivity
import com.vivo.minigamecenter.appwidget.provider.AppWidgetReportContentProvider
import com.vivo.minigamecenter.appwidget.rlp.data.RlpDataLoader
import com.vivo.minigamecenter.appwidget.rlp.data.model.RlpGameViewData
import com.vivo.minigamecenter.appwidget.rlp.data.model.RlpViewData
import com.vivo.minigamecenter.appwidget.utils.AppWidgetImageLoader
import com.vivo.minigamecenter.appwidget.utils.AppWidgetLogger
import com.vivo.minigamecenter.appwidget.utils.AppWidgetPreferences
import com.vivo.minigamecenter.appwidget.utils.PendingIntentUtils
import com.vivo.minigamecenter.appwidget.utils.PrivacyDataHelper
import com.bumptech.glide.request.target.AppWidgetTarget as RemoteImageCallback

/**
 * Holds no state of its own: the throttle time and interval come from AppWidgetPreferences through
 * parameterless calls, so every subclass reads the same stored values.
 */
abstract class RlpWidgetProcessor {

    /**
     * Tag for the logs in updateWidgets; canRequest and updateGameContent log under the fixed tag
     * "RlpWidgetProcessor" instead.
     */
    abstract val logTag: String

    /**
     * Appended as the appWidgetType query parameter to every URI built by buildLaunchIntent and
     * bindMoreClick, so each tap URI carries the widget variant.
     */
    abstract val appWidgetType: String

    /**
     * Drawable resource loaded with rounded corners into a game's tipBgId view, behind either the
     * charmFactor text or the fixed-text tag.
     */
    abstract val goodTipBottomBgId: Int

    /**
     * Drawable resource loaded into a game's recommendId view when updateGameContent takes the
     * recommendFlag branch.
     */
    abstract val recommendTagId: Int

    /**
     * Subclass hook run last in onWidgetEnabled, after the privacy reset and the loader cancel.
     */
    abstract fun enableSwitch()

    /**
     * Subclass hook run in onWidgetDisabled after PrivacyDataHelper.reset().
     */
    abstract fun disableSwitch()

    /**
     * Render step for this variant. In this class it is called only from updateWidgets when
     * privacy is not agreed, with the default data and netSucc false; fetched data and fetch
     * errors go through MiniAppWidgetManager.updateAppWidgetViews instead.
     */
    abstract fun updateAppWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        viewData: RlpViewData,
        netSucc: Boolean
    )

    /**
     * Resets PrivacyDataHelper and calls RlpDataLoader.cancelFetch() before enableSwitch, so the
     * subclass hook runs after both.
     */
    fun onWidgetEnabled() {
        PrivacyDataHelper.reset()
        RlpDataLoader.cancelFetch()
        enableSwitch()
    }

    fun onWidgetDeleted() {
    }

    /**
     * Like onWidgetEnabled but without calling the loader: privacy state is reset, then
     * disableSwitch runs.
     */
    fun onWidgetDisabled() {
        PrivacyDataHelper.reset()
        disableSwitch()
    }

    /**
     * All work happens in the callback passed to PrivacyDataHelper.asyncCheckAgreePrivacy; this
     * method itself draws nothing.
     */
    fun updateWidgets(
        context: Context,
        appWidgetManager: AppWidgetManager,
        isForceUpdate: Boolean = false
    ) {
        PrivacyDataHelper.asyncCheckAgreePrivacy { isAgree ->
            AppWidgetLogger.debug(logTag, "agreePrivacy:$isAgree")
            if (isAgree) {
                // When the throttle refuses, nothing is redrawn, so the widget keeps whatever it
                // showed last.
                if (!canRequest()) {
                    return@asyncCheckAgreePrivacy
                }
                AppWidgetLogger.debug(logTag, "fetchData")
                // On success the fetched data is drawn without an explicit netSucc argument and
                // exposure is reported with isDataReady true. On error the bundled defaults are
                // drawn with netSucc false, which makes updateGameContent use local icons, and no
                // exposure is reported.
                RlpDataLoader.fetchData(onSuccess = {
                    AppWidgetLogger.debug(logTag, "rlp load data success:$it")
                    MiniAppWidgetManager.updateAppWidgetViews(
                        context, appWidgetManager, it
                    )
                    reportGameExposure(it, true)
                }, onError = {
                    AppWidgetLogger.error(logTag, "rlp load data failure", it)
                    MiniAppWidgetManager.updateAppWidgetViews(
                        context, appWidgetManager, buildDefaultViewData(context), false
                    )
                })
            } else {
                // Without privacy consent no fetch is made; this variant's own updateAppWidget
                // draws the bundled defaults with netSucc false.
                updateAppWidget(context, appWidgetManager, buildDefaultViewData(context), false)
            }
        }
    }

    /**
     * 卡片曝光上报
     */
    fun reportGameExposure(rlpViewData: RlpViewData, isDataReady: Boolean) {
        // Passing false skips reporting entirely; the only caller in this class passes true after
        // a successful fetch.
        if (!isDataReady) {
            return
        }
        // Sends one report per game in list order; an empty gameList reports nothing.
        for (gameVO in rlpViewData.gameList) {
            AppWidgetReportContentProvider.reportGameView(gameVO)
        }
    }

    fun canRequest(): Boolean {
        val lastServerTime = AppWidgetPreferences.getRlpServerTime()
        AppWidgetLogger.debug("RlpWidgetProcessor", "canRequest lastServerTime=$lastServerTime")
        // A zero or negative stored time is treated as no earlier request, so a fetch is always
        // allowed.
        if (lastServerTime <= 0) {
            return true
        }
        // The stored interval is multiplied by 1000 so it can be compared with millisecond
        // differences; for example, an interval of 300 gives 300000.
        val interval = AppWidgetPreferences.getRlpReqInterval() * 1000
        val currentTimeMillis = System.currentTimeMillis()
        // timeDiff is negative if the stored time is ahead of the device clock, which keeps the
        // result false until the clock passes it by more than the interval.
        val timeDiff = currentTimeMillis - lastServerTime
        // The test is strictly greater. With a last time of 1,000,000, an interval of 300000 and
        // now at 1,300,000, the difference equals the interval and the request is refused; at
        // 1,300,001 it is allowed.
        var canRequest = timeDiff > interval
        AppWidgetLogger.debug(
            "RlpWidgetProcessor",
            "canRequest=$canRequest currentTimeMillis=$currentTimeMillis reqInterval=$interval interval=$timeDiff"
        )
        return canRequest
    }

    // 无数据默认展示
    fun buildDefaultViewData(context: Context): RlpViewData {
        val resources = context.resources
        // context.resources is a platform type, so the safe call and the empty-string fallback
        // keep a null out of the names.
        val game1Name = resources?.getString(AppWidgetStrings.mini_appwidget_game1_name) ?: ""
        val game2Name = resources?.getString(AppWidgetStrings.mini_appwidget_game2_name) ?: ""
        val game3Name = resources?.getString(AppWidgetStrings.mini_appwidget_game3_name) ?: ""
        // Three fixed entries bound to the item1 to item3 view ids. Empty charmFactor, totalTime 0
        // and recommendFlag 0 mean no tag would be chosen even with netSucc true. requestCode 1 to
        // 3 gives each item its own PendingIntent.
        val gameList = mutableListOf(
            RlpGameViewData(
                itemId = ViewIds.game_item1,
                iconId = ViewIds.game_icon1,
                iconSrcId = AppWidgetDrawableIds.mini_appwidget_game1,
                nameId = ViewIds.game_name1,
                tipBgId = ViewIds.game_tip1_bg,
                tipId = ViewIds.game_tip1,
                recommendId = ViewIds.iv_recommend1,
                name = game1Name,
                requestCode = 1,
                recommendFlag = 0,
                iconUrl = "",
                pkgName = "com.mihuan.mgss.vivominigame",
                charmFactor = "",
                totalTime = 0,
            ),
            RlpGameViewData(
                itemId = ViewIds.game_item2,
                iconId = ViewIds.game_icon2,
                iconSrcId = AppWidgetDrawableIds.mini_appwidget_game2,
                nameId = ViewIds.game_name2,
                tipBgId = ViewIds.game_tip2_bg,
                tipId = ViewIds.game_tip2,
                recommendId = ViewIds.iv_recommend2,
                name = game2Name,
                requestCode = 2,
                recommendFlag = 0,
                iconUrl = "",
                pkgName = "com.xddqkyy.vivominigame",
                charmFactor = "",
                totalTime = 0,
            ),
            RlpGameViewData(
                itemId = ViewIds.game_item3,
                iconId = ViewIds.game_icon3,
                iconSrcId = AppWidgetDrawableIds.mini_appwidget_game3,
                nameId = ViewIds.game_name3,
                tipBgId = ViewIds.game_tip3_bg,
                tipId = ViewIds.game_tip3,
                recommendId = ViewIds.iv_recommend3,
                name = game3Name,
                requestCode = 3,
                recommendFlag = 0,
                iconUrl = "",
                pkgName = "com.wepie.snake.miniprogram.vivo",
                charmFactor = "",
                totalTime = 0,
            )
        )
        // Every text field is empty and showLeftDefault is true; how these are drawn is left to
        // the render step that receives this object.
        return RlpViewData(
            prompt = "",
            title = "",
            weatherIcon = "",
            month = "",
            day = "",
            temperature = "",
            background = "",
            gameList = gameList,
            showLeftDefault = true
        )
    }

    /**
     * imageSize is used as both width and height for every icon and tag image, always with the
     * same cornerRadius.
     */
    fun updateGameContent(
        context: Context,
        remoteViews: RemoteViews,
        componentName: ComponentName,
        rlpViewData: RlpViewData,
        netSucc: Boolean,
        imageSize: Int,
        cornerRadius: Int
    ) {
        // An exception from any item ends the loop and is logged; views already set for earlier
        // items stay set.
        try {
            // Tag precedence per item: non-empty charmFactor, then totalTime of at least 60 on
            // index 0 only, then recommendFlag above 0, else no tag. For example, an item at index
            // 0 with empty charmFactor, totalTime 90 and recommendFlag 1 gets the fixed-text tag;
            // the same item at index 1 gets the recommend tag.
            rlpViewData.gameList.forEachIndexed { index, item ->
                if (netSucc) {
                    if (item.charmFactor.isNotEmpty()) {
                        // 魅力值标签
                        remoteViews.setViewVisibility(item.tipBgId, View.VISIBLE)
                        remoteViews.setViewVisibility(item.tipId, View.VISIBLE)
                        // The text tag and the recommend tag are exclusive: recommendId is hidden
                        // whenever tipBgId and tipId show.
                        remoteViews.setViewVisibility(item.recommendId, View.GONE)
                        remoteViews.setTextViewText(item.tipId, item.charmFactor)
                        // The image goes to tipBgId through Glide's AppWidgetTarget, which applies
                        // it to the widget named by componentName once loaded, so it appears after
                        // this method returns.
                        AppWidgetImageLoader.loadResourceCorner(
                            context,
                            goodTipBottomBgId,
                            imageSize,
                            imageSize,
                            cornerRadius,
                            RemoteImageCallback(context, item.tipBgId, remoteViews, componentName)
                        )
                    } else if (item.totalTime >= 60L && index == 0) {
                        // 最佳伴侣标签在第一个游戏上展示
                        remoteViews.setViewVisibility(item.tipBgId, View.VISIBLE)
                        remoteViews.setViewVisibility(item.tipId, View.VISIBLE)
                        remoteViews.setViewVisibility(item.recommendId, View.GONE)
                        remoteViews.setTextViewText(item.tipId, "最佳伴侣")
                        AppWidgetImageLoader.loadResourceCorner(
                            context,
                            goodTipBottomBgId,
                            imageSize,
                            imageSize,
                            cornerRadius,
                            RemoteImageCallback(context, item.tipBgId, remoteViews, componentName)
                        )
                    } else if (item.recommendFlag > 0) {
                        // 推荐标签
                        remoteViews.setViewVisibility(item.tipBgId, View.GONE)
                        remoteViews.setViewVisibility(item.tipId, View.GONE)
                        remoteViews.setViewVisibility(item.recommendId, View.VISIBLE)
                        AppWidgetImageLoader.loadResourceCorner(
                            context,
                            recommendTagId,
                            imageSize,
                            imageSize,
                            cornerRadius,
                            RemoteImageCallback(context, item.recommendId, remoteViews, componentName)
                        )
                    } else {
                        // Every branch sets all three tag views, so which tag shows depends only
                        // on the current item.
                        remoteViews.setViewVisibility(item.tipBgId, View.GONE)
                        remoteViews.setViewVisibility(item.tipId, View.GONE)
                        remoteViews.setViewVisibility(item.recommendId, View.GONE)
                    }
                    // 加载远程图标
                    AppWidgetImageLoader.loadUrlCorner(
                        context,
                        item.iconUrl,
                        imageSize,
                        imageSize,
                        cornerRadius,
                        RemoteImageCallback(context, item.iconId, remoteViews, componentName)
                    )
                } else {
                    // Without network data no tag is shown, and the icon comes from the bundled
                    // iconSrcId drawable instead of iconUrl.
                    remoteViews.setViewVisibility(item.tipBgId, View.GONE)
                    remoteViews.setViewVisibility(item.tipId, View.GONE)
                    remoteViews.setViewVisibility(item.recommendId, View.GONE)
                    // 加载资源图标
                    AppWidgetImageLoader.loadResourceCorner(
                        context,
                        item.iconSrcId,
                        imageSize,
                        imageSize,
                        cornerRadius,
                        RemoteImageCallback(context, item.iconId, remoteViews, componentName)
                    )
                }
            }
        } catch (e: Exception) {
            AppWidgetLogger.error("RlpWidgetProcessor", "updateGameContent", e)
        }
    }

    fun bindGameClicks(remoteViews: RemoteViews, rlpViewData: RlpViewData) {
        // Also writes each game's name text, which updateGameContent never sets.
        rlpViewData.gameList.forEachIndexed { _, item ->
            remoteViews.setTextViewText(item.nameId, item.name)
            // The request code comes from the item, so each game keeps its own PendingIntent; the
            // context is taken from AppUtils.getApp() rather than passed in.
            remoteViews.setOnClickPendingIntent(
                item.itemId, PendingIntent.getActivity(
                    AppUtils.getApp(),
                    item.requestCode,
                    buildLaunchIntent(item),
                    PendingIntentUtils.pendingIntentFlags()
                )
            )
        }
    }

    fun buildLaunchIntent(gameVO: RlpGameViewData): Intent {
        // gameType 3 yields a single launchGame URI. Any other value wraps an inner URI for the
        // game's pkgName inside an appwidget URI, as its jumpToTarget parameter.
        val uri = if (gameVO.gameType == 3) {
            Uri.Builder()
                .scheme("vminiapf")
                .authority("com.vivo.minigamecenter")
                .appendPath("launchGame")
                .appendQueryParameter("pkgName", gameVO.pkgName)
                .appendQueryParameter("sourcePkg", "com.evmerel.launcher2")
                .appendQueryParameter("sourceType", "zhuomianzujian")
                .appendQueryParameter("gameType", gameVO.gameType.toString())
                .appendQueryParameter("recommendFlag", gameVO.recommendFlag.toString())
                .appendQueryParameter("appWidgetType", appWidgetType).build()
        } else {
            // recommendFlag above 0 picks the first source value and zero or below picks the
            // second; the choice goes into the __SRC__ parameter of the inner URI.
            val type = if (gameVO.recommendFlag > 0) "zujiantuijian" else "zujianzaiwan"
            val jumpToTarget = Uri.Builder().scheme("hap").authority("app")
                .appendPath(gameVO.pkgName)
                .appendQueryParameter(
                    "__SRC__",
                    "{packageName:com.vivo.minigamecenter,type:$type}"
                )
                .build()
            // appendQueryParameter percent-encodes jumpToTarget.toString(), so the inner URI
            // travels as a single parameter value.
            Uri.Builder().scheme("vmini")
                .authority("vivo.com")
                .appendPath("appwidget")
                .appendQueryParameter("jumpToTarget", jumpToTarget.toString())
                .appendQueryParameter("pkgName", gameVO.pkgName)
                .appendQueryParameter("gameType", gameVO.gameType.toString())
                .appendQueryParameter("recommendFlag", gameVO.recommendFlag.toString())
                .appendQueryParameter("appWidgetType", appWidgetType).build()
        }
        // An implicit VIEW intent resolved by the URI scheme; FLAG_ACTIVITY_NEW_TASK is set
        // because the launch comes from a PendingIntent, outside any activity of this app.
        return Intent(Intent.ACTION_VIEW).apply {
            data = uri
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }

    fun bindMoreClick(context: Context, remoteViews: RemoteViews, viewId: Int) {
        val mainPageUri = Uri.Builder().scheme("vmini")
            .authority("vivo.com")
            .appendPath("main")
            .appendQueryParameter(
                "sourcePkg", "com.evmerel.launcher2"
            )
            .appendQueryParameter(
                "sourceType",
                "zhuomianzujian"
            )
            .appendQueryParameter(
                "selectTab",
                "top"
            )
            .appendQueryParameter("appWidgetType", appWidgetType).build()
        // Unlike the game taps, this is an explicit intent to AppWidgetRouterActivity, with the
        // main-page URI and selectTab=top as its data.
        val moreIntent = Intent(context, AppWidgetRouterActivity::class.java).apply {
            data = mainPageUri
        }
        // Request code 11 lies outside the 1 to 3 used by the default game items, which keeps this
        // PendingIntent separate from theirs.
        remoteViews.setOnClickPendingIntent(
            viewId, PendingIntent.getActivity(
                context, 11, moreIntent, PendingIntentUtils.pendingIntentFlags()
            )
        )
    }

}

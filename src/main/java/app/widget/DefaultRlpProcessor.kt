/*
 * Builds one RemoteViews from the mini_appwidget_rlp layout and pushes it to every placed instance
 * of RlpWidgetProvider. updateAppWidget runs the steps in a fixed order: background, then either
 * the placeholder left panel or the weather/date/title panel, then game clicks, the more button
 * and fonts, and last the base class's updateGameContent before a single AppWidgetManager update.
 * Images are loaded into RemoteImageCallback targets bound to the same RemoteViews and component,
 * so they can arrive after that update. netSucc chooses between remote URLs and bundled drawables
 * throughout.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import com.vivo.game.util.DensityUtils2
import com.vivo.minigamecenter.appwidget.AppWidgetDrawableIds
import com.vivo.minigamecenter.appwidget.MiniAppWidgetLayouts
import com.vivo.minigamecenter.appwidget.DownloadConfig as ViewIds
import com.vivo.minigamecenter.appwidget.rlp.RlpWidgetProvider
import com.vivo.minigamecenter.appwidget.rlp.data.model.RlpViewData
import com.vivo.minigamecenter.appwidget.utils.AppWidgetImageLoader
import com.vivo.minigamecenter.appwidget.utils.AppWidgetLogger
import com.vivo.minigamecenter.appwidget.utils.AppWidgetPreferences
import com.vivo.minigamecenter.appwidget.utils.AppWidgetRadiusManager
import com.vivo.minigamecenter.appwidget.utils.RemoteViewsFontUtils
import com.bumptech.glide.request.target.AppWidgetTarget as RemoteImageCallback

class DefaultRlpProcessor : RlpWidgetProcessor() {

    companion object {

    }

    /**
     * This tag is used by updateAppWidget's logging, while canRequest and updateGameContent in the
     * base class log under the same literal directly.
     */
    override val logTag: String = "RlpWidgetProcessor"

    /**
     * The base class appends this value as the appWidgetType query parameter to every game launch
     * URI and to the more-button URI.
     */
    override val appWidgetType: String = "rlp_2_4"

    /**
     * The base class loads this drawable behind a game's tip text when it shows a charmFactor or
     * the first-item totalTime label.
     */
    override val goodTipBottomBgId: Int = AppWidgetDrawableIds.mini_rlp_game_good_tip_bottom_bg
    /**
     * The base class loads this drawable into a game's recommendId view when recommendFlag is
     * positive and no higher-priority tag applies.
     */
    override val recommendTagId: Int = AppWidgetDrawableIds.mini_rlp_recommend

    /**
     * The base onWidgetEnabled calls this after resetting privacy state and cancelling any fetch;
     * disableSwitch passes the same key, so the two literals must stay identical.
     */
    override fun enableSwitch() {
        AppWidgetPreferences.enableRlpAppWidget("appwidget.rlp1.enabled")
    }

    override fun disableSwitch() {
        AppWidgetPreferences.disableRlpAppWidget("appwidget.rlp1.enabled")
    }

    override fun updateAppWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        viewData: RlpViewData,
        netSucc: Boolean
    ) {
        // Any exception from building views or starting image loads is logged and swallowed, so
        // the widget keeps whatever it last displayed.
        try {
            val remoteViews =
                RemoteViews(context.packageName, MiniAppWidgetLayouts.mini_appwidget_rlp)
            // Addressing the provider class instead of a widget id makes the update apply to all
            // instances of this provider at once.
            val remoteViewsName = ComponentName(context, RlpWidgetProvider::class.java)
            updateBackground(context, remoteViews, remoteViewsName, viewData, netSucc)
            // buildDefaultViewData sets showLeftDefault to true, so both the failed-fetch path and
            // the no-consent path always take the placeholder branch.
            if (!netSucc || viewData.showLeftDefault) {
                updateLeftDefault(context, remoteViews, remoteViewsName)
            } else {
                updateLeftData(context, remoteViews, remoteViewsName, viewData)
            }
            // 绑定游戏点击打开逻辑
            bindGameClicks(remoteViews, viewData)
            // 绑定更多按钮点击打开主页
            bindMoreClick(context, remoteViews, ViewIds.tv_more)
            // 设置字体
            updateFont(remoteViews, netSucc)
            // 更新游戏数据
            updateGameContent(
                context,
                remoteViews,
                remoteViewsName,
                viewData,
                netSucc,
                leftPanelWidth,
                AppWidgetRadiusManager.mediumCornerRadius()
            )

            // This push carries only the synchronous setters; each RemoteImageCallback later
            // writes its bitmap into its view id and pushes these RemoteViews again.
            appWidgetManager.updateAppWidget(remoteViewsName, remoteViews)
            AppWidgetLogger.debug(logTag, "appWidgetManager.updateAppWidget")
        } catch (e: Exception) {
            AppWidgetLogger.error(logTag, "updateAppWidget", e)
        }
    }

    private fun updateBackground(
        context: Context,
        remoteViews: RemoteViews,
        remoteViewsName: ComponentName,
        viewData: RlpViewData,
        netSucc: Boolean
    ) {
        // With network data, the background comes from the viewData.background URL. Otherwise a
        // bundled drawable is set immediately, so the background is never left unset.
        if (netSucc) {
            AppWidgetImageLoader.loadUrl(
                context,
                viewData.background,
                RemoteImageCallback(context, ViewIds.bg, remoteViews, remoteViewsName)
            )
        } else {
            remoteViews.setImageViewResource(
                ViewIds.bg, AppWidgetDrawableIds.mini_appwidget_24_bg
            )
        }
    }

    /**
     * Hides the data panel, shows the placeholder panel, and loads the bundled app icon as a 24dp
     * square with the small corner radius into iv_icon_default.
     */
    fun updateLeftDefault(
        context: Context,
        remoteViews: RemoteViews,
        componentName: ComponentName
    ) {
        remoteViews.setViewVisibility(ViewIds.left, View.GONE)
        remoteViews.setViewVisibility(ViewIds.left_default, View.VISIBLE)
        // 加载默认icon资源
        val radius = AppWidgetRadiusManager.smallCornerRadius()
        val iconSize = DensityUtils2.dp2px(24f)
        AppWidgetImageLoader.loadResourceCorner(
            context,
            AppWidgetDrawableIds.mini_appwidget_icon,
            iconSize,
            iconSize,
            radius,
            RemoteImageCallback(context, ViewIds.iv_icon_default, remoteViews, componentName)
        )
    }

    /**
     * This is the mirror of updateLeftDefault: the two visibility calls must stay opposite so that
     * exactly one left panel is visible.
     */
    fun updateLeftData(
        context: Context,
        remoteViews: RemoteViews,
        componentName: ComponentName,
        viewData: RlpViewData
    ) {
        remoteViews.setViewVisibility(ViewIds.left, View.VISIBLE)
        remoteViews.setViewVisibility(ViewIds.left_default, View.GONE)

        // 更新天气信息
        updateWeatherInfo(context, remoteViews, componentName, viewData)
        // 更新时间信息
        updateDateInfo(remoteViews, viewData)
        // 更新问候语
        updateTitleInfo(remoteViews, viewData)
    }

    fun updateWeatherInfo(
        context: Context,
        remoteViews: RemoteViews,
        componentName: ComponentName,
        viewData: RlpViewData
    ) {
        //如果天气图标、温度有一个为空，则不展示天气信息
        if (viewData.weatherIcon.isNullOrEmpty() || viewData.temperature.isNullOrEmpty()) {
            // Fallback branch: the icon, the temperature and the unit are all hidden, and the
            // prompt text takes their place.
            remoteViews.setViewVisibility(ViewIds.iv_weather, View.GONE)
            remoteViews.setViewVisibility(ViewIds.weather, View.GONE)
            remoteViews.setViewVisibility(ViewIds.weather_unit, View.GONE)
            remoteViews.setViewVisibility(ViewIds.prompt, View.VISIBLE)
            remoteViews.setTextViewText(ViewIds.prompt, viewData.prompt)
        } else {
            // Weather branch: the prompt is hidden and the unit is always °C. A temperature of
            // "23" is shown exactly as given next to that unit, and the icon then loads from its
            // URL.
            remoteViews.setViewVisibility(ViewIds.iv_weather, View.VISIBLE)
            remoteViews.setViewVisibility(ViewIds.weather, View.VISIBLE)
            remoteViews.setViewVisibility(ViewIds.weather_unit, View.VISIBLE)
            remoteViews.setViewVisibility(ViewIds.prompt, View.GONE)

            remoteViews.setTextViewText(ViewIds.weather_unit, "°C")
            remoteViews.setTextViewText(ViewIds.weather, viewData.temperature)
            AppWidgetImageLoader.loadUrl(
                context,
                viewData.weatherIcon,
                RemoteImageCallback(context, ViewIds.iv_weather, remoteViews, componentName)
            )
        }
    }

    /**
     * Month and day are shown exactly as provided, with no formatting here.
     */
    fun updateDateInfo(remoteViews: RemoteViews, viewData: RlpViewData) {
        remoteViews.setTextViewText(ViewIds.month, viewData.month)
        remoteViews.setTextViewText(ViewIds.day, viewData.day)
    }

    fun updateTitleInfo(remoteViews: RemoteViews, viewData: RlpViewData) {
        remoteViews.setTextViewText(ViewIds.title, viewData.title)
    }

    /**
     * Applies system font files by path, each with a weight, to groups of view ids. isDataReady
     * picks whether title or title_default receives the 700-weight face.
     */
    fun updateFont(remoteViews: RemoteViews, isDataReady: Boolean) {
        // 游戏角标字体
        RemoteViewsFontUtils.applyTypeface(
            remoteViews, "/system/fonts/SourceSansPro-BoldItalic.ttf",
            700,
            ViewIds.game_tip1,
            ViewIds.game_tip2,
            ViewIds.game_tip3
        )
        // 游戏名称字体
        RemoteViewsFontUtils.applyTypeface(
            remoteViews, "/system/fonts/vivoSansCompVF.ttf",
            500, ViewIds.game_name1,
            ViewIds.game_name2,
            ViewIds.game_name3
        )
        // 天气、月、日、标题字体
        RemoteViewsFontUtils.applyTypeface(
            remoteViews, "/system/fonts/vivoSansCompVF.ttf",
            700, ViewIds.weather,
            ViewIds.weather_unit,
            if (isDataReady) ViewIds.title else ViewIds.title_default,
            ViewIds.day,
            ViewIds.month
        )
    }

    /**
     * This value is recomputed from 54dp on every read and is passed to updateGameContent as
     * imageSize, which becomes the width and height of every game icon and tag image.
     */
    val leftPanelWidth: Int
        get() = DensityUtils2.dp2px(54f)
}

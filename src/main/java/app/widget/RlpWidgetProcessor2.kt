/*
 * Renders the light 2x2 RLP app widget from RlpViewData. updateAppWidget builds one RemoteViews
 * from the layout and fills in the header icon, click handlers, tip fonts and game content. It
 * then pushes that RemoteViews to AppWidgetManager and starts corner-rounded icon loads whose
 * AppWidgetTarget callbacks push it again as each image arrives. When hasData is false, bundled
 * drawables stand in for the header icon and the fourth game icon. The open members let a subclass
 * change the layout, component and logo size while reusing this flow.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.widget.RemoteViews
import com.bumptech.glide.request.target.AppWidgetTarget as RemoteImageCallback
import com.vivo.game.util.DensityUtils2
import com.vivo.minigamecenter.appwidget.AppWidgetDrawableIds
import com.vivo.minigamecenter.appwidget.MiniAppWidgetLayouts
import com.vivo.minigamecenter.appwidget.DownloadConfig as ViewIds
import com.vivo.minigamecenter.appwidget.rlp.RlpWidgetProvider2
import com.vivo.minigamecenter.appwidget.rlp.data.model.RlpViewData
import com.vivo.minigamecenter.appwidget.utils.AppWidgetImageLoader
import com.vivo.minigamecenter.appwidget.utils.AppWidgetLogger
import com.vivo.minigamecenter.appwidget.utils.AppWidgetPreferences
import com.vivo.minigamecenter.appwidget.utils.AppWidgetRadiusManager
import com.vivo.minigamecenter.appwidget.utils.RemoteViewsFontUtils

/**
 * RLP 2x2 小组件处理器(浅色主题)
 */
open class RlpWidgetProcessor2 : RlpWidgetProcessor() {

    companion object {}
    
    /**
     * These override base-class properties; within this class only logTag is read, in the error
     * log.
     */
    override val appWidgetType: String = "rlp_2_2_light"
    override val recommendTagId: Int = AppWidgetDrawableIds.mini_rlp_recommend2
    override val logTag: String = "RlpWidgetProcessor2"
    override val goodTipBottomBgId: Int = AppWidgetDrawableIds.mini_rlp_game_good_tip_bottom_bg2
    
    
    /**
     * Pixel size used for the more background, the fourth game icon and the updateGameContent
     * call.
     */
    open fun getLogoSize(): Int = DensityUtils2.dp2px(52f)
    
    open fun createRemoteViews(context: Context): RemoteViews {
        return RemoteViews(context.packageName, MiniAppWidgetLayouts.mini_appwidget_rlp2)
    }
    
    /**
     * This key differs from the one RlpWidgetProcessor3 uses, so the light and dark widgets are
     * switched on and off independently.
     */
    override fun enableSwitch() {
        AppWidgetPreferences.enableRlpAppWidget("appwidget.rlp2.enabled")
    }
    
    override fun disableSwitch() {
        AppWidgetPreferences.disableRlpAppWidget("appwidget.rlp2.enabled")
    }
    
    override fun updateAppWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        viewData: RlpViewData,
        hasData: Boolean
    ) {
        // Any exception while building or pushing the views is logged under logTag and ends the
        // update, so icon loads after the failing step never start.
        try {
            val remoteViews = createRemoteViews(context)
            val widgetComponent = getComponentName(context)
            
            loadIcon(context, remoteViews, widgetComponent, viewData, hasData)
            bindGameClicks(remoteViews, viewData)
            bindMoreClick(context, remoteViews, ViewIds.more)
            applyTipFont(remoteViews)
            
            // Computed once and shared by updateGameContent and bindGameIcons, so both use the
            // same size and radius.
            val logoSize = getLogoSize()
            val cornerRadius = AppWidgetRadiusManager.largeCornerRadius()
            
            updateGameContent(context, remoteViews, widgetComponent, viewData, hasData, logoSize, cornerRadius)
            // The first push comes before bindGameIcons so the widget shows its content at once;
            // each icon load later updates the same component again through its AppWidgetTarget.
            appWidgetManager.updateAppWidget(widgetComponent, remoteViews)
            bindGameIcons(context, remoteViews, widgetComponent, viewData, hasData, logoSize, cornerRadius)
        } catch (e: Exception) {
            AppWidgetLogger.error(logTag, "updateAppWidget", e)
        }
    }
    
    open fun getComponentName(context: Context): ComponentName {
        return ComponentName(context, RlpWidgetProvider2::class.java)
    }
    
    fun loadIcon(
        context: Context,
        remoteViews: RemoteViews,
        widgetComponent: ComponentName,
        viewData: RlpViewData,
        hasData: Boolean
    ) {
        // With no data, the masks and a bundled background show in icon_bg and no URL is loaded.
        if (!hasData) {
            remoteViews.setViewVisibility(ViewIds.mask_top, android.view.View.VISIBLE)
            remoteViews.setViewVisibility(ViewIds.mask_middle, android.view.View.VISIBLE)
            remoteViews.setViewVisibility(ViewIds.icon_bg, android.view.View.VISIBLE)
            remoteViews.setImageViewResource(ViewIds.icon_bg, AppWidgetDrawableIds.mini_appwidget_22_bg)
            return
        }
        
        // getOrNull keeps an empty game list from throwing; that case falls into the hidden branch
        // below.
        val iconUrl = viewData.gameList.getOrNull(0)?.iconUrl
        
        if (!iconUrl.isNullOrEmpty()) {
            remoteViews.setViewVisibility(ViewIds.mask_top, android.view.View.VISIBLE)
            remoteViews.setViewVisibility(ViewIds.mask_middle, android.view.View.VISIBLE)
            remoteViews.setViewVisibility(ViewIds.icon_bg, android.view.View.VISIBLE)
            
            // Glide's AppWidgetTarget puts the loaded bitmap into icon_bg and itself updates
            // widgetComponent when the load finishes.
            val target = RemoteImageCallback(context, ViewIds.icon_bg, remoteViews, widgetComponent)
            AppWidgetImageLoader.loadUrl(context, iconUrl, target)
        } else {
            remoteViews.setViewVisibility(ViewIds.mask_top, android.view.View.GONE)
            remoteViews.setViewVisibility(ViewIds.mask_middle, android.view.View.GONE)
            remoteViews.setViewVisibility(ViewIds.icon_bg, android.view.View.GONE)
        }
    }
    
    fun bindGameIcons(
        context: Context,
        remoteViews: RemoteViews,
        widgetComponent: ComponentName,
        viewData: RlpViewData,
        hasData: Boolean,
        logoSize: Int,
        cornerRadius: Int
    ) {
        // The font path is applied to the small more label with weight 500.
        val dinMediumFont = "/system/fonts/vivoSansCompVF.ttf"
        RemoteViewsFontUtils.applyTypeface(remoteViews, dinMediumFont, 500, ViewIds.tv_more_small)
        
        // The more background loads from a resource whether or not there is data.
        AppWidgetImageLoader.loadResourceCorner(
            context,
            AppWidgetDrawableIds.mini_appwidget_more_bg,
            logoSize,
            logoSize,
            cornerRadius,
            RemoteImageCallback(context, ViewIds.more_bg, remoteViews, widgetComponent)
        )
        
        // With no data, the fourth slot gets a bundled drawable and the URL load below is skipped.
        if (!hasData) {
            AppWidgetImageLoader.loadResourceCorner(
                context,
                AppWidgetDrawableIds.mini_appwidget_game4,
                logoSize,
                logoSize,
                cornerRadius,
                RemoteImageCallback(context, ViewIds.game_icon4, remoteViews, widgetComponent)
            )
            return
        }
        
        // With data, the fourth slot loads viewData.fourthGameIcon as a logoSize square with the
        // shared corner radius.
        AppWidgetImageLoader.loadUrlCorner(
            context,
            viewData.fourthGameIcon,
            logoSize,
            logoSize,
            cornerRadius,
            RemoteImageCallback(context, ViewIds.game_icon4, remoteViews, widgetComponent)
        )

    }

    /**
     * The font path is applied with weight 700 to all three tip text views.
     */
    fun applyTipFont(remoteViews: RemoteViews) {
        val dinBoldFont =  "/system/fonts/SourceSansPro-BoldItalic.ttf"
        RemoteViewsFontUtils.applyTypeface(
            remoteViews,
            dinBoldFont,
            700,
            ViewIds.game_tip1,
            ViewIds.game_tip2,
            ViewIds.game_tip3
        )
    }
}

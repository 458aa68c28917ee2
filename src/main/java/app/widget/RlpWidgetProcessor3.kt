/*
 * Dark variant of the 2x2 RLP widget. It reuses RlpWidgetProcessor2's whole update flow, tag
 * drawable, tip background and logo size. It changes only the layout, widget type string, log tag,
 * enabled-flag key and the provider component that updates are sent to.
 */
package app.widget

import android.content.ComponentName
import android.content.Context
import android.widget.RemoteViews
import com.vivo.minigamecenter.appwidget.MiniAppWidgetLayouts
import com.vivo.minigamecenter.appwidget.rlp.RlpWidgetProvider3
import com.vivo.minigamecenter.appwidget.utils.AppWidgetPreferences

/**
 * RLP 2x2 小组件处理器(深色主题)
 */
class RlpWidgetProcessor3 : RlpWidgetProcessor2() {

    companion object {}

    /**
     * This layout must contain every view id that RlpWidgetProcessor2 writes to, since its update
     * code runs unchanged against it.
     */
    override fun createRemoteViews(context: Context): RemoteViews {
        return RemoteViews(context.packageName, MiniAppWidgetLayouts.mini_appwidget_rlp3)
    }

    override val appWidgetType: String = "rlp_2_2_dark"

    override val logTag: String = "RlpWidgetProcessor3"

    override fun enableSwitch() {
        AppWidgetPreferences.enableRlpAppWidget("appwidget.rlp3.enabled")
    }

    override fun disableSwitch() {
        AppWidgetPreferences.disableRlpAppWidget("appwidget.rlp3.enabled")
    }

    override fun getComponentName(context: Context): ComponentName {
        return ComponentName(context, RlpWidgetProvider3::class.java)
    }
}

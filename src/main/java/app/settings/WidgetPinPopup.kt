/*
 * Shows a pop-up that asks the user to pin an app widget, and reports when it is shown and
 * dismissed. show builds the pop-up only for a live Activity and attaches listener; the pin button
 * forwards to MiniAppWidgetManager.requestPinAppWidget. dismiss closes the current pop-up and
 * drops the reference.
 */
package app.settings

import android.app.Activity
import android.view.View
import app.poppush.PopPushBuilder
import app.report2.ReportHelper
import app.util4.ResourceUtils
import com.torviria.widget.vpoppush.popbaselayout.baselayout.VBasePopPushInternal
import com.torviria.widget.vpoppush.popbaselayout.baselayout.VInternal
import com.vivo.game.util.AppUtils
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.appwidget.MiniAppWidgetManager
import com.vivo.minigamecenter.appwidget.R
import com.vivo.minigamecenter.core.util.ActivityUtils

class WidgetPinPopup(
    val onCloseClicked: () -> Unit
) {
    /**
     * Holds the pop-up from the last show call; dismiss clears it, so a second dismiss does
     * nothing.
     */
    private var popup: PopPushBuilder? = null

    fun dismiss() {
        popup?.dismiss()
        popup = null
    }

    fun onPinClicked(view: View) {
        MiniAppWidgetManager.requestPinAppWidget()
    }

    fun show(
        activity: Activity?,
        view: View
    ) {
        // Any exception while building or showing the pop-up is caught and dropped, so show never
        // throws and the pop-up may simply not appear.
        try {
            if (activity != null) {
                if (ActivityUtils.isActivityAlive(activity)) {
                    popup = PopPushBuilder(
                        activity,
                        view,
                        AppUtils.getApp().getString(R.string.mini_appwidget_pin_desc),
                        AppUtils.getApp().getString(R.string.mini_appwidget_pin)
                    ) { onPinClicked(it) }
                        .setButtonText(
                            true,
                            ""
                        )
                        .setTopMargin(ResourceUtils.dpToPx(46f))
                        .setListener(listener)
                        .setSubTextColorRes(
                            ColorUtils.getColorFromResource(
                                R.color.mini_widgets_primary_color
                            )
                        )
                        .setTitleColorRes(
                            ColorUtils.getColorFromResource(
                                R.color.mini_common_black
                            )
                        )
                    popup?.applyFillet()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Initialized during construction, before any call to show can pass it to setListener. Dismiss
     * event 5 reports with value 2 and then runs onCloseClicked; event 1 reports with value 1;
     * other events report nothing.
     */
    val listener = object : VBasePopPushInternal.r_2<VInternal>() {
        override fun onDismissed(view: VInternal, event: Int) {
            if (5 == event) {
                ReportHelper.reportModuleExpose("我的游戏页",2)
                onCloseClicked.invoke()
            } else if (1 == event) {
                ReportHelper.reportModuleExpose("我的游戏页",1)
            }
        }

        override fun onShown(view: VInternal?) {
            ReportHelper.reportModuleClick("我的游戏页")
        }

    }
}

/*
 * Pin prompt for the Mine page built on PinRlpAppWidgetView. Construction wires a pin button and a
 * close icon by id. Each click passes a double-click guard, sends a module report (1 for pin, 2
 * for close), sets dismissByClick and hides the view with animation. Only the pin click also opens
 * the widget manager.
 */
package com.vivo.minigamecenter.top.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import app.ui2.DoubleClickChecker
import app.report2.ReportHelper
import com.vivo.minigamecenter.appwidget.AppWidgetDrawableIds
import com.vivo.minigamecenter.appwidget.MiniAppWidgetColors
import com.vivo.minigamecenter.appwidget.DownloadConfig as ViewIds
import com.vivo.minigamecenter.appwidget.view.PinRlpAppWidgetView
import com.vivo.minigamecenter.core.util.SymbolDrawUtils
import com.vivo.minigamecenter.core.util.createSymbolDrawable
import com.vivo.minigamecenter.core.util.setClickAnim
import squircle.ViewUtils.setSquircleRadius

class MinePinRlpAppWidgetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : PinRlpAppWidgetView(context, attrs, defStyle) {

    // 通过点击按钮关闭时置为 true
    var dismissByClick: Boolean = false

    /**
     * ?.apply silently skips a view's styling and listener when its id is absent from the layout.
     */
    init {
        findViewById<View>(ViewIds.pin)?.apply {
            setSquircleRadius()
            setOnClickListener(::onPinClick)
            setClickAnim()
        }
        findViewById<ImageView>(ViewIds.iv_close)?.apply {
            createSymbolDrawable(
                SymbolDrawUtils.getSize14(),
                1060978,
                MiniAppWidgetColors.mini_appwidget_pin_rlp_close_color,
                AppWidgetDrawableIds.mini_appwidget_pin_close,
                600,
                5,
                true
            )
            setOnClickListener(::onCloseClick)
            setClickAnim()
        }
    }

    private fun onPinClick(v: View) {
        // 防双击
        if (DoubleClickChecker.isDoubleClick()) {
            return
        }
        ReportHelper.reportModuleExpose(
            "我的页-我的游戏",
            1
        )

        // Set before hiding, so anything reacting to the hide already sees a click dismissal; this
        // class never resets it.
        dismissByClick = true
        // Opens the widget manager first, then hides; TopPinRlpAppWidgetView does these two calls
        // in the reverse order.
        openWidgetManager()
        hideWithAnimation(this)
    }

    private fun onCloseClick(v: View) {
        // 防双击
        if (DoubleClickChecker.isDoubleClick()) {
            return
        }

        ReportHelper.reportModuleExpose(
            "我的页-我的游戏",
            2
        )
        dismissByClick = true
        hideWithAnimation(this)
    }

}

/*
 * Pin prompt built on PinRlpAppWidgetView and reported under its own module label. Init gives the
 * pin button a squircle shape, click animation and listener, and gives the close icon a generated
 * symbol drawable. A tap is dropped if it is a double click; otherwise it is reported (1 for pin,
 * 2 for close), flagged in dismissByClick and followed by the animated hide. The pin tap also
 * opens the widget manager.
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

class TopPinRlpAppWidgetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : PinRlpAppWidgetView(context, attrs, defStyle) {

    // 通过点击按钮关闭时置为 true
    var dismissByClick: Boolean = false

    /**
     * Both controls are optional: a missing id just leaves that control without a listener.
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
            "推荐页-最近爱玩",
            1
        )

        dismissByClick = true
        // Hiding starts before openWidgetManager runs, the reverse of the Mine-page variant.
        hideWithAnimation(this)
        openWidgetManager()
    }

    private fun onCloseClick(v: View) {
        // 防双击
        if (DoubleClickChecker.isDoubleClick()) {
            return
        }

        ReportHelper.reportModuleExpose(
            "推荐页-最近爱玩",
            2
        )
        // Close marks a user dismissal too, so dismissByClick alone cannot tell pin from close.
        dismissByClick = true
        hideWithAnimation(this)
    }

}

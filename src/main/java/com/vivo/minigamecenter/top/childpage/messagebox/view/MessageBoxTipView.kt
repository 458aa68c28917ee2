/*
 * Shows a rounded tip banner with an open button and a close icon, and keeps itself hidden for a
 * day after it is closed. The constructor inflates the layout, styles the views and wires the
 * clicks. The open button forwards to onButtonOpenClick. The close icon calls onCloseClick, stores
 * the dismissal time in TopPreferences and reports a tracking event. refreshVisibility later reads
 * that stored time to pick VISIBLE or GONE, so the host must call it for the one-day rule to take
 * effect.
 */
package com.vivo.minigamecenter.top.childpage.messagebox.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util5.DisplayHelper
import app.util5.WorkerThread
import com.torviria.core.utils.VViewUtils
import com.vivo.minigamecenter.core.util.ActivityUtils2
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.core.util.setRoundBackground
import com.vivo.minigamecenter.core.util.applySymbolToImage
import com.vivo.minigamecenter.core.util.getSize14
import com.vivo.minigamecenter.top.R.color as ColorRes
import com.vivo.minigamecenter.top.R.dimen as DimenRes
import com.vivo.minigamecenter.top.DrawableIds
import com.vivo.minigamecenter.top.R.layout as LayoutRes
import com.vivo.minigamecenter.top.ResourceIds
import com.vivo.minigamecenter.top.childpage.messagebox.MessageBoxActivity
import com.vivo.minigamecenter.top.utils.TopPreferences
import messagebox.MessageTrack
import callback.ActionCallback

/**
 * @Desc: 消息盒子提示View
 */
class MessageBoxTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Read at tap time, so a host may assign it after construction; while it is null a tap only
     * plays the click animation.
     */
    var onButtonOpenClick: ActionCallback<Unit>? = null
    var onCloseClick: ActionCallback<Unit>? = null
    private var containerView: View? = null
    private var operationView: TextView? = null
    private var closeView: ImageView? = null

    init {
        inflate(context, LayoutRes.mini_top_view_tip, this)

        containerView = findViewById<View>(ResourceIds.cl_container)
        containerView?.let { view ->
            view.setRoundBackground(
                DisplayHelper.getPixelSizeById(DimenRes.mini_size_12),
                DisplayHelper.getColorById(ColorRes.mini_top_message_tip_bg_color),
                true
            )
        }

        operationView = findViewById<TextView>(ResourceIds.tv_operation)
        operationView?.let { view ->
            view.setRoundBackground(
                DisplayHelper.getPixelSizeById(DimenRes.mini_size_13),
                DisplayHelper.getColorById(ColorRes.mini_widgets_primary_color)
            )
            view.setClickAnim()
            view.setOnClickListener { onButtonOpenClick?.invoke() }
        }

        closeView = findViewById<ImageView>(ResourceIds.iv_close)
        closeView?.let { view ->
            view.applySymbolToImage(
                getSize14(),
                1060978,
                ColorRes.mini_message_close_color,
                DrawableIds.mini_appwidget_pin_close,
                600,
                5
            )
            VViewUtils.viewAutoSize(
                view,
                DisplayHelper.getPixelSizeById(DimenRes.mini_size_18),
                DisplayHelper.getPixelSizeById(DimenRes.mini_size_18),
                5
            )
            view.setClickAnim()
            // The host callback runs first and synchronously; the timestamp write is then posted
            // to a worker thread so the preference save does not run inside the click handler.
            view.setOnClickListener {
                onCloseClick?.invoke()
                WorkerThread.post {
                    TopPreferences.saveLastDismissTime(System.currentTimeMillis())
                }
                // The source is "welfare" whenever the context does not resolve to a
                // MessageBoxActivity.
                val source = (ActivityUtils2.getActivity(context) as? MessageBoxActivity)?.trackSource() ?: "welfare"
                MessageTrack.reportMessageButtonClick(source, "关闭")
            }
        }
    }

    /**
     * 根据上次消除时间，判断是否要隐藏提示View
     */
    fun refreshVisibility() {
        val lastDismissTime = TopPreferences.getLastDismissTime()
        val currentTimeMillis = System.currentTimeMillis()
        // The tip shows only once a full day has passed since the last dismissal. For example, a
        // dismissal 12 hours ago gives 43,200,000 ms, which is below 86,400,000, so the view is
        // GONE. A stored time in the future gives a negative gap and also yields GONE.
        val visibility = if ((currentTimeMillis - lastDismissTime) >= ONE_DAY_MILLS) VISIBLE else GONE
        setVisibility(visibility)
    }

    companion object {
        /**
         * 1000 × 60 × 60 × 24 = 86,400,000 ms, which fits in an Int; it is widened to Long when
         * compared with the time difference.
         */
        private const val ONE_DAY_MILLS = 1000 * 60 * 60 * 24
    }
}

/*
 * Shows a full-screen dialog that plays a one-shot coin animation and, when given a nonzero expiry
 * duration, shows that duration as days, hours and minutes. A caller builds it through
 * newInstance, which stores the duration in the arguments bundle. In onViewCreated, bindExpireTime
 * reads the duration back, and the animation is loaded from assets and started. The dialog closes
 * either on a tap on the container view or when the animation ends; the fragment hears the end
 * because it registers itself as the PAG listener. onResume stretches the window to match its
 * parent and fires a report each time the fragment resumes.
 */
package com.vivo.minigamecenter.page.welfare

import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.fragment.app.DialogFragment
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import app.report.welfare.WelfareReport
import ui.ViewUtils
import org.libpag.PAGFile
import org.libpag.PAGImageView

class HistoryCoinsDialog : DialogFragment(), PAGImageView.PAGImageViewListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.mini_HistoryCoinsDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.mini_welfare_history_coins_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        dialog?.window?.let {
            // Reads the window's current attributes, changes width and height, and assigns them
            // back to the window, which is how the new size is applied.
            dialog?.window?.attributes?.run {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
                it.attributes = this
            }
        }
        // The report runs on every resume, not only the first, so coming back to this dialog
        // reports again.
        WelfareReport.reportWaitTipClick()
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping anywhere on the container closes the dialog early, without waiting for the
        // animation to end.
        view.findViewById<View>(R.id.container)?.apply {
            ViewUtils.applyClickEffect(this)
            setOnClickListener {
                this@HistoryCoinsDialog.dismiss()
            }
        }

        bindExpireTime(view)

        view.findViewById<PAGImageView>(R.id.coin_icon)?.apply {
            val composition = PAGFile.Load(context.assets, "welfare_history_coin.pag")
            setComposition(composition)
            // A repeat count of 1 plays the composition once, so onAnimationEnd fires after a
            // single run and closes the dialog.
            setRepeatCount(1)
            addListener(this@HistoryCoinsDialog)
            playCoinAnimation(this)
        }
    }

    private fun playCoinAnimation(pagImageView: PAGImageView) {
        pagImageView.play()
    }

    private fun bindExpireTime(view: View) {
        // The value is a remaining duration in milliseconds. A missing arguments bundle or a
        // missing key both yield 0, which hides the whole countdown.
        var expireTime = arguments?.getLong("PARAM_EXPIRE_TIME") ?: 0L
        if (expireTime == 0L) {
            view.findViewById<View>(R.id.expire_time_container)?.isGone = true
            return
        }
        // Splits the duration by integer division, subtracting each unit before the next. For
        // example, 90,061,000 ms gives 1 day and leaves 3,661,000 ms; that gives 1 hour and leaves
        // 61,000 ms; that gives 1 minute. Leftover seconds are dropped.
        val day = expireTime / DateUtils.DAY_IN_MILLIS
        view.findViewById<MiniGameTextView>(R.id.tv_day)?.text = day.toString()
        expireTime -= DateUtils.DAY_IN_MILLIS * day
        val hour = expireTime / DateUtils.HOUR_IN_MILLIS
        view.findViewById<MiniGameTextView>(R.id.tv_hour)?.text = hour.toString()
        expireTime -= DateUtils.HOUR_IN_MILLIS * hour
        val minute = expireTime / DateUtils.MINUTE_IN_MILLIS
        view.findViewById<MiniGameTextView>(R.id.tv_minute)?.text = minute.toString()
    }

    override fun onAnimationStart(pagImageView: PAGImageView?) {

    }

    /**
     * Closes the dialog once the single play of the coin animation finishes.
     */
    override fun onAnimationEnd(pagImageView: PAGImageView?) {
        dialog?.dismiss()
    }

    override fun onAnimationCancel(pagImageView: PAGImageView?) {

    }

    override fun onAnimationRepeat(pagImageView: PAGImageView?) {

    }

    override fun onAnimationUpdate(pagImageView: PAGImageView?) {

    }

    companion object {
        /**
         * Stores the duration under the same key that bindExpireTime reads, so the value travels
         * with the fragment's arguments.
         */
        fun newInstance(expireTime: Long): HistoryCoinsDialog {
            val dialog = HistoryCoinsDialog()
            val bundle = Bundle()
            bundle.putLong("PARAM_EXPIRE_TIME", expireTime)
            dialog.arguments = bundle
            return dialog
        }
    }

}

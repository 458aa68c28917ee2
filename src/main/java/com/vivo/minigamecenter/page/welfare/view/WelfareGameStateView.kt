/*
 * Wraps a VBlankView as the welfare game loading-error state, styling its text and routing both of
 * its buttons to one callback. show and hide switch this view together with the blank view.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.font.util.FontLoader
import com.torviria.widget.blank.VBlankView
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R

class WelfareGameStateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var blankView: VBlankView? = null
    var onBottomButtonClick: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.mini_view_welfare_game_state, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // blankView is set only here, so show and hide reach the blank view only after inflation
        // has finished.
        blankView = findViewById(R.id.blank_view)

        blankView?.blankTextView?.let {
            it.setTextColor(ColorUtils.getColorFromResource(R.color.mini_color_welfare_game_load_error_text))
            it.textSize = 16f
            it.typeface = FontLoader.getTypefaceByWeight(500)
        }

        // Both the retry and bottom buttons invoke onBottomButtonClick, and nothing happens when
        // it is unset.
        blankView?.setOperateButtonListener({ onRetryClick(it) }, { onBottomClick(it) })
    }

    private fun onRetryClick(v: View) {
        onBottomButtonClick?.invoke()
    }

    private fun onBottomClick(v: View) {
        onBottomButtonClick?.invoke()
    }

    fun hide() {
        blankView?.visibility = View.GONE
        visibility = View.GONE
    }

    fun show() {
        visibility = View.VISIBLE
        blankView?.showBlank()
    }
}

/*
 * Shows rule text in a card whose content can be folded to a fixed height or opened to its full
 * height. initView inflates the layout and rounds the title's top corners and the bottom bar's
 * bottom corners. It also makes the bottom bar toggle the expanded flag, the arrow rotation, the
 * label, the content height and a background view's visibility. bindRules fills the content from
 * HTML, or hides the content when the text is empty.
 */
package com.vivo.minigamecenter.page.mine.childpage.talnelix.widget

import android.content.Context
import android.os.Build
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.CornerType
import com.vivo.minigamecenter.core.util.SymbolDrawUtils
import com.vivo.minigamecenter.core.util.setCornerOutline
import com.vivo.minigamecenter.page.mine.childpage.talnelix.bean.Rules
import com.vivo.minigamecenter.top.widget.RotateImageView
import tracking.GameReporter
import app.util5.DisplayHelper

class TalneLixRuleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var titleView: View? = null
    private var contentText: TextView? = null
    private var bottomText: TextView? = null
    private var bottomView: View? = null
    private var contentBackground: View? = null

    private var arrowIcon: RotateImageView? = null
    /**
     * Corner radius shared by the top and bottom outlines, read from the mini_size_18 dimension at
     * construction.
     */
    val radius = DisplayHelper.getPixelSizeById(R.dimen.mini_size_18).toFloat()
    /**
     * Starts false, so the first tap on the bottom bar takes the expand branch.
     */
    private var expanded: Boolean = false
    private var contentHeight: Int = 0

    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.mini_view_pay_no_worry_rule, this)
        titleView = findViewById(R.id.tv_rule_title)
        titleView.setCornerOutline(radius, true, false, CornerType.TOP)
        contentBackground = findViewById(R.id.view_rule_bg)
        contentText = findViewById(R.id.tv_rule_content)

        bottomText = findViewById(R.id.tv_rule_bottom)
        arrowIcon = findViewById<RotateImageView>(R.id.iv_rule_bottom)?.apply {
            SymbolDrawUtils.applySymbolToImage(
                this,
                SymbolDrawUtils.size14,
                1062186,
                R.color.mini_color_arrow_down,
                R.drawable.mini_icon_arrow_down,
                0,
                6,
                true
            )
        }

        bottomView = findViewById(R.id.view_rule_bottom)
        bottomView.setCornerOutline(radius, true, false, CornerType.BOTTOM)

        contentText?.let {
            contentHeight = it.lineHeight * it.lineCount
        }
        // Requires the layout to contain tv_rule_content with ConstraintLayout params, otherwise
        // this cast throws during construction. The same params object is captured by the listener
        // and changed in place on each tap.
        val layoutParams = contentText?.layoutParams as LayoutParams
        bottomView?.setOnClickListener {
            // Collapsing restores the mini_size_96 height and shows the background view again.
            // Expanding switches to WRAP_CONTENT and hides that view.
            if (expanded) {
                arrowIcon?.animateToStart()
                bottomText?.text = context.getString(R.string.mini_pay_no_worry_expand)
                layoutParams.height = DisplayHelper.getPixelSizeById(R.dimen.mini_size_96)
                contentBackground?.visibility = View.VISIBLE
                expanded = false
            } else {
                arrowIcon?.animateToEnd()
                bottomText?.text = context.getString(R.string.mini_pay_no_worry_collapse)
                layoutParams.height = LayoutParams.WRAP_CONTENT
                contentBackground?.visibility = View.GONE
                expanded = true
            }
            // A page-view report is sent on every toggle, in both directions.
            GameReporter.reportPageView()
        }
        contentText?.layoutParams = layoutParams
    }

    fun bindRules(rules: Rules?) {
        rules ?: return
        // Null or empty copy hides the content view completely; any other text is parsed as HTML.
        if (rules.copyWriting.isNullOrEmpty()) {
            contentText?.setVisibility(View.GONE)
        } else {
            val html = rules.copyWriting.toString()
            contentText?.setVisibility(View.VISIBLE)
            contentText?.setText(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT or Html.FROM_HTML_MODE_LEGACY).trim()
                } else {
                    Html.fromHtml(html)
                }
            )
        }

    }

}

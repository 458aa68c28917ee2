/*
 * Switches a RelativeLayout between a loading indicator and an error view, and forwards the error
 * view's reload request to a caller-supplied action. The two child views are looked up in
 * onFinishInflate, so this view must be inflated from XML with children carrying those ids.
 */
package com.vivo.minigamecenter.page.mine.childpage.talnelix.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.widgets.state.ErrorView
import com.vivo.minigamecenter.widgets.state.LoadingView2

class TalneLixLoadView : RelativeLayout {

    private var loadingView: LoadingView2? = null
    private var errorView: ErrorView? = null
    private var reloadAction: (() -> Unit)? = null

    /**
     * Both shorter constructors chain to the three-argument one with a null attrs or a
     * defStyleAttr of 0.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onFinishInflate() {
        super.onFinishInflate()
        loadingView = findViewById(R.id.layout_loading)
        loadingView?.setTextColor(
            ColorUtils.getColorFromResource(R.color.mini_pay_no_worry_text_color)
        )
        errorView = findViewById(R.id.layout_load_error)
        // The lambda reads reloadAction when it runs, so setReloadAction works whether it is
        // called before or after inflation. While no action is set, a reload does nothing.
        errorView?.setReloadAction {
            reloadAction?.invoke()
        }
    }

    fun setReloadAction(reloadAction: () -> Unit) {
        this.reloadAction = reloadAction
    }

    fun showError() {
        visibility = VISIBLE
        loadingView?.hideLoading()
        loadingView?.visibility = GONE
        errorView?.visibility = VISIBLE
        errorView?.showBlank()
    }

    fun showLoading() {
        // showLoading resets alpha to 1, while showError leaves alpha unchanged.
        alpha = 1f
        visibility = VISIBLE
        loadingView?.visibility = VISIBLE
        loadingView?.showLoading()
        errorView?.visibility = GONE
        errorView?.hideBlank()
    }

}

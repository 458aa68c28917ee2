/*
 * Switches between a loading child and an error child, or hides the whole container. The children
 * are looked up by id in onFinishInflate, so the view only works when inflated from XML that
 * contains those ids; otherwise the show methods change only the container's own visibility. The
 * reload listener is read when the error view fires, so it may be set before or after inflation.
 */
package com.vivo.minigamecenter.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.widgets.state.ErrorView

class LoadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var reloadAction: (() -> Unit)? = null

    private var loadingView: View? = null
    private var errorView: ErrorView? = null

    fun setOnReloadListener(reloadAction: () -> Unit) {
        this.reloadAction = reloadAction
    }

    /**
     * showError and showLoading both make the container visible and give the two children opposite
     * visibility.
     */
    fun showError() {
        visibility = VISIBLE
        loadingView?.visibility = GONE
        errorView?.visibility = VISIBLE
    }

    fun showLoading() {
        visibility = VISIBLE
        loadingView?.visibility = VISIBLE
        errorView?.visibility = GONE
    }

    fun hide() {
        visibility = GONE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        loadingView = findViewById(R.id.layout_loading)
        errorView = findViewById(R.id.layout_load_error)
        // The reload action is forwarded lazily, so a listener set later still takes effect.
        errorView?.setReloadAction {
            reloadAction?.invoke()
        }
    }
}

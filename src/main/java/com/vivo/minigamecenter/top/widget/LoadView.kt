/*
 * Overlay that switches between a loading child and an error child, then hides itself once content
 * is ready. Children are looked up in onFinishInflate, so the show methods leave them untouched
 * before then. The error child's retry is forwarded to whichever action was set last.
 */
package com.vivo.minigamecenter.top.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.vivo.minigamecenter.top.R.id as TopId
import com.vivo.minigamecenter.core.util.FadeAnimUtils
import com.vivo.minigamecenter.widgets.state.ErrorView

class LoadView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    var loadingView: View? = null
    var errorView: ErrorView? = null
    /**
     * Read only when retry is clicked, so it can be set before or after inflation.
     */
    private var reloadAction: (() -> Unit)? = null

    /**
     * Strictly greater: API 29 (Q itself) returns false and skips the fade.
     */
    val isAboveAndroidQ: Boolean
        get() = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q

    fun setReloadAction(reloadAction: () -> Unit) {
        this.reloadAction = reloadAction
    }

    fun showError() {
        this.visibility = VISIBLE
        loadingView?.visibility = GONE
        errorView?.visibility = VISIBLE
    }

    fun showLoading() {
        // Restores opacity, since the success fade leaves alpha at 0.
        alpha = 1f
        this.visibility = VISIBLE
        loadingView?.visibility = VISIBLE
        errorView?.visibility = GONE
    }

    fun showSuccessWithAnimation(targetView: View?) {
        // Older releases swap instantly: content at full opacity, overlay gone.
        if (!isAboveAndroidQ) {
            targetView?.alpha = 1f
            this.visibility = GONE
            return
        }
        // With no target, the overlay stays as it was.
        if (targetView == null) return
        targetView.alpha = 0f

        // Cross-fade: this view fades out while the content fades in
        FadeAnimUtils.fadeOut(
            this,
            { this.alpha = 1f },
            {
                this.alpha = 0f
                this.visibility = GONE
            },
            {
                this.alpha = 0f
                this.visibility = GONE
            }
        )
        FadeAnimUtils.fadeIn(
            targetView,
            { targetView.alpha = 0f },
            { targetView.alpha = 1f },
            { targetView.alpha = 1f }
        )
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        loadingView = findViewById(TopId.layout_loading)
        errorView = findViewById(TopId.layout_load_error)
        errorView?.setReloadAction { reloadAction?.invoke() }
    }
}

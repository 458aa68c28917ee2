/*
 * A frame that lays a loading view and an error view over content and switches between states.
 * init inflates the layout named by the overridable layoutRes. onFinishInflate finds both inner
 * views and routes the error view's reload to the action from setReloadAction. switchWithAnimation
 * hides this view and fades it against the content view on API 30 and above.
 */
package com.vivo.minigamecenter.widgets

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.resources.R.id as IdRes
import app.resources.R.layout as LayoutRes
import com.vivo.minigamecenter.core.util.FadeAnimUtils
import com.vivo.minigamecenter.widgets.state.ErrorView
import com.vivo.minigamecenter.widgets.state.LoadingView2

open class LoadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    private var loadingView: LoadingView2? = null
    private var errorView: ErrorView? = null

    open val layoutRes: Int
        get() = LayoutRes.mini_widgets_load_view

    init {
        // Reads layoutRes through its open getter, so a subclass such as LoadView2 supplies the
        // layout. An override must not use subclass fields, which are not yet set here.
        View.inflate(context, layoutRes, this)
    }

    fun isAndroid11Plus(): Boolean {
        // True from API 30 upward, because Q is 29 and the test is strictly greater.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.Q
    }

    private var reloadAction: (() -> Unit)? = null

    fun setReloadAction(reloadAction: () -> Unit) {
        this.reloadAction = reloadAction
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        loadingView = findViewById(IdRes.layout_loading)
        // The lambda reads reloadAction on every reload, so the current action is used whenever
        // setReloadAction was called.
        errorView = findViewById<ErrorView?>(IdRes.layout_load_error).apply {
            this?.setReloadAction {
                reloadAction?.invoke()
            }
        }
    }

    fun showLoading() {
        visibility = VISIBLE
        loadingView?.hideLoading()
        errorView?.visibility = VISIBLE
        errorView?.showBlank()
    }

    fun showContent() {
        alpha = 1f
        loadingView?.showLoading()
        visibility = VISIBLE
        errorView?.visibility = GONE
        errorView?.hideBlank()
    }

    fun hideLoading() {
        visibility = GONE
        loadingView?.hideLoading()
    }


    fun switchWithAnimation(contentView: View?) {
        if (!isAndroid11Plus()) {
            contentView?.alpha = 1f
            hideLoading()
        } else {
            // With no content view there is nothing to fade in, so this view is left as it is.
            contentView ?: run {
                return
            }
            contentView.alpha = 0f

            // onStart resets the alpha to 1 so the fade begins fully opaque. End and cancel both
            // hide this view, so the overlay never lingers.
            FadeAnimUtils.fadeOut(this,
                onStart = {
                    alpha = 1f
                },
                onEnd = {
                    alpha = 0f
                    hideLoading()
                },
                onCancel = {
                    alpha = 0f
                    hideLoading()
                }
            )

            // Runs alongside the fade-out. Cancel also restores full alpha, so the content is
            // never left invisible.
            FadeAnimUtils.fadeIn(contentView, onStart = {
                contentView.alpha = 0f
            },
                onEnd = {
                    contentView.alpha = 1f
                },
                onCancel = {
                    contentView.alpha = 1f
                }
            )
        }
    }
}

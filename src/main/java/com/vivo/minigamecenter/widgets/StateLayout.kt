/*
 * Switches a frame between a loading indicator and three panels (empty, error and login), all
 * inflated from one layout. The constructor looks up each panel, configures the empty and login
 * panels, and reads the empty text from XML. setState is the single switch that the show* helpers
 * forward to. Each state shows at most one panel and hides the rest, except DISMISS_LOADING, which
 * touches only the loader.
 */
package com.vivo.minigamecenter.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.resources.DrawableIds
import app.resources.R.id as IdRes
import app.resources.R.layout as LayoutRes
import app.resources.R.styleable as MiniWidgetsStyleables
import app.resources.R.string as StringRes
import com.torviria.widget.blank.VBlankView
import com.vivo.minigamecenter.widgets.state.BlankView
import com.vivo.minigamecenter.widgets.state.ErrorView
import com.vivo.minigamecenter.widgets.state.LoadingView2

class StateLayout : FrameLayout {

    /**
     * A panel missing from the layout stays null, and every use goes through ?., so that panel is
     * simply ignored.
     */
    private var loadingView: LoadingView2? = null
    private var blankView: BlankView? = null
    private var loginView: VBlankView? = null
    private var errorView: ErrorView? = null
    /**
     * The action is read when the button is clicked, not when the button is built, so a listener
     * set after construction still fires.
     */
    private var onLoginClickAction: (() -> Unit)? = null


    /**
     * Each assignment is pushed to the empty panel; the constructor assigns it after the panel is
     * found, so the XML value reaches it.
     */
    var emptyText: String = ""
        set(value) {
            field = value
            blankView?.setVBlankText(value)
        }

    /**
     * Starts empty and reaches the empty panel only when assigned.
     */
    var assistText: String = ""
        set(value) {
            field = value
            blankView?.setBlankAssistText(value)
        }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflating with this frame as root attaches the panels before the lookups below.
        View.inflate(context, LayoutRes.mini_widgets_state_layout, this)

        loadingView = findViewById(IdRes.loading_view)
        blankView = findViewById<BlankView>(IdRes.blank_view)?.apply {
            VBlankView.Builder(this).setAnimationEnabled(false).setIcon(DrawableIds.mini_widgets_no_content)
                .setCentered(true).build()
        }
        errorView = findViewById(IdRes.error_view)
        loginView = findViewById<VBlankView>(IdRes.login_view)?.apply {
            VBlankView.Builder(this).setAnimationEnabled(false).setIcon(DrawableIds.mini_widgets_no_login)
                .setCentered(true).setOperateButton(
                    this.resources.getString(StringRes.mini_widgets_game_un_login),
                    null,
                    {
                        onLoginClickAction?.invoke()
                    },
                    null
                ).build()
        }
        // Without the attribute, the text falls back to "Nothing to show"; the typed array is
        // recycled even if reading throws.
        context.theme.obtainStyledAttributes(attrs, MiniWidgetsStyleables.MiniStateLayout, 0, 0).apply {
            try {
                emptyText = getString(MiniWidgetsStyleables.MiniStateLayout_miniEmptyText) ?: "Nothing to show"
            } finally {
                recycle()
            }
        }
    }

    /**
     * 隐藏Loading
     */
    fun showDismissLoading() {
        setState(State.DISMISS_LOADING)
    }

    /**
     * 空
     */
    fun showEmpty() {
        setState(State.EMPTY)
    }

    /**
     * 错误
     */
    fun showError() {
        setState(State.ERROR)
    }

    /**
     * 展示Loading
     */
    fun showLoading() {
        setState(State.SHOW_LOADING)
    }

    /**
     * 登录
     */
    fun showLogin() {
        setState(State.LOGIN)
    }

    /**
     * 成功
     */
    fun showSuccess() {
        setState(State.SUCCESS)
    }

    /**
     * Each branch sets visibility and also calls the panel's own show or hide, so the two stay in
     * step; SUCCESS hides the loader and every panel.
     */
    fun setState(state: State, contentView: View? = null) {
        when (state) {
            State.SUCCESS -> {
                loadingView?.hideLoading()
                blankView?.visibility = GONE
                blankView?.hideBlank()
                errorView?.visibility = GONE
                errorView?.hideBlank()
                loginView?.visibility = GONE
                loginView?.hideBlank()
            }

            State.SHOW_LOADING -> {
                loadingView?.showLoading()
                blankView?.visibility = GONE
                blankView?.hideBlank()
                errorView?.visibility = GONE
                errorView?.hideBlank()
                loginView?.visibility = GONE
                loginView?.hideBlank()
            }

            // Only the loader stops here: after SHOW_LOADING, this leaves all panels hidden, and
            // after any panel state, that panel stays visible.
            State.DISMISS_LOADING -> {
                loadingView?.hideLoading()
            }

            State.EMPTY -> {
                blankView?.visibility = VISIBLE
                blankView?.showBlank()
                loadingView?.hideLoading()
                errorView?.visibility = GONE
                errorView?.hideBlank()
                loginView?.visibility = GONE
                loginView?.hideBlank()
            }

            State.ERROR -> {
                errorView?.visibility = VISIBLE
                errorView?.showBlank()
                loadingView?.hideLoading()
                blankView?.visibility = GONE
                blankView?.hideBlank()
                loginView?.visibility = GONE
                loginView?.hideBlank()
            }

            State.LOGIN -> {
                loginView?.visibility = VISIBLE
                loginView?.showBlank()
                errorView?.visibility = GONE
                errorView?.hideBlank()
                loadingView?.hideLoading()
                blankView?.visibility = GONE
                blankView?.hideBlank()
            }
        }
    }

    /**
     * Replaces any earlier action, so only the latest one runs on click.
     */
    fun setOnLoginClickListener(action: () -> Unit) {
        onLoginClickAction = action
    }

    /**
     * Handed straight to the error panel; if that panel was not found, the callback is dropped.
     */
    fun setOnRetryClickListener(callback: () -> Unit) {
        errorView?.setReloadAction {
            callback()
        }
    }

    enum class State {
        SUCCESS, SHOW_LOADING, DISMISS_LOADING, EMPTY, ERROR, LOGIN
    }
}

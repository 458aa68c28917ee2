/*
 * A frame layout that inflates one layout holding loading, blank, error and login views and
 * switches between them through setState. Each state except DISMISS_LOADING leaves at most one of
 * the four visible. Callers can use the show methods or call setState directly. Login and retry
 * clicks are routed to callbacks set after construction. emptyText starts from a styled attribute
 * and is pushed to the blank view whenever it changes.
 */
package com.vivo.minigamecenter.page.mine.childpage.mygame.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.ui.attrs.StyleableAttrs
import com.torviria.widget.blank.VBlankView
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.widgets.state.BlankView
import com.vivo.minigamecenter.widgets.state.ErrorView

class StateLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * These are nullable because findViewById may find no match, so every later use goes through a
     * safe call and skips any view that is missing.
     */
    private var loadingView: View? = null
    private var blankView: BlankView? = null
    private var errorView: ErrorView? = null
    private var loginView: VBlankView? = null
    /**
     * The login button reads this when clicked, so a callback set after init still takes effect.
     */
    private var onLoginClickListener: (() -> Unit)? = null

    enum class State {
        SUCCESS, SHOW_LOADING, DISMISS_LOADING, EMPTY, ERROR, LOGIN
    }

    var emptyText: String = ""
        set(value) {
            field = value
            // init assigns emptyText only after blankView is found, so the attribute text reaches
            // the view.
            blankView?.setVBlankText(value)
        }

    init {
        inflate(context, R.layout.mini_my_game_state_layout, this)

        loadingView = findViewById(R.id.loading_view)
        blankView = findViewById(R.id.blank_view)
        errorView = findViewById(R.id.error_view)
        // The button's click lambda looks up onLoginClickListener at click time; a null listener
        // makes the click do nothing.
        loginView = findViewById<VBlankView?>(R.id.login_view)?.also {

            VBlankView.Builder(it).setOperateButton(it.resources.getString(R.string.mini_widgets_game_un_login), null, {
                onLoginClickListener?.invoke()
            }, null).build()
        }

        // Attribute index 1 supplies the empty text, with a fallback string when it is unset; the
        // finally block recycles the TypedArray even if reading fails.
        context.theme.obtainStyledAttributes(attrs, StyleableAttrs.miniStateLayout, 0, 0).apply {
            try {
                emptyText = getString(1) ?: "Nothing to show"
            } finally {
                recycle()
            }
        }
    }

    fun showLoading() {
        setState(State.SHOW_LOADING)
    }

    fun showEmpty() {
        setState(State.EMPTY)
    }

    fun showError() {
        setState(State.ERROR)
    }

    fun showLogin() {
        setState(State.LOGIN)
    }

    fun showSuccess() {
        setState(State.SUCCESS)
    }

    fun setOnLoginClickListener(action: () -> Unit) {
        onLoginClickListener = action
    }

    fun setOnRetryClickListener(onClick: () -> Unit) {
        errorView?.setRetryListener {
            onClick.invoke()
        }

    }

    fun setState(state: State) {
        when (state) {
            State.SUCCESS -> {
                loadingView?.visibility = View.GONE
                blankView?.visibility = View.GONE
                errorView?.visibility = View.GONE
                loginView?.visibility = View.GONE
            }

            State.SHOW_LOADING -> {
                loadingView?.visibility = View.VISIBLE
                blankView?.visibility = View.GONE
                errorView?.visibility = View.GONE
                loginView?.visibility = View.GONE
            }

            // This hides only the loading view and leaves the other three as they were; right
            // after SHOW_LOADING they are already gone, so nothing stays shown.
            State.DISMISS_LOADING -> {
                loadingView?.visibility = View.GONE
            }

            State.EMPTY -> {
                blankView?.visibility = View.VISIBLE
                loadingView?.visibility = View.GONE
                errorView?.visibility = View.GONE
                loginView?.visibility = View.GONE
            }

            State.ERROR -> {
                errorView?.visibility = View.VISIBLE
                loadingView?.visibility = View.GONE
                blankView?.visibility = View.GONE
                loginView?.visibility = View.GONE
            }

            State.LOGIN -> {
                loginView?.visibility = View.VISIBLE
                errorView?.visibility = View.GONE
                loadingView?.visibility = View.GONE
                blankView?.visibility = View.GONE
            }
        }
    }

}

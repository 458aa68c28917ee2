/*
 * Switches a message-box page between loading, a login prompt, two kinds of empty view and success
 * by toggling the visibility of child views found in init. Each public show method maps to one
 * State and passes it to setState, the only place where the visibility combinations are decided.
 * The login view and the first empty view send their button taps to callbacks held here. The
 * embedded tip view forwards its open tap to the same onButtonOpenClick and hides itself when
 * closed. Callbacks are read at tap time, so they may be set after construction.
 */
package com.vivo.minigamecenter.top.childpage.messagebox.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.torviria.widget.blank.VBlankView
import com.vivo.minigamecenter.top.DrawableIds
import com.vivo.minigamecenter.top.R.layout as LayoutRes
import com.vivo.minigamecenter.top.ResourceIds
import com.vivo.minigamecenter.widgets.state.LoadingView2
import ui.ViewUtils
import callback.ActionCallback

/**
 * @Desc: 消息盒子状态切换视图
 */
class StateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var loginView: VBlankView? = null
    private var loadingView: LoadingView2? = null
    private var blankView: VBlankView? = null
    private var blankView2: VBlankView? = null
    private var tipView: MessageBoxTipView? = null
    /**
     * Set only through showLogin, which replaces it each time the login state is shown.
     */
    private var onLoginClick: ActionCallback<Unit>? = null
    /**
     * Shared by the first empty view's button and the tip view's open button.
     */
    var onButtonOpenClick: ActionCallback<Unit>? = null

    fun showLoading() {
        setState(State.SHOW_LOADING)
    }

    /**
     * Unlike showSuccess, this leaves the blank and login views as they are, so the current empty
     * or login screen stays visible.
     */
    fun dismissLoading() {
        setState(State.DISMISS_LOADING)
    }

    fun showLogin(callback: ActionCallback<Unit>) {
        // Stored before the state switch, so the login button calls this callback from the moment
        // it appears.
        onLoginClick = callback
        setState(State.LOGIN)
    }

    fun showEmpty() {
        setState(State.EMPTY)
    }

    fun showEmpty2() {
        setState(State.EMPTY2)
    }

    fun showEmpty3() {
        setState(State.EMPTY3)
    }

    fun showSuccess() {
        setState(State.SUCCESS)
    }

    /**
     * Each branch sets only the views it names, and any view it leaves out keeps its previous
     * visibility. SUCCESS and SHOW_LOADING never touch tipView, so the tip keeps whatever state
     * EMPTY3 or an earlier branch left it in.
     */
    fun setState(state: State) {
        when (state) {
            State.SUCCESS -> {
                loadingView?.hideLoading()
                blankView?.visibility = GONE
                blankView2?.visibility = GONE
                loginView?.visibility = GONE
            }
            State.SHOW_LOADING -> {
                loadingView?.showLoading()
                blankView?.visibility = GONE
                blankView2?.visibility = GONE
                loginView?.visibility = GONE
            }
            State.DISMISS_LOADING -> {
                loadingView?.hideLoading()
            }
            State.EMPTY -> {
                loginView?.visibility = GONE
                blankView?.visibility = VISIBLE
                blankView?.showBlank()
                loadingView?.hideLoading()
                blankView2?.visibility = GONE
                tipView?.visibility = GONE
            }
            State.EMPTY2 -> {
                loginView?.visibility = GONE
                blankView?.visibility = GONE
                loadingView?.hideLoading()
                blankView2?.visibility = VISIBLE
                blankView2?.showBlank()
                tipView?.visibility = GONE
            }
            // Same as EMPTY2 for the other views, but instead of forcing the tip GONE it lets the
            // tip apply its own one-day dismissal rule.
            State.EMPTY3 -> {
                loginView?.visibility = GONE
                blankView?.visibility = GONE
                loadingView?.hideLoading()
                blankView2?.visibility = VISIBLE
                blankView2?.showBlank()
                tipView?.refreshVisibility()
            }
            State.LOGIN -> {
                loginView?.visibility = VISIBLE
                loginView?.showBlank()
                blankView?.visibility = GONE
                loadingView?.hideLoading()
                blankView2?.visibility = GONE
                tipView?.visibility = GONE
            }
        }
    }

    /**
     * 对当前可见的空态页与登录页调用 showBlank()
     */
    fun stopBlankAnimations() {
        // Only views currently visible get showBlank(). Hidden ones are left alone.
        blankView?.let {
            if (it.visibility == View.VISIBLE) it.showBlank()
        }
        blankView2?.let {
            if (it.visibility == View.VISIBLE) it.showBlank()
        }
        loginView?.let {
            if (it.visibility == View.VISIBLE) it.showBlank()
        }
    }

    enum class State {
        SUCCESS, SHOW_LOADING, DISMISS_LOADING, LOGIN, EMPTY, EMPTY2, EMPTY3
    }

    /**
     * Runs at construction after the property initializers above, so each field starts as null and
     * is filled here; the ?. guards let setState still run if the layout lacks one of the ids.
     */
    init {
        inflate(context, LayoutRes.mini_top_view_state_layout, this)
        ViewUtils.initTheme(context)

        loginView = findViewById<VBlankView>(ResourceIds.login_view)
        loginView?.let { view ->
            VBlankView.Builder(view)
                .setAnimationEnabled(false)
                .setIcon(DrawableIds.mini_widgets_no_login)
                .setCentered(true)
                .build()

            // Only the first lambda does anything; the second is empty.
            view.setOperateButtonListener({ onLoginClick?.invoke() }, { })
        }

        loadingView = findViewById<LoadingView2>(ResourceIds.loading_view)

        blankView = findViewById<VBlankView>(ResourceIds.blank_view)
        blankView?.let { view ->
            VBlankView.Builder(view)
                .setAnimationEnabled(false)
                .setIcon(DrawableIds.mini_widgets_no_content)
                .setCentered(true)
                .build()

            view.setOperateButtonListener({ onButtonOpenClick?.invoke() }, { })
        }

        blankView2 = findViewById<VBlankView>(ResourceIds.blank_view2)
        blankView2?.let { view ->
            VBlankView.Builder(view)
                .setAnimationEnabled(false)
                .setIcon(DrawableIds.mini_widgets_no_content)
                .setCentered(true)
                .build()

            // This empty view gets a 20f text size and no button listener, which sets it apart
            // from blankView.
            view.blankTextView?.setTextSize(20f)
        }

        tipView = findViewById<MessageBoxTipView>(ResourceIds.tip)
        tipView?.let { view ->
            view.onButtonOpenClick = ActionCallback { onButtonOpenClick?.invoke() }
            // Closing hides the tip here, and MessageBoxTipView then records the dismissal time,
            // so a later EMPTY3 state keeps it hidden for a day.
            view.onCloseClick = ActionCallback { view.visibility = GONE }
        }
    }
}

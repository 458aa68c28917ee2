/*
 * Builds a web page header from the layout named by getLayoutId: a status-bar spacer sized to the
 * system status bar and a VToolbar whose back button calls the activity's onBackPressed.
 * bindWebView ties the toolbar divider to the web view's scroll position. perform() presses the
 * left button in edit mode and the navigation button otherwise.
 */
package com.vivo.minigamecenter.widgets.header

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.torviria.core.utils.VStatusBarUtils
import com.torviria.widget.toolbar.VToolbar
import com.vivo.ic.webview.CommonWebView
import toolbar.Action
import app.resources.R.id as IdRes
import app.resources.R.layout as LayoutRes
import app.resources.ScrollListenerRegistrar

open class MiniWebHeaderView2 : ConstraintLayout, Action {
    private var statusBarView: View? = null

    private var toolbar: VToolbar? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, def: Int) : super(context, attrs, def) {
        initView()
    }

    private fun initView() {
        // getLayoutId is called during construction, so a subclass override runs before that
        // subclass's own properties are initialized and must not depend on them.
        inflate(context, getLayoutId(), this)
        initStatusBar()
        initToolbar()
    }

    private fun initStatusBar() {
        statusBarView = findViewById(IdRes.status_bar)
        statusBarView?.apply {
            layoutParams?.height = VStatusBarUtils.getStatusBarHeight(context)
            layoutParams = layoutParams
        }
    }

    private fun initToolbar() {
        toolbar = findViewById(IdRes.toolbar)
        toolbar?.setViewBlurEnabled(false)

        toolbar?.setNavigationIcon(3859)
        toolbar?.setNavigationStyle(2, true)
        toolbar?.setVToolBarHeightType(60)
        toolbar?.setNavigationOnClickListener {
            // 要判断 Context 是 Activity 才进行返回操作
            (context as? Activity)?.onBackPressed()
        }
    }

    fun bindWebView(commonWebView: CommonWebView) {
        // Web views that do not implement ScrollListenerRegistrar are ignored; for the rest the
        // divider appears once the page is scrolled off its top.
        if (commonWebView is ScrollListenerRegistrar) {
            commonWebView.addOnScrollChangedListener { target, _, _, _, _ ->
                toolbar?.setTitleDividerVisibility(target.canScrollVertically(-1))
            }
        }
    }

    fun showStatusBar() {
        statusBarView?.visibility = View.VISIBLE
    }


    open fun getLayoutId(): Int {
        return LayoutRes.mini_widgets_web_header_view_2
    }

    fun setTitle(res: Int) {
        setTitle(resources.getString(res))
    }

    /**
     * Null or empty input sets an empty title rather than keeping the previous one.
     */
    fun setTitle(title: CharSequence?) {
        (if (title.isNullOrEmpty()) "" else title)?.apply {
            toolbar?.setTitle(this)
        }
    }

    fun setNavigationIcon(res: Int) {
        toolbar?.setNavigationIcon(res)
    }

    /**
     * Edit mode maps to a left button click, otherwise to the navigation click, which ends in
     * onBackPressed when the context is an Activity.
     */
    override fun perform() {
        if (toolbar?.isEditMode() == true) {
            toolbar?.performLeftButtonClick()
        } else {
            toolbar?.performNavigationClick()
        }
    }

    fun setOnTitleClickListener(action: () -> Unit) {
        toolbar?.setOnTitleClickListener { action.invoke() }
    }

}

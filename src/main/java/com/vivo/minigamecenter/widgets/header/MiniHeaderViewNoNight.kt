/*
 * Builds a fixed header from an inflated layout: a status-bar spacer sized to the system status
 * bar, a VToolbar and a separate background view, then forwards thin setters to those views. The
 * views are looked up once during construction and kept in nullable fields, so a setter does
 * nothing if the layout lacks the matching id. Navigation presses go to onNavClick when it is set
 * and otherwise finish the hosting activity. perform() takes the same path, or presses the left
 * button while the toolbar is in edit mode.
 */
package com.vivo.minigamecenter.widgets.header

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.torviria.core.utils.VStatusBarUtils
import com.torviria.widget.toolbar.VToolbar
import com.vivo.minigamecenter.core.util.ActivityUtils2
import androidx.core.content.ContextCompat
import toolbar.Action
import app.resources.R.id as IdRes
import app.resources.R.layout as LayoutRes

class MiniHeaderViewNoNight : ConstraintLayout, Action {

    private var statusBarView: View? = null

    private var toolbar: VToolbar? = null

    private var bgView: View? = null

    /**
     * Read lazily from the toolbar's height and cached once it is non-zero. Before the toolbar is
     * laid out it reads 0 and retries on the next access. After the first non-zero read, say 180,
     * later height changes are not picked up.
     */
    var headerHeight: Int = 0
        get() {
            if (field == 0) {
                field = toolbar?.height ?: 0
            }
            return field
        }
        private set

    var onNavClick: (() -> Unit)? = null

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
        inflate(context, LayoutRes.mini_widgets_header_view_no_night, this)
        initStatusBar()
        initToolbar()

        bgView = findViewById(IdRes.bg_view2)
    }

    private fun initStatusBar() {
        statusBarView = findViewById(IdRes.status_bar)
        statusBarView?.apply {
            layoutParams?.height = VStatusBarUtils.getStatusBarHeight(context)
            // Reassigning the same params object makes the view request a new layout, so the
            // changed height takes effect.
            layoutParams = layoutParams
        }
    }

    private fun initToolbar() {
        toolbar = findViewById(IdRes.toolbar)
        toolbar?.setViewBlurEnabled(false)

        toolbar?.setNavigationIcon(3859)
        toolbar?.setNavigationStyle(2, true)
        toolbar?.setVToolBarHeightType(60)
        // invoke() returns Unit, which is never null, so the elvis branch runs only when no
        // handler is set. If the context yields no activity, nothing happens.
        toolbar?.setNavigationOnClickListener {
            // Without a custom handler the hosting activity is closed
            onNavClick?.invoke() ?: run {
                ActivityUtils2.getActivity(context)?.finish()
            }
        }
    }

    fun setTitle(res: Int) {
        setTitle(resources.getString(res))
    }

    /**
     * Null and empty titles both become an empty string, so a null title clears the toolbar title
     * rather than leaving the previous one.
     */
    fun setTitle(content: CharSequence?) {
        (if (content.isNullOrEmpty()) "" else content)?.apply {
            toolbar?.setTitle(this)
        }
    }

    fun setRightButtonText(text: CharSequence) {
        toolbar?.setRightButtonText(text)
    }

    @SuppressLint("RestrictedApi")
    fun setTitleAlpha(alpha: Float) {
        toolbar?.getTitleTextView()?.alpha = alpha
    }

    fun setTitleDividerAlpha(alpha: Float) {
        // Converts a 0..1 fraction to the toolbar's integer scale by truncation, e.g. 0.5 becomes
        // 127 and 1.0 becomes 255.
        toolbar?.setTitleDividerAlpha((alpha * 255).toInt())
    }

    fun setTitleDividerVisibility(isVisible: Boolean) {
        toolbar?.setTitleDividerVisibility(isVisible)
    }

    fun setHighlightAlpha(alpha: Float) {
        toolbar?.setHighlightAlpha(alpha)
    }

    fun setBackgroundAlpha(alpha: Float) {
        bgView?.alpha = alpha
    }

    @SuppressLint("RestrictedApi")
    fun setNavButtonAlpha(alpha: Float) {
        toolbar?.getNavButtonView()?.alpha = alpha
    }

    @SuppressLint("RestrictedApi")
    fun setNavigationIconBackground(backgroundId: Int) {
        toolbar?.getNavButtonView()?.setBackgroundResource(backgroundId)
    }



    /**
     * The navigation button is left out; its alpha changes only through setNavButtonAlpha.
     */
    fun applyAlpha(alpha: Float) {
        setTitleDividerAlpha(alpha)
        setTitleAlpha(alpha)
        setHighlightAlpha(alpha)
        setBackgroundAlpha(alpha)
    }

    fun showStatusBar() {
        statusBarView?.visibility = View.VISIBLE
    }

    fun setNavigationIcon(res: Int) {
        toolbar?.setNavigationIcon(res)
    }

    fun setLeftButtonTextColor(color: Int) {
        toolbar?.setLeftButtonTextColor(color)
    }

    fun setLeftButtonText(text: CharSequence) {
        toolbar?.setLeftButtonText(text)
    }

    fun setLeftButtonClickListener(listener: View.OnClickListener) {
        toolbar?.setLeftButtonClickListener(listener)
    }

    fun setCenterTitleText(text: CharSequence?) {
        toolbar?.setCenterTitleText(text)
    }

    fun setRightButtonTextColor(color: Int) {
        toolbar?.setRightButtonTextColor(color)
    }

    fun setRightButtonClickListener(listener: View.OnClickListener) {
        toolbar?.setRightButtonClickListener(listener)
    }

    /**
     * In edit mode the left button's click runs; otherwise the navigation click runs, which
     * reaches onNavClick or finishes the activity.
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

    fun setTitleDividerVisible(visible: Boolean) {
        toolbar?.setTitleDividerVisibility(visible)
    }

    fun setNavigationIconTint(color: Int?) {
        // The argument is a color resource id resolved through the context; null passes a null
        // tint to the toolbar.
        toolbar?.setNavigationIconTint(color?.let { ContextCompat.getColor(context, it) }, PorterDuff.Mode.SRC_IN)
    }

    fun setEditMode(isEdit: Boolean) {
        toolbar?.setEditMode(isEdit)
    }

    fun setMenuItemTintDefault(color: Int) {
        // Any exception thrown by the toolbar here is caught and discarded, so it never reaches
        // the caller.
        try {
            toolbar?.setMenuItemTintDefault(color)
        } catch (e: Exception) {
        }
    }

    fun setCenterTitleClickListener(listener: View.OnClickListener?) {
        toolbar?.setCenterTitleClickListener(listener)
    }
}

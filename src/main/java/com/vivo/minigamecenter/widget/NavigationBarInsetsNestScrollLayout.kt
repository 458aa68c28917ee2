/*
 * A nested-scroll layout that sets its bottom padding from the window insets. Each time insets are
 * applied, it reads the bottom system-bar inset with the API that fits the platform version. It
 * then adds a fixed 66 dp and sets that as the bottom padding, keeping the other sides unchanged.
 */
package com.vivo.minigamecenter.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.WindowInsets
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import app.util5.DisplayHelper

/**
 * Describe:带处理导航栏的NestedScrollLayout
 *
 */
class NavigationBarInsetsNestScrollLayout : NestedScrollLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        val windowInsets = super.onApplyWindowInsets(insets)
        // Android R and later read the system-bar insets by type. Q reads the system window
        // insets. Older versions read the stable inset.
        val bottomInset: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowInsets.getInsets(WindowInsets.Type.systemBars()).bottom
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            windowInsets.systemWindowInsets.bottom
        } else {
            @Suppress("DEPRECATION")
            windowInsets.stableInsetBottom
        }
        // Example: a 48 px bar inset plus 66 dp at density 3 (198 px) gives 246 px of bottom
        // padding.
        val complete = (bottomInset +
                DisplayHelper.dipToPxForContext(context, 66f))
        // Skips setPadding when nothing changed, so repeated inset passes do not trigger another
        // layout. When start or end padding is 0, the left or right value is passed instead.
        if (complete != paddingBottom) {
            setPadding(
                if (paddingStart == 0) paddingLeft else paddingStart,
                paddingTop,
                if (paddingEnd == 0) paddingRight else paddingEnd,
                complete
            )
        }
        return windowInsets
    }
}

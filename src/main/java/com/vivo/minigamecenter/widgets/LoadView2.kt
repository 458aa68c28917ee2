/*
 * A LoadView that inflates mini_widgets_load_view2; the parent still looks up layout_loading and
 * layout_load_error in it.
 */
package com.vivo.minigamecenter.widgets

import android.content.Context
import android.util.AttributeSet
import app.resources.R.layout as LayoutRes

class LoadView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LoadView(context, attrs, defStyleAttr) {
    override val layoutRes: Int
        get() = LayoutRes.mini_widgets_load_view2
}

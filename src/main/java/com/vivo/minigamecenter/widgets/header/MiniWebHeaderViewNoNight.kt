/*
 * Subclass of MiniWebHeaderView2 that changes only the layout it inflates, returning the no-night
 * header layout resource from getLayoutId.
 */
package com.vivo.minigamecenter.widgets.header

import android.content.Context
import android.util.AttributeSet
import app.resources.R.layout as LayoutRes

class MiniWebHeaderViewNoNight @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MiniWebHeaderView2(
    context, attrs, defStyleAttr
) {

    override fun getLayoutId(): Int {
        return LayoutRes.mini_widgets_web_header_view_no_night
    }
}

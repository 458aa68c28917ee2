/*
 * Extends VTabLayout with a lookup that scans tabs from index 0 and returns the view for the first
 * one the adapter reports as a cache tab.
 */
package com.vivo.minigamecenter.top.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.torviria.widget.tabs.VTabLayout
import com.vivo.minigamecenter.top.TopPageAdapter

public class TopTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : VTabLayout(context, attrs, defStyle) {

    public fun findTabView(adapter: TopPageAdapter?): View? {
        val count = tabCount
        for (i in 0 until count) {
            // A null adapter or no matching tab makes the method return null.
            if (adapter != null && adapter.isCacheTab(i)) {
                return Q0(i)?.i
            }
        }
        return null
    }
}

/*
 * A blurable view that can also supply its tab layout, which may be null.
 */
package app.resources

import blur.BlurableView
import com.torviria.widget.tabs.VTabLayout

interface TabContainer : BlurableView {
    fun getTabLayout(): VTabLayout?
}

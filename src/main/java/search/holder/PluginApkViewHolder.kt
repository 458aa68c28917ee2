/*
 * Adapts the single-line plugin APK row for search by hiding the size. After the base setup, it
 * passes the status button to TextWidthUtils and registers both the row and the status button as
 * extra views.
 */
package search.holder

import android.view.View
import android.view.ViewGroup
import app.util5.TextWidthUtils
import com.vivo.minigamecenter.common.adapter.holder.BaseSingleLinePluginApkViewHolder
import com.vivo.minigamecenter.search.SearchResourceIds

class PluginApkViewHolder(parent: ViewGroup, listViewType: Int) :
    BaseSingleLinePluginApkViewHolder(parent, listViewType) {
    override fun isSizeVisible(): Boolean = false

    override fun initView(itemView: View) {
        // The base call must run first, because statusButton is read after it and may still be
        // null.
        super.initView(itemView)
        TextWidthUtils.setWidthForViews(3,itemView.findViewById(SearchResourceIds.plugin_status_button))
        addExtraView(itemView)
        statusButton?.let { addExtraView(it) }
    }

}

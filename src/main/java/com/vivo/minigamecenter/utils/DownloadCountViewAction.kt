package com.vivo.minigamecenter.utils

import android.view.View

import uikit.RecyclerViewUtils

/**
 * Shows the view only while the download count is positive.
 */
internal class DownloadCountViewAction(private val view: View) : (Int) -> Unit {
    /**
     * Zero or negative counts use GONE, so the view takes no space.
     */
    override fun invoke(downloadCount: Int) {
        view.visibility = if (downloadCount > 0) View.VISIBLE else View.GONE
        RecyclerViewUtils.refreshView(view)
    }
}

/*
 * Holds stateless helpers for download progress, launch source parsing, child fragment managers
 * and badge counts; each handles null input rather than throwing.
 */
package com.vivo.minigamecenter.utils

import accessibility.setRedPointDescription
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.util5.BadgeFormatter
import com.vivo.game.download.DownloadInfo

object GameUtils {
/**
 * 计算下载进度
 */
fun calcProgress(downloadInfo: DownloadInfo?, status: Int): Float = when {
    // Any status from 200 to 499 counts as complete; otherwise a missing or non-positive total
    // gives 0, and 25 of 100 bytes gives 0.25.
    status in 200 until 500 -> 1f
    downloadInfo == null || downloadInfo.totalBytes <= 0L -> 0f
    else -> downloadInfo.currentBytes.toFloat() / downloadInfo.totalBytes
}

/**
 * 解析来源参数
 */
fun parseSource(intent: Intent?): Pair<String, String> {
    return try {
        // Each field prefers the URI query parameter, then the intent extra, skipping empty
        // values, and falls back to "desktop"; any exception yields a pair of empty strings.
        val sourcePkg = intent?.data?.getQueryParameter("sourcePkg")?.takeIf { it.isNotEmpty() }
            ?: intent?.getStringExtra("sourcePkg")?.takeIf { it.isNotEmpty() }
            ?: "desktop"
        val sourceType = intent?.data?.getQueryParameter("sourceType")?.takeIf { it.isNotEmpty() }
            ?: intent?.getStringExtra("sourceType")?.takeIf { it.isNotEmpty() }
            ?: "desktop"
        sourcePkg to sourceType
    } catch (e: Exception) {
        "" to ""
    }
}

/**
 * 安全获取 ChildFragmentManager，避免 Fragment 未挂载时崩溃
 */
fun getChildFragmentManagerSafe(fragment: Fragment?): FragmentManager? {
    return try {
        // Null when the fragment is null or not added.
        fragment?.takeIf { it.isAdded }?.childFragmentManager
    } catch (e: Exception) {
        null
    }
}

/**
 * 设置未读数：count > 0 时显示，并设置无障碍描述
 */
fun bindCountText(view: TextView?, count: Int) {
    if (view == null) return
    // Text and accessibility description are still set when the view is hidden for a count of zero
    // or less.
    view.visibility = if (count > 0) View.VISIBLE else View.GONE
    view.text = BadgeFormatter.formatBadgeCount(count)
    setRedPointDescription(view)
}
}

/*
 * Helpers for download progress, launch-source parsing and null-tolerant UI extensions. Download
 * counts flow from GameDownloader through ActionCollector onto the main thread for display.
 */
package com.vivo.minigamecenter.utils

import accessibility.AccessibilityUtils
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.vivo.game.download.DownloadProgressInfo
import com.vivo.game.download.GameDownloader
import com.vivo.minigamecenter.core.utils.CountFormatter
import kotlinx.coroutines.launch

fun progressOf(task: DownloadProgressInfo?, code: Int): Float =
    when {
        // Codes 200–499 count as finished whatever the sizes; code 200 gives 1f even with a null
        // task.
        code in 200 until 500 -> 1f
        // The size check avoids dividing by zero; 30 of 120 bytes gives 0.25f.
        task != null && task.totalSize() > 0 -> task.downloadedSize().toFloat() / task.totalSize().toFloat()
        else -> 0f
    }

fun parseSource(intent: Intent?): Pair<String, String> {
    // An exception while reading the intent yields two empty strings, not the desktop default.
    return try {
        // The query parameter wins over the extra, and empty values fall through to "desktop".
        val source = intent?.data?.getQueryParameter("sourcePkg").takeIf { !it.isNullOrEmpty() } ?: intent?.getStringExtra("sourcePkg").takeIf { !it.isNullOrEmpty() } ?: "desktop"
        val sourceType = intent?.data?.getQueryParameter("sourceType").takeIf { !it.isNullOrEmpty() } ?: intent?.getStringExtra("sourceType").takeIf { !it.isNullOrEmpty() } ?: "desktop"
        source to sourceType
    } catch (e: Exception) {
        "" to ""
    }
}
// 监听下载游戏数量的变化
fun LifecycleOwner?.observeDownloadGameCount(action: (count: Int) -> Unit) {
    this?.let {
        // Collection stops when the owner's lifecycle scope is cancelled; a null owner starts
        // nothing.
        it.lifecycleScope.launch {
            GameDownloader.downloadGameCountFlow().collect(ActionCollector(action))
        }
    }
}
// 子fragment管理者
fun Fragment?.childFragmentManagerOrNull(): FragmentManager? {
    return try {
        this?.let {
            // Only an added fragment yields its child manager; otherwise, or on any exception,
            // null.
            if (it.isAdded) {
                it.childFragmentManager
            } else {
                null
            }
        }
    } catch (e: Exception) {
        null
    }
}
// 设置下载数量
fun TextView?.setDownloadCount(count: Int) {
    this?.let {
        it.visibility = if (count > 0) View.VISIBLE else View.GONE
        // Text is still formatted when the count hides the view.
        it.text = CountFormatter.format(count)
        AccessibilityUtils.updateAccessibility(it)
    }
}

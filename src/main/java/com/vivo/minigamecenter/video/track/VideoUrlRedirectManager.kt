/*
 * Resolves and caches the redirected address of video URLs, so that repeat requests and the
 * synchronous getRedirectUrl lookup can skip a new UrlRedirector call.
 */
package com.vivo.minigamecenter.video.track

import android.text.TextUtils

object VideoUrlRedirectManager {
    private val redirectCache: LimitLinkedHashMap<String, String> = LimitLinkedHashMap()
    private val proxy: UrlRedirectProxy = UrlRedirectProxy()

    class LimitLinkedHashMap<K, V>: LinkedHashMap<K, V>() {
        // Runs after each insertion. Evicting once the size exceeds 100 caps the cache at 100
        // entries and drops the earliest inserted one.
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean {
            return size > 100
        }
    }

    fun getRedirectUrl(url: String?): String? {
        return if (TextUtils.isEmpty(url)) null else redirectCache[url]
    }

    fun resolveRedirect(url: String?, listener: UrlRedirector.UrlRedirectListener?) {
        if (TextUtils.isEmpty(url)) {
            listener?.onUrlRedirected(null)
            return
        }
        if (redirectCache.containsKey(url)) {
            listener?.onUrlRedirected(redirectCache[url])
            return
        }
        // Only non-empty results are cached, so an empty result is resolved again on the next
        // call.
        UrlRedirector({ newUrl ->
            if (!TextUtils.isEmpty(newUrl)) {
                redirectCache[url!!] = newUrl!!
            }
            listener?.onUrlRedirected(newUrl)
        }, proxy).redirect(url)
    }
}

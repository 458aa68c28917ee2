/*
 * Looks up one parameter in a URI: first in its normal query string, then in a query carried
 * inside the fragment, by parsing the fragment as a URI and, failing that, by splitting it by
 * hand. The first match wins, and any failure gives null.
 */
package com.vivo.minigamecenter.core.util

import android.net.Uri
import com.vivo.ic.VLog

object UrlParamUtils {

    /**
     * 提取 querystring 或 fragment 中的指定参数
     */
    fun getQueryParam(uri: Uri?, key: String?): String? {
        // A null URI, or a null, empty or blank key, returns null without parsing.
        if (uri == null || key.isNullOrBlank()) return null
        try {
            // 1. 普通 queryString
            uri.getQueryParameter(key)?.let { return it }

            // 2. fragment 中的参数
            val fragment = uri.fragment
            if (fragment != null) {
                // 2.1 尝试 parse fragment 作为一个 Uri
                try {
                    // A fragment like "/page?id=5" parses as a relative URI whose query holds
                    // id=5. An opaque one like "a:b?id=5" makes getQueryParameter throw; the error
                    // is logged and the manual split below runs.
                    val fragUri = Uri.parse(fragment)
                    fragUri.getQueryParameter(key)?.let { return it }
                } catch (e: Exception) {
                    VLog.e("UrlKtx", "Fragment parse error: ${e.message}")
                }

                // 2.2 fallback：手动解析 fragment
                if (fragment.contains("?")) {
                    val queryPart = fragment.substringAfter("?", "")
                    queryPart.split("&").forEach {
                        // Only pieces with exactly one "=" count: "id=5" matches, while "flag" and
                        // "a=b=c" are skipped. The key is compared raw and the value is
                        // URL-decoded.
                        val pair = it.split("=")
                        if (pair.size == 2 && pair[0] == key) {
                            return Uri.decode(pair[1])
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // An opaque outer URI also throws in getQueryParameter and ends here, returning null.
            VLog.e("UrlKtx", "getQueryParamCompat parse error: ${e.message}")
        }
        return null
    }
}

/*
 * Helpers for Android Uri values: one rebuilds a URI with extra query parameters, and the other
 * tests whether one URI's path starts with another's.
 */
package app.util5

import android.net.Uri
import com.vivo.ic.VLog

object UriUtils {
    /**
     * Rebuilds the scheme, authority, path, existing query and fragment, then adds only keys not
     * already in the query, so existing values win: ?a=1 with {a=2, b=3} becomes ?a=1&b=3. A null
     * uri or empty params returns the input unchanged.
     */
    fun appendQueryParams(uri: Uri?, params: Map<String, String>): Uri? {
        var newUri = uri
        if (uri != null && params.isNotEmpty()) {
            val queryNames = uri!!.queryParameterNames
            val builder: Uri.Builder = Uri.Builder().scheme(uri!!.scheme).authority(uri!!.authority)
                .path(uri!!.path)
            try {
                for (queryName in queryNames) {
                    builder.appendQueryParameter(queryName, uri!!.getQueryParameter(queryName))
                }
                for (param in params.keys) {
                    if (uri!!.getQueryParameter(param) == null) {
                        builder.appendQueryParameter(param, params[param])
                    }
                }
            } catch (e: Exception) {
                VLog.e("VivoUriUtils", "append param fail,", e)
            }
            builder.fragment(uri!!.fragment)
            newUri = builder.build()
        }
        return newUri
    }

    /**
     * True when both URIs have the same authority and secondUri's segments equal the leading
     * segments of firstUri, ignoring scheme and query; e.g. /a/b/c matches /a/b.
     */
    fun isPathPrefixMatch(firstUri: Uri, secondUri: Uri): Boolean {
        if (firstUri.authority != secondUri.authority) {
            return false
        }
        val pathSegments1 = firstUri.pathSegments
        val pathSegments2 = secondUri.pathSegments
        val size = pathSegments2.size
        if (pathSegments1.size < size) {
            return false
        }
        for (i in 0 until size) {
            if (pathSegments1[i] != pathSegments2[i]) {
                return false
            }
        }
        return true
    }
}

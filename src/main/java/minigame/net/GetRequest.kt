/*
 * Builds a signed, encrypted OkHttp GET request once, in the constructor. The caller's map plus
 * the common parameters becomes a URL-encoded query. UrlSigner signs the full URL text, and
 * CipherManager then encrypts the signed URL.
 */
package minigame.net

import android.content.Context
import android.text.TextUtils
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.security.UrlSigner
import app.network.CipherManager
import app.network.CommonParams
import okhttp3.Request
import java.net.URLEncoder

internal class GetRequest(url: String,  map: Map<String, String>?) : HasRequest {
    /**
     * Declared before request because property initializers run in order and buildUrl passes
     * context to UrlSigner.sign.
     */
    private val context: Context = BaseApplication.getAppContext()!!
    private val request: Request = buildRequest(
        url, CommonParams.addCommonParams(
            mutableMapOf<String, String>().apply {
                if (map != null) {
                    putAll(map)
                }
            }
        )
    )

    override fun getRequest(): Request {
        return request
    }

    private fun buildRequest(url: String?, map: Map<String, String?>?): Request {
        // 添加签名
        val reqUrl = buildUrl(url, map)
        // 加密接口
        val encryptUrl = CipherManager.encryptUrl(reqUrl)

        return Request.Builder()
            .url(encryptUrl).build()
    }

    fun buildUrl(url: String?, map: Map<String, String?>?): String {
        val sb: StringBuilder = StringBuilder(url)
        if (map.isNullOrEmpty()) return sb.toString()
        try {
            val stringBuilder: StringBuilder = StringBuilder()
            for (entry in map.entries) {
                val key = entry.key
                // Entries with empty keys are dropped; null or empty values are kept as key= with
                // no value.
                if (TextUtils.isEmpty(key)) {
                    continue
                }

                val paramKey: String = if (key != null) {
                    URLEncoder.encode(key, "UTF-8")
                } else {
                    key.toString()
                }
                var paramValue: String? = entry.value
                if (paramValue != null) {
                    paramValue = URLEncoder.encode(paramValue, "UTF-8")
                }
                if (TextUtils.isEmpty(paramValue)) {
                    paramValue = ""
                }

                stringBuilder.append("&").append(paramKey).append("=").append(paramValue)
            }

            // 1、 获取公共参数的字符串
            var param: String = stringBuilder.toString()

            // 2、拼装请求链接的完整路径
            if (!TextUtils.isEmpty(param)) {
                if (!url!!.contains("?")) {
                    val regex = Regex("&")
                    param = param.replaceFirst(regex, "?")
                }
                sb.append(param)
                // The signature covers the URL plus the encoded query, before the s parameter is
                // appended.
                val signStr: String = url + param
                val signature: String = UrlSigner.sign(context, signStr)
                sb.append("&s=").append(signature)
            }
        } catch (e: Exception) {
            // Errors are swallowed and the result is whatever was appended so far, so a failure
            // while signing yields an unsigned URL that still has the query.
            e.printStackTrace()
        }
        return sb.toString()
    }

    companion object
}

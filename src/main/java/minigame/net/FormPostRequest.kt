/*
 * Builds an encrypted OkHttp form POST once, in the constructor. The caller's params are copied
 * into a new map, so adding common parameters leaves the caller's map unchanged. Then
 * CipherManager encrypts the URL and the parameter map, and each entry becomes a form field.
 */
package minigame.net

import android.content.Context
import com.vivo.minigamecenter.core.base.BaseApplication
import app.network.CipherManager
import app.network.CommonParams
import okhttp3.FormBody
import okhttp3.Request

internal class FormPostRequest(url: String, params: Map<String, String>) : HasRequest {

    private val context: Context = BaseApplication.getAppContext()!!
    private val request: Request = buildRequest(
        url, CommonParams.addCommonParams(mutableMapOf<String, String>().apply { putAll(params) })
    )

    override fun getRequest(): Request = request

    fun buildRequest(url: String, params: Map<String, String>): Request {
        val reqUrl = CipherManager.encryptUrl(url)
        val encryptParams = CipherManager.encryptPostParams(params)

        val builder = FormBody.Builder()
        encryptParams.forEach {
            // Null encrypted values are sent as empty fields.
            builder.add(it.key, it.value ?: "")
        }
        return Request.Builder()
            .url(reqUrl)
            .post(builder.build())
            .build()
    }
}

/*
 * Runs one HTTP request on a shared OkHttp client and delivers the outcome to an optional callback
 * on the main thread. execute2 checks connectivity, fills in any missing parser or request, and
 * then enqueues the call. CallbackAdapter reads and parses the body on OkHttp's thread and posts
 * success or error to the main thread. Every delivered outcome calls onComplete before onSuccess
 * or onError. A cancelled call gets no callback from the success or failure paths.
 */
package net.selrenix

import app.net.CallHandle
import app.net.RequestFactory
import app.util5.NetworkUtil
import com.google.gson.JsonParseException
import com.vivo.minigamecenter.core.data.model.ApiException
import mainthread.MainScheduleExecutor
import minigame.net.DefaultResponseParser
import minigame.net.GetRequest
import minigame.net.HasRequest
import minigame.net.ResponseParser
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONException
import com.vivo.ic.VLog
import java.io.EOFException
import java.io.IOException
import java.io.InputStreamReader
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import java.util.concurrent.TimeUnit

class NetRequest<E> {

    private var callBack: RequestFactory.Callback<E>? = null
    private var requestCreator: HasRequest? = null
    /**
     * Nullable until ensureDefaults runs, which happens in execute2 just before the request is
     * built.
     */
    private var parser: ResponseParser<E>? = null

    constructor(creator: HasRequest?, parser: ResponseParser<E>?) {
        requestCreator = creator
        this.parser = parser
    }

    companion object {
        /**
         * One client shared by every NetRequest, built once when the companion is first used.
         */
        lateinit var client: OkHttpClient
        init {
            client = OkHttpClient.Builder().apply {
                connectTimeout(20L, TimeUnit.SECONDS)
                readTimeout(20L, TimeUnit.SECONDS)
                writeTimeout(20L, TimeUnit.SECONDS)
                // A response that is not successful is re-sent up to 3 more times, so a single
                // call can make up to 4 attempts.
                addInterceptor(RetryInterceptor(3))
                dns(HttpDnsResolver.getInstance())
            }.build()
        }
    }

    /**
     * Must be called before execute2, because the callback is captured when the call is enqueued
     * and later changes do not reach it.
     */
    fun setCallBack(callback: RequestFactory.Callback<E>): NetRequest<*> {
        callBack = callback
        return this
    }

    private fun notifyNetworkUnavailable() {
        callBack?.onComplete()
        callBack?.onError(-1001, "network is not available")
    }

    fun execute2(): CallHandle? {
        if (!NetworkUtil.isNetworkAvailable()) {
            // Posted to the main thread, so the caller gets null back before onComplete and
            // onError(-1001) run.
            MainScheduleExecutor.instance.execute { notifyNetworkUnavailable() }
            return null
        }
        ensureDefaults()
        val request = requestCreator!!.getRequest()
        val call = client.newCall(request)
        call.enqueue(CallbackAdapter(callBack, parser))
        // The returned handle is built from the enqueued call; null means no request was sent.
        return CallHandle(call)
    }

    fun ensureDefaults() {
        // A null parser or request creator is replaced by a default here, so the !! on the next
        // step of execute2 cannot fail.
        if (parser == null) parser = DefaultResponseParser<E>(null)
        if (requestCreator == null) requestCreator = GetRequest("", null)
    }

    class CallbackAdapter<T>(
        private val callback: RequestFactory.Callback<T>?,
        private val parser: ResponseParser<T>?,
    ) : Callback {

        @Throws(IOException::class)
        fun readBody(body: ResponseBody?): String? {
            // A missing body yields null, which onResponse turns into an empty string before
            // parsing.
            if (body == null) return null
            body.byteStream().use { stream ->
                InputStreamReader(stream, Charsets.UTF_8).use { reader ->
                    val buf = CharArray(4096)
                    val sb = StringBuilder()
                    var n: Int
                    // Reads UTF-8 text in chunks of 4096 chars until read returns -1; `use` closes
                    // both the reader and the stream even if a read throws.
                    while (reader.read(buf).also { n = it } != -1) {
                        sb.append(buf, 0, n)
                    }
                    return sb.toString()
                }
            }
        }

        override fun onResponse(call: Call, response: Response) {
            // `use` closes the response when this method returns, while the posted lambdas still
            // run later; they read only code and message, never the body.
            response.use { resp ->
                try {
                    val body = resp.body
                    var data = readBody(body) ?: ""
                    // The body is passed through parser.encode first, and parse receives that
                    // result; an empty string is used if encode gives null.
                    val forParse = parser?.encode(data)
                    val parsed = parser?.parse(forParse ?: "")
                    // A null parse result is not an exception; onSuccessOnMain turns it into error
                    // -1003.
                    MainScheduleExecutor.instance.execute { onSuccessOnMain(call, parsed, resp) }
                } catch (e: Exception) {
                    // Any exception from reading or parsing is sent to handleError with the HTTP
                    // code and message.
                    MainScheduleExecutor.instance.execute { onErrorOnMain(e, resp) }
                    VLog.e("NetClientBuilder", "onResponse error:", e)
                }
            }
        }

        override fun onFailure(call: Call, e: IOException) {
            MainScheduleExecutor.instance.execute { onFailureOnMain(call, e) }
        }

        private fun onFailureOnMain(call: Call, e: IOException) {
            // A cancelled call ends silently, without onComplete.
            if (callback == null || call.isCanceled()) return
            callback.onComplete()
            callback.onError(-1002, "网络异常，请检查网络")
            VLog.e(
                "NetClientBuilder",
                "Request failed: " + e.javaClass.simpleName + ", msg=" + e.message,
                e
            )
        }

        private fun onSuccessOnMain(call: Call, o: T?, response: Response) {
            if (callback == null || call.isCanceled()) return
            callback.onComplete()
            if (o == null) {
                // The message is the status code joined directly to the reason phrase, for example
                // 200 and "OK" give "200OK".
                callback.onError(-1003, response.code.toString() + response.message)
            } else {
                callback.onSuccess(o)
            }
        }

        private fun onErrorOnMain(e: Exception, response: Response) {
            handleError(e, response.code, response.message)
        }

        /**
         * Error codes: -1005 for unknown host, refused connection or timeout; -1004 for parse-type
         * failures. ApiException passes its own code, and anything else passes the response
         * values unchanged. Unlike the other paths, this one does not check call.isCanceled().
         */
        fun handleError(e: Exception, i: Int, s: String) {
            val l = callback ?: return
            l.onComplete()
            when (e) {
                is UnknownHostException,
                is ConnectException,
                is SocketTimeoutException -> {
                    e.printStackTrace()
                    l.onError(-1005, i.toString() + s)
                }
                is JsonParseException,
                is JSONException,
                is ParseException,
                is IllegalStateException,
                is EOFException -> {
                    e.printStackTrace()
                    l.onError(-1004, i.toString() + s)
                }
                is ApiException -> {
                    val code = e.code
                    val msg = e.error
                    l.onError(code, msg)
                }
                else -> {
                    e.printStackTrace()
                    l.onError(i, s)
                }
            }
        }
    }
}

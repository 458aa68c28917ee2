/*
 * Creates a UrlRequestFactory for a URL and declares the success, error and completion callback
 * contract for requests.
 */
package app.net

import net.selrenix.UrlRequestFactory

/**
 * 类 RequestFactory 功能：创建网络请求
 */
object RequestFactory {
    fun newRequest(url: String): UrlRequestFactory {
        return UrlRequestFactory(url)
    }

    interface Callback<E> {
        fun onSuccess(data: E)
        fun onError(code: Int, message: String?)
        fun onComplete()
    }
}

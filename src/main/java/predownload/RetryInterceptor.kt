/*
 * OkHttp interceptor that re-sends a request while its response is not 2xx, for at most retryCount
 * extra attempts, and returns the last response.
 */
package predownload

import okhttp3.Interceptor
import okhttp3.Response

class RetryInterceptor(private var retryCount: Int) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response = chain.proceed(request)
        var tryCount = 0
        while (!response.isSuccessful && tryCount < this.retryCount) {
            tryCount++
            response.close()
            response = chain.proceed(request)
        }
        return response
    }
}

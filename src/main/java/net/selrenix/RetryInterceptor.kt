package net.selrenix

import okhttp3.Interceptor
import okhttp3.Response

class RetryInterceptor(var maxRetries: Int) : Interceptor {
    // Re-sends the same request while isSuccessful is false, at most maxRetries more times.
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response = chain.proceed(request)
        var retryCount = 0
        while (!response.isSuccessful && retryCount < maxRetries) {
            retryCount++
            response.close()
            response = chain.proceed(request)
        }
        // After the last retry this response is returned even if isSuccessful is still false.
        return response
    }
}

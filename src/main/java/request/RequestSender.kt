package request

import android.content.Context
import app.uri.router.UriRequest
import app.uri.router.UriRouter

/**
 * @description: 交互请求分发者
 */
object RequestSender {

    private val requestSender: UriRouter = UriRouter()

    /**
     * Wraps the context and the possibly null URL in a UriRequest before dispatching through
     * the shared router.
     */
    fun submitByContext(context: Context, downloadUrl: String?) {
        submitRequest(UriRequest(context, downloadUrl))
    }

    fun submitRequest(request: UriRequest) {
        requestSender.dispatch(request)
    }

}

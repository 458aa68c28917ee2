package request

import android.content.Context
import app.uri.router.PkgDownloadState
import app.uri.router.UriRouter

/**
 * @description: 交互请求分发者
 */
object RequestSender {

    private val requestSender: UriRouter = UriRouter()

    /**
     * Wraps the context and the possibly null URL in a PkgDownloadState before dispatching through
     * the shared router.
     */
    fun submitByContext(context: Context, downloadUrl: String?) {
        submitRequest(PkgDownloadState(context, downloadUrl))
    }

    fun submitRequest(request: PkgDownloadState) {
        requestSender.dispatch(request)
    }

}

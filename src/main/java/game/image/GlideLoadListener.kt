/*
 * Reports failed Glide image loads without taking over Glide's own handling. On failure,
 * onLoadFailed checks the ImageLoader error-report switch and calls reportError. reportError
 * notifies the expose listener with the wrapped exception, but only when both url and view are
 * non-null. It then always counts the first root cause with ImageLoadTracker. Both callbacks
 * return false, so Glide still delivers the result or error to its target.
 */
package game.image

import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import app.error.ExceptionWrapper
import app.error.ExposeListener
import com.bumptech.glide.request.target.Target
import app.image2.ImageLoader
import vgame.imagetrack.ImageLoadTracker

class GlideLoadListener<R>(
    private var url: String?,
    private var imageView: View?,
    private var exposeListener: ExposeListener?,
    loader: Any?
) : RequestListener<R> {

    companion object

    fun reportError(url: String?, view: View?, e: GlideException?, exposeListener: ExposeListener?) {
        if (url != null && view != null) exposeListener?.onExpose(
            url, view, ExceptionWrapper.wrap(e)
        )
        // The first root cause is taken; a null exception or an empty cause list gives null, and
        // null is still counted.
        val cause: Throwable? = if (e != null) {
            val causes: List<Throwable> = e.rootCauses
            if (causes.isNotEmpty()) causes[0] else null
        } else {
            null
        }
        ImageLoadTracker.getInstance().countException(cause)
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<R>, isFirstResource: Boolean): Boolean {
        // Reports only when error reporting is enabled, passing the supplied expose listener.
        if (!ImageLoader.getInstance().isErrorReportDisabled()) {
            reportError(url, imageView, e, exposeListener)
        }
        // Returning false leaves the failure unconsumed, so Glide still applies the target's error
        // handling.
        return false
    }

    override fun onResourceReady(
        resource: R & Any,
        model: Any,
        target: Target<R>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // Returning false lets Glide set the resource on the target as usual.
        return false
    }

}

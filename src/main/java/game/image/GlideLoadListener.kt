package game.image

import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.g_2
import app.error.ExceptionWrapper
import app.error.ExposeListener
import g3.j_2
import imageload.ImageLoadConfig
import app.image2.ImageLoader
import vgame.imagetrack.ImageLoadTracker

class GlideLoadListener<R>(
    private var url: String?,
    private var imageView: View?,
    exposeListener: ExposeListener?,
    loader: ImageLoadConfig?
) : g_2<R> {

    companion object

    /**
     * The expose listener is optional. The tracker is counted on every call, even with a null
     * cause.
     */
    fun reportError(url: String?, view: View?, e: GlideException?, exposeListener: ExposeListener?) {
        exposeListener?.onExpose(
            url, view, ExceptionWrapper.wrap(e)
        )
        // Only the first root cause is counted. It is null when e is null or has no root causes.
        val cause: Throwable? = if (e != null) {
            val causes: List<Throwable> = e.rootCauses
            if (causes.isNotEmpty()) causes[0] else null
        } else {
            null
        }
        ImageLoadTracker.getInstance().countException(cause)
    }

    override fun d(e: GlideException?, model: Any?, target: j_2<R>, isFirstResource: Boolean): Boolean {
        // Reports only when error reporting is enabled, and never passes an expose listener.
        if (!ImageLoader.getInstance().isErrorReportDisabled()) {
            reportError(url, imageView, e, null)
        }
        return false
    }

    override fun j(
        resource: R,
        model: Any,
        target: j_2<R>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }

}

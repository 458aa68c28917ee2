/*
 * Gathers image-loading helpers behind one object. Some methods build a Glide request straight
 * into the given ImageView with DiskCacheStrategy.ALL and memory caching on. Others build an
 * ImageOptions with loader type 2 and hand it to the app.image2 ImageLoader singleton. Most
 * methods first call canLoad and return early when the context is not alive. The Glide-backed ones
 * then assert that context and imageView are non-null, while the ImageOptions-backed ones simply
 * skip the load when imageView is null.
 */
package app.image

import android.content.Context
import android.widget.ImageView
import app.image2.ImageLoader as ImageLoadManager
import app.image2.ImageOptions
import app.style.ContextPosition
import app.style.DefaultStyle
import app.transition.TransitionOptionsFactory
import lifecycle.ContextAliveChecker
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

// =================================================================================
// 图片加载公共方法 (ImageLoader)
// =================================================================================
object ImageLoader {

    /**
     * Liveness is decided by ContextAliveChecker; a false result makes each caller here return
     * before any request is built.
     */
    fun canLoad(context: Context?): Boolean {
        return ContextAliveChecker.isAlive(context)
    }

    /**
     * Crops the image to a circle and sets no placeholder or error drawable; DiskCacheStrategy.ALL
     * keeps both the source data and the transformed result on disk.
     */
    fun loadImageWithPlaceholder(context: Context?, imageView: ImageView?, url: String?) {
        if (!canLoad(context)) return
        Glide.with(context!!)
            .load(url)
            .circleCrop()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false)
            .transition(TransitionOptionsFactory.defaultTransition())
            .dontAnimate()
            .into(imageView!!)
    }

    @JvmStatic
    fun loadImage(context: Context?, imageView: ImageView?, url: String?, placeholderId: Int) {
        if (!canLoad(context)) return
        Glide.with(context!!)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false)
            .placeholder(placeholderId)
            .error(placeholderId)
            .dontAnimate()
            .into(imageView!!)
    }

    /**
     * radius goes to Glide's RoundedCorners in pixels; for example, 12 rounds every corner of the
     * decoded bitmap with a 12-pixel radius.
     */
    @JvmStatic
    fun loadImageWithTransform(
        context: Context?,
        imageView: ImageView?,
        url: String?,
        placeholderId: Int,
        radius: Int
    ) {
        if (!canLoad(context)) return
        Glide.with(context!!)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false)
            .placeholder(placeholderId)
            .error(placeholderId)
            .transition(TransitionOptionsFactory.defaultTransition())
            .apply(RequestOptions.bitmapTransform(RoundedCorners(radius)))
            .dontAnimate()
            .into(imageView!!)
    }

    /**
     * Loads a drawable resource id instead of a URL, with the same caching and transition
     * settings.
     */
    fun loadResourceImage(context: Context?, imageView: ImageView?, drawableId: Int) {
        if (!canLoad(context)) return
        Glide.with(context!!)
            .load(drawableId)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false)
            .transition(TransitionOptionsFactory.defaultTransition())
            .dontAnimate()
            .into(imageView!!)
    }

    fun loadImageSimple(context: Context?, imageView: ImageView?, url: String?) {
        if (!canLoad(context)) return

        // Loader type 2 is passed through unchanged; the ImageOptions consumer decides what it
        // selects.
        val options = ImageOptions.Builder()
            .setLoaderType(2)
            .setUrl(url)
            .build()
        imageView?.let { ImageLoadManager.getInstance().load(it, options) }
    }

    fun loadImageWithSize(context: Context?, imageView: ImageView?, url: String?, placeholderId: Int) {
        if (!canLoad(context)) return
        val options = ImageOptions.Builder()
            .setLoaderType(2)
            .setUrl(url)
            .setPlaceholderId(placeholderId)
            .setErrorId(placeholderId)
            .build()
        imageView?.let { ImageLoadManager.getInstance().load(it, options) }
    }

    /**
     * centerInside scales the image down to fit inside the target with its aspect ratio kept,
     * without cropping and without enlarging smaller images.
     */
    fun loadImageCrop(context: Context?, imageView: ImageView?, url: String?) {
        if (!canLoad(context)) return
        Glide.with(context!!)
            .load(url)
            .centerInside()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false)
            .transition(TransitionOptionsFactory.defaultTransition())
            .dontAnimate()
            .into(imageView!!)
    }

    /**
     * Takes no context, so no alive check runs; errorId falls back to placeholderId when omitted.
     */
    fun loadImageWithPlaceholderSize(imageView: ImageView?, url: String?, placeholderId: Int, size: Int = 0, errorId: Int = placeholderId) {
        val options = ImageOptions.Builder()
            .setUrl(url)
            .setLoaderType(2)
            .setPlaceholderId(placeholderId)
            .setTransitionOptions(TransitionOptionsFactory.defaultTransition())
            .setErrorId(errorId)
            .build()
        imageView?.let { ImageLoadManager.getInstance().load(it, options) }
    }

    /**
     * Also runs without an alive check; cornerRadius reaches the load only through the
     * ContextPosition transformation.
     */
    fun loadImageWithCorner(imageView: ImageView?, url: String?, placeholderId: Int, cornerRadius: Int) {
        val options = ImageOptions.Builder()
            .setUrl(url)
            .setLoaderType(2)
            .setTransformations(ContextPosition(cornerRadius))
            .setPlaceholderId(placeholderId)
            .setTransitionOptions(TransitionOptionsFactory.defaultTransition())
            .setErrorId(placeholderId)
            .build()
        imageView?.let { ImageLoadManager.getInstance().load(it, options) }
    }

    /**
     * Same request as loadImageWithSize, plus the DefaultStyle transformation.
     */
    fun loadImageWithCircle(context: Context?, imageView: ImageView?, url: String?, placeholderId: Int) {
        if (!canLoad(context)) return
        val options = ImageOptions.Builder()
            .setLoaderType(2)
            .setUrl(url)
            .setPlaceholderId(placeholderId)
            .setErrorId(placeholderId)
            .setTransformations(DefaultStyle())
            .build()
        imageView?.let { ImageLoadManager.getInstance().load(it, options) }
    }
}

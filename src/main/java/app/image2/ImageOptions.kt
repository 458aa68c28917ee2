/*
 * Holds a fixed set of image-request settings, plus the Builder that fills them in. Callers set
 * values on ImageOptions.Builder through its public vars or its chaining setters, then call
 * build(). build copies each value into a new ImageOptions and passes null for the image size,
 * listener and callback arguments. ImageOptions supplies equals, hashCode and toString over every
 * constructor field, so two option sets built from the same values compare equal and hash alike.
 */
package app.image2

import android.graphics.drawable.Drawable
import app.style.Measurable
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as DrawableTransition
import com.bumptech.glide.TransitionOptions
import com.bumptech.glide.load.DecodeFormat

/**
 * Drawables, transitionOptions and transformations take part in equals and hashCode through their
 * own equals and hashCode. Two option sets holding distinct but similar Drawable instances are
 * therefore equal only if Drawable's equals says so.
 */
class ImageOptions(
    val url: String?,
    val placeholderId: Int,
    val placeDrawable: Drawable?,
    val errorId: Int,
    val errorDrawable: Drawable?,
    val transformations: List<Measurable>?,
    imageSize: ImageSize?,
    val transitionOptions: TransitionOptions<DrawableTransition, Drawable>?,
    val supportTransition: Boolean,
    val loaderType: Int,
    val isSupportGif: Boolean,
    requestManagerWrapper: ImageLoadListener?,
    imageLoadingCallbacks: PkgDownloadState?,
    val skipContextCheck: Boolean,
    val skipMemoryCache: Boolean,
    val isWebp: Boolean,
    val format: DecodeFormat
) {
    // These three arguments are not kept; the properties are always null.
    val imageSize: ImageSize?
        get() = null
    val requestManagerWrapper: ImageLoadListener?
        get() = null
    val imageLoadingCallbacks: PkgDownloadState?
        get() = null

    /**
     * Returns true at once for the same instance, and false for null or any non-ImageOptions. The
     * field checks run inside true.apply; because apply is inline, each return in the block leaves
     * equals itself. So the first differing field yields false, and when all earlier fields match
     * the format comparison gives the result.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other as? ImageOptions == null) {
            return false
        }
        return true.apply {
            if (url != (other as ImageOptions).url) {
                return false
            }
            if (placeholderId != (other as ImageOptions).placeholderId) {
                return false
            }
            if (placeDrawable != (other as ImageOptions).placeDrawable) {
                return false
            }
            if (errorId != (other as ImageOptions).errorId) {
                return false
            }
            if (errorDrawable != (other as ImageOptions).errorDrawable) {
                return false
            }
            if (transformations != (other as ImageOptions).transformations) {
                return false
            }
            // imageSize, requestManagerWrapper and imageLoadingCallbacks read null on both sides,
            // so these three checks always pass.
            if (imageSize != (other as ImageOptions).imageSize) {
                return false
            }
            if (transitionOptions != (other as ImageOptions).transitionOptions) {
                return false
            }
            if (supportTransition != (other as ImageOptions).supportTransition) {
                return false
            }
            if (loaderType != (other as ImageOptions).loaderType) {
                return false
            }
            if (isSupportGif != (other as ImageOptions).isSupportGif) {
                return false
            }
            if (requestManagerWrapper != (other as ImageOptions).requestManagerWrapper) {
                return false
            }
            if (imageLoadingCallbacks != (other as ImageOptions).imageLoadingCallbacks) {
                return false
            }
            if (skipContextCheck != (other as ImageOptions).skipContextCheck) {
                return false
            }
            if (skipMemoryCache != (other as ImageOptions).skipMemoryCache) {
                return false
            }
            if (isWebp != (other as ImageOptions).isWebp) {
                return false
            }
            return format == (other as ImageOptions).format
        }
    }

    /**
     * Folds the fields in declaration order with the multiplier 31, counting booleans as 1 or 0
     * and null objects as 0. It uses the same fields that equals compares, so equal options hash
     * alike. Example: url null and placeholderId 5 give 0 * 31 + 5 = 5, which the next step
     * multiplies by 31 again. Int overflow wraps silently.
     */
    override fun hashCode(): Int {
        var hashCode = ((((url?.hashCode() ?: 0) * 31 + placeholderId) * 31 + (placeDrawable?.hashCode() ?: 0)) * 31 + errorId) * 31 + (errorDrawable?.hashCode() ?: 0)
        hashCode = hashCode * 31 + (transformations?.hashCode() ?: 0)
        hashCode = hashCode * 31 + (imageSize?.hashCode() ?: 0)
        hashCode = (hashCode * 31 + (transitionOptions?.hashCode() ?: 0)) * 31 + (if (supportTransition) 1 else 0)
        hashCode = (hashCode * 31 + loaderType) * 31 + (if (isSupportGif) 1 else 0)
        hashCode = (hashCode * 31 + (requestManagerWrapper?.hashCode() ?: 0)) * 31 + (imageLoadingCallbacks?.hashCode() ?: 0)
        return ((((hashCode * 31 + (if (skipContextCheck) 1 else 0)) * 31 + (if (skipMemoryCache) 1 else 0)) * 31 + (if (isWebp) 1 else 0)) * 31 + format.hashCode())
    }

    /**
     * Names every constructor field; the three null-only properties always print as null.
     */
    override fun toString(): String {
        return "ImageOptions(url=$url, placeholderId=$placeholderId, placeDrawable=$placeDrawable, errorId=$errorId, errorDrawable=$errorDrawable, " +
                "transformations=$transformations, imageSize=$imageSize, transitionOptions=$transitionOptions, supportTransition=$supportTransition, " +
                "loaderType=$loaderType, isSupportGif=$isSupportGif, requestManagerWrapper=$requestManagerWrapper, imageLoadingCallbacks=$imageLoadingCallbacks, " +
                "skipContextCheck=$skipContextCheck, skipMemoryCache=$skipMemoryCache, isWebp=$isWebp, format=$format)"
    }

    /**
     * The chaining setters return this same Builder, so calls can be strung together, or the
     * public vars can be assigned directly.
     */
    class Builder {
        var url: String? = null
        var placeholderId: Int = 0
        var placeDrawable: Drawable? = null
        var errorId: Int = 0
        var errorDrawable: Drawable? = null
        var transitionOptions: TransitionOptions<DrawableTransition, Drawable>? = null
        var skipContextCheck: Boolean = false
        var skipMemoryCache: Boolean = false
        var isWebp: Boolean = false
        var supportTransition: Boolean = true
        var format: DecodeFormat = DecodeFormat.PREFER_ARGB_8888
        var loaderType: Int = 2
        /**
         * Starts as an empty list, and the var's type does not allow null, so build() always
         * passes a non-null transformations list.
         */
        var transformations: List<Measurable> = ArrayList()
        var isSupportGif: Boolean = true

        /**
         * Each call creates a new ImageOptions from the current values, so changing the Builder
         * later does not alter options already built. The transformations list object itself is
         * passed by reference.
         */
        fun build(): ImageOptions {
            return ImageOptions(
                url,
                placeholderId,
                placeDrawable,
                errorId,
                errorDrawable,
                transformations,
                null,
                transitionOptions,
                supportTransition,
                loaderType,
                isSupportGif,
                null,
                null,
                skipContextCheck,
                skipMemoryCache,
                isWebp,
                format
            )
        }

        fun setErrorId(errorId: Int): Builder {
            this.errorId = errorId
            return this
        }

        fun setFormat(format: DecodeFormat): Builder {
            this.format = format
            return this
        }

        // The wrapper is ignored.
        fun setRequestManagerWrapper(requestManagerWrapper: ImageLoadListener?): Builder {
            return this
        }

        fun setLoaderType(loaderType: Int): Builder {
            this.loaderType = loaderType
            return this
        }

        fun setPlaceholderId(placeholderId: Int): Builder {
            this.placeholderId = placeholderId
            return this
        }

        /**
         * Copies the vararg array into a new list, replacing any earlier transformations; calling
         * it with no arguments leaves an empty list.
         */
        fun setTransformations(vararg transformations: Measurable): Builder {
            this.transformations = transformations.toList()
            return this
        }

        fun setTransitionOptions(transitionOptions: TransitionOptions<DrawableTransition, Drawable>?): Builder {
            this.transitionOptions = transitionOptions
            return this
        }

        fun setUrl(url: String?): Builder {
            this.url = url
            return this
        }
    }
}

/*
 * Contract for an image loader that is initialized with a context and then binds images into
 * ImageViews according to ImageOptions.
 */
package app.image3

import android.content.Context
import android.widget.ImageView
import app.image2.ImageOptions

interface ImageLoader {

    // 初始化 Loader
    fun initialize(ctx: Context?, initToBridge: Boolean)

    fun bindImage(imageView: ImageView?, options: ImageOptions?)
}

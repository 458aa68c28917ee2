/*
 * Loads one image URL into an ImageView through the app.image2 loader, with a position-based
 * transformation and the placeholder reused on error.
 */
package app.image4

import android.widget.ImageView
import app.image2.ImageOptions
import app.style.ContextPosition

object ImageLoader {
    // 简单的单图加载方法
    fun display(view: ImageView?, url: String?, placeholderId: Int, position: Int) {
        // A null view skips loading entirely.
        if (view == null) return

        val options = ImageOptions.Builder()
            .setUrl(url)
            .setLoaderType(2)
            .setTransformations(ContextPosition(position))
            .setPlaceholderId(placeholderId)
            .setErrorId(placeholderId) // 失败也显示占位图
            .build()

        app.image2.ImageLoader.getInstance().load(view, options)
    }
}

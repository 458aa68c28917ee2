package app.image2

/** Settings of the image loader: fade transitions on or off, and no-image mode (placeholders only). */
class ImageConfig {
    var isTransitionEnabled = true
    var isNoImageMode = false

    companion object {
        private val INSTANCE = ImageConfig()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}

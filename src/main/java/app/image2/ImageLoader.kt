/*
 * A single shared loader. init stores the transition setting in ImageConfig and initializes the
 * delegate, setSwitch installs the feature switch, and load forwards each ImageView with its
 * options to the delegate.
 */
package app.image2

import android.content.Context
import android.widget.ImageView
import app.feature.FeatureSwitch
import game.image.GameImageLoader

/** Entry of the image loading: keeps the settings and hands each load to the Glide-based loader. */
class ImageLoader private constructor() {
    private val loader: app.image3.ImageLoader = GameImageLoader.getInstance()
    private var featureSwitch: FeatureSwitch? = null

    fun init(context: Context?, initToBridge: Boolean, loaderType: Int, transitionEnabled: Boolean) {
        ImageConfig.getInstance().isTransitionEnabled = transitionEnabled
        loader.initialize(context, initToBridge)
    }

    fun setSwitch(featureSwitch: FeatureSwitch?) {
        this.featureSwitch = featureSwitch
    }

    /**
     * True only when a switch is set and reports false; with no switch set, nothing is disabled.
     */
    fun isDisabled(): Boolean = featureSwitch?.isEnabled() == false

    fun isErrorReportDisabled(): Boolean = isDisabled()

    fun load(imageView: ImageView?, options: ImageOptions?) {
        // A null ImageView is dropped silently; null options are passed on as they are.
        if (imageView != null) loader.bindImage(imageView, options)
    }

    companion object {
        private val INSTANCE = ImageLoader()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}

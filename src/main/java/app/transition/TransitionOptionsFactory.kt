package app.transition

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/** Transition used by the image loaders: the same 250 ms cross-fade as the loader's own default. */
object TransitionOptionsFactory {
    @JvmStatic
    fun defaultTransition(): DrawableTransitionOptions = DrawableTransitionOptions.withCrossFade(250)
}

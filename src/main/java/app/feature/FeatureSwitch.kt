package app.feature

/** A switch that turns a feature (here the image loader's tracking and error reports) on or off. */
interface FeatureSwitch {
    fun isEnabled(): Boolean
}

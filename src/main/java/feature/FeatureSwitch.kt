package feature

/** The app's feature switches: the plug-in games' float ball is on in this build. */
object FeatureSwitch {
    fun isFloatBallEnabled(): Boolean = true
}

package feature

/** The app's feature switches: the plug-in games' float ball and the home tab's guide pull-down are on in this build. */
object FeatureSwitch {
    fun isFloatBallEnabled(): Boolean = true

    /** The home tab plays its pull-down once while the pull-down guide shows. */
    fun isGuideRefreshEnabled(): Boolean = true
}

package pushitem

/**
 * A push switch kept by the game engine: [key] names its row, [pushType] the engine setting that
 * gameSettingsSet writes and gameSettingsGet reports.
 */
class HybridPushItem(
    val key: String,
    val title: String,
    val pushType: String,
    override val onSummary: String,
    override val offSummary: String,
    override val switchOnText: String,
    override val switchOffText: String
) : PushSwitchSummary

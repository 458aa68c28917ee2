package pushitem

/**
 * A per-user push switch: [key] names its row, [storageKey] its local flag (as PushSwitchManager
 * stores it) and [switchId] the push service's switch that it syncs.
 */
class PushSwitchItem(
    val key: String,
    val title: String,
    val storageKey: String,
    val switchId: String,
    override val onSummary: String,
    override val offSummary: String,
    override val switchOnText: String,
    override val switchOffText: String
) : PushSwitchSummary

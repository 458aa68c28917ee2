package navigation

/**
 * Tells the classify page which category tag to show.
 */
class SwitchClassifyEvent(val target: Int)

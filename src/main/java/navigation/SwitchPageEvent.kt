package navigation

/**
 * Asks the page that is shown to move its inner pager to position.
 */
class SwitchPageEvent(val position: Int)

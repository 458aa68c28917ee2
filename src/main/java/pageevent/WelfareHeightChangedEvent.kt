package pageevent

/**
 * Tells the welfare page that the height of one of its modules changed, so it lays out again.
 */
class WelfareHeightChangedEvent

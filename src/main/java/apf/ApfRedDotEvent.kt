package apf

/**
 * Tells the my-games card to refresh its badge for plug-in games.
 */
class ApfRedDotEvent

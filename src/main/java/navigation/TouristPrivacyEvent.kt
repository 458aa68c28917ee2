package navigation

/**
 * Asks the main screen to show the privacy consent dialog to a user in tourist mode.
 */
class TouristPrivacyEvent

package badgeevent

/** Posted when the download badge on the mine tab changes. */
class MineBadgeEvent

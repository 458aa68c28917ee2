package pageevent

/** Posted when a link opens the ranking: which list and which position to show. */
class RankEvents(val rankType: String?, val rankPosition: Int?) {
    companion object {
        @JvmStatic
        fun create(rankType: String?, rankPosition: Int?) = RankEvents(rankType, rankPosition)
    }
}

package model

/** One feedback reason: its type id (sent to the server) and its text. */
data class FeedbackItem(val typeId: Int, val name: String)

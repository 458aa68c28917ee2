package entity

/** One row of the `pic` table: a record of personal information collected, by info id and time. */
data class PICEntity(
    val id: Long = 0,
    val infoId: String,
    val timestamp: Long,
    val content: String
)

/*
 * Local message whose id defaults to its creation time in milliseconds.
 */
package app.message

data class LocalMessage(
    val msgId: Long = System.currentTimeMillis()
)

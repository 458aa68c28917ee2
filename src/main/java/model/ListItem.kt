package model

/** A row of the message box's list (MessageAdapter); its content tells a row's contents apart. */
interface ListItem {
    val content: String
}

/** The notification-permission tip row at the top of the message list. */
data class TipItem(override val content: String) : ListItem

/** The closing row under the message list. */
data class BottomItem(override val content: String) : ListItem

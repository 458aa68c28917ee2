/*
 * Tells ListAdapter how MessageAdapter rows differ between submitted lists. It marks red-dot-only
 * changes with a payload so the adapter can update just the badge.
 */
package minigame.top.message

import androidx.recyclerview.widget.DiffUtil
import model.ListItem
import model.MessageItem

class MessageDiffCallback : DiffUtil.ItemCallback<ListItem>() {
    /**
     * Identity is full equality of the two items.
     */
    override fun areItemsTheSame(
        oldItem: ListItem,
        newItem: ListItem
    ): Boolean = oldItem == newItem

    /**
     * Contents are compared through each item's content value.
     */
    override fun areContentsTheSame(
        oldItem: ListItem,
        newItem: ListItem
    ): Boolean = oldItem.content == newItem.content

    // Only a changed red-dot state produces a partial-update payload.
    override fun getChangePayload(
        oldItem: ListItem,
        newItem: ListItem
    ): Any? {
        return if (oldItem is MessageItem && newItem is MessageItem && oldItem.isRedDot != newItem.isRedDot) {
            STATUS_CHANGE
        } else {
            null
        }
    }

    companion object {
        /**
         * Must match the string MessageAdapter checks in its payloads.
         */
        internal const val STATUS_CHANGE = "STATUS_CHANGE"
    }
}

/*
 * Shows gift codes, one row per string, each with a copy button that hands the row's displayed
 * text to the onCopy callback. A row whose text equals one of three tip strings is treated as a
 * message rather than a code and hides its copy button. The delay tip also gets its own title,
 * while every other row is titled by its 1-based position in the list.
 */
package app.welfare2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.setClickAnim

class CopyCodeAdapter : ListAdapter<String, CopyCodeAdapter.CopyCodeViewHolder>(DiffCallback()) {
    /**
     * Set by the owner; while it is null, taps on copy do nothing. It receives the content view's
     * current text rather than the bound item.
     */
    internal var onCopy: ((String) -> Unit)? = null

    override fun onBindViewHolder(holder: CopyCodeViewHolder, position: Int) {
        val item: String? = getItem(position)
        holder.bindCode(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CopyCodeViewHolder {
        val inflate: View = LayoutInflater
            .from(parent.context)
            .inflate(
                R.layout.mini_item_copy_code,
                parent,
                false
            )
        return CopyCodeViewHolder(inflate)
    }

    /**
     * 复制礼品码
     */
    inner class CopyCodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleView: TextView? = null
        var contentView: TextView? = null
        var copyButton: TextView? = null

        init {
            titleView = itemView.findViewById(R.id.title)
            contentView = itemView.findViewById(R.id.content)
            copyButton = itemView.findViewById(R.id.copy)
            // The click animation is attached once per holder, so recycled rows keep it without
            // rebinding.
            copyButton.setClickAnim()
            copyButton?.setOnClickListener {
                onCopy?.invoke(contentView?.text.toString())
            }
        }

        fun bindCode(code: String?) {
            // A code equal to any of the three tip strings is a placeholder message, so there is
            // nothing to copy and the button is hidden.
            val noCode: Boolean =
                code == itemView.context.getString(R.string.mini_welfare_gift_pack_code_delay_tip)
                        || code == itemView.context.getString(R.string.mini_welfare_gift_pack_code_unreach_tip)
                        || code == itemView.context.getString(R.string.mini_welfare_gift_pack_code_no_limit_tip)
            copyButton?.run {
                visibility = if (noCode) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
            titleView?.run {
                val delayCode: Boolean =
                    code == itemView.context.getString(R.string.mini_welfare_gift_pack_code_delay_tip)
                // Only the delay tip gets the delay title; the other two tip strings still receive
                // a numbered title like a real code.
                text = if (delayCode) {
                    itemView.context.getString(R.string.mini_welfare_gift_pack_code_title_delay)
                } else {
                    // bindingAdapterPosition is 0-based, so the first row passes 1 to the title
                    // format string and the third row passes 3.
                    itemView.context.getString(
                        R.string.mini_welfare_gift_pack_code_title,
                        bindingAdapterPosition + 1
                    )
                }
            }
            contentView?.text = code
        }
    }

    /**
     * Both checks use plain string equality, so two identical codes in one list are treated as the
     * same item.
     */
    class DiffCallback : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }
    }
}

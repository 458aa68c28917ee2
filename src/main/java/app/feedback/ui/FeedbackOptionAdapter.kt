/*
 * Shows the feedback reasons as check boxes and tracks which are ticked. setReasons swaps the list
 * and clears the ticks, each bound box adds or removes its item and then calls onCheckedChanged,
 * and getSelectedItems reads the ticks back.
 */
package app.feedback.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import model.FeedbackItem

/** The feedback reasons as check boxes; tells onCheckedChanged after each change. */
class FeedbackOptionAdapter(
    private val itemLayoutRes: Int,
    private val onCheckedChanged: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var reasons: List<FeedbackItem> = emptyList()
    private val selected = LinkedHashSet<FeedbackItem>()

    fun setReasons(list: List<FeedbackItem>) {
        reasons = list
        selected.clear()
        notifyDataSetChanged()
    }

    /**
     * Filters reasons rather than copying the set, so the result keeps list order, not tick order.
     */
    fun getSelectedItems(): MutableList<FeedbackItem> = reasons.filter { it in selected }.toMutableList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(itemLayoutRes, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = reasons[position]
        // The root view of itemLayoutRes must be a CheckBox, or this cast throws.
        val box = holder.itemView as CheckBox
        // Detached first because a recycled box still carries its previous row's listener, and
        // setting isChecked would otherwise tick or untick that other item.
        box.setOnCheckedChangeListener(null)
        box.text = item.name
        box.isChecked = item in selected
        box.setOnCheckedChangeListener { _, checked ->
            if (checked) selected.add(item) else selected.remove(item)
            onCheckedChanged()
        }
    }

    override fun getItemCount() = reasons.size
}

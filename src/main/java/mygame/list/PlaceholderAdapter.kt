/*
 * Adapter that shows either nothing or a single placeholder row, toggled by submitEmptyList and
 * submitSingleItem. Its diff callback treats any two items as the same with the same contents, so
 * resubmitting a single item causes no rebind. onBindViewHolder has nothing to update. The row's
 * view comes from a LoadMoreViewHolder set to state 3, or from a bare TextView when that holder
 * has no root view.
 */
package mygame.list

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.resources.LoadMoreViewHolder

/**
 * 占位 Adapter
 */
class PlaceholderAdapter(
    private val viewType: Int
) : ListAdapter<Any, PlaceholderAdapter.PlaceholderViewHolder>(object : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return true
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return true
    }
}), ItemTypeRange {

    override fun baseViewType() = viewType

    fun submitEmptyList() {
        submitList(emptyList())
    }

    fun submitSingleItem() {
        // The value 1 is only a marker, and its content never reaches the view.
        submitList(listOf(1))
    }

    override fun getItemViewType(position: Int): Int {
        // Uses local type 0, so baseViewType 4 gives 500.
        return globalViewItemType()
    }

    override fun onBindViewHolder(holder: PlaceholderViewHolder, position: Int) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceholderViewHolder {
        return PlaceholderViewHolder.create(parent)
    }

    // card keeps the LoadMoreViewHolder alive alongside the view it supplied.
    class PlaceholderViewHolder private constructor(val card: LoadMoreViewHolder, view: View) :
        RecyclerView.ViewHolder(view) {

        companion object {
            fun create(parent: ViewGroup): PlaceholderViewHolder {
                val createWithoutData = LoadMoreViewHolder(parent)
                createWithoutData.state = 3
                val view = createWithoutData.rootView ?: TextView(parent.context)
                return PlaceholderViewHolder(createWithoutData, view)
            }
        }
    }
}

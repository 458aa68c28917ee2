/*
 * Base for one-line section headers. A subclass supplies the title text and a baseViewType, and
 * the adapter holds either an empty list or a list containing just that title. Callers show or
 * hide the header with submitTitle and submitEmptyList. Diffing uses string equality, so
 * submitting the same title again changes nothing. Each row inflates MyGameTitleBinding and sets
 * its title variable on bind.
 */
package mygame.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import mygame.databinding.MyGameTitleBinding

abstract class TitleAdapter(val title: String) :
    ListAdapter<String, TitleAdapter.TitleViewHolder>(object : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }
    }),
    ItemTypeRange {

    override fun getItemViewType(position: Int): Int {
        // Local type 0, so baseViewType 1 gives 200. Adapters sharing a RecyclerView need distinct
        // baseViewType values, or their ranges collide.
        return globalViewItemType()
    }

    fun submitEmptyList() {
        submitList(emptyList())
    }

    fun submitTitle() {
        submitList(listOf(title))
    }

    override fun onBindViewHolder(viewHolder: TitleViewHolder, position: Int) {
        // The !! relies on submitTitle being the only source of items, and it always submits a
        // non-null title.
        viewHolder.bindTitle(getItem(position)!!)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleViewHolder {
        return TitleViewHolder.create(parent)
    }

    class TitleViewHolder private constructor(val binding: MyGameTitleBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            fun create(parent: ViewGroup): TitleViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                // Inflates without attaching to parent; RecyclerView adds the view itself.
                val updateTitle = MyGameTitleBinding.inflate(inflater, parent, false)
                return TitleViewHolder(updateTitle)
            }
        }

        fun bindTitle(title: String) {
            binding.title = title
        }
    }

}

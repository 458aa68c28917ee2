/*
 * Binds SignInItemView.ViewData rows to SignInItemView holders through ListAdapter, which diffs
 * each submitted list against currentList and rebinds only rows that changed.
 */
package app.welfare2

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vivo.minigamecenter.page.welfare.view.SignInItemView

class SignInItemAdapter :
    ListAdapter<SignInItemView.ViewData, SignInItemAdapter.SignInItemViewHolder>(
        SignInItemAdapter.SignInItemDiffCallback()
    ) {

    class SignInItemDiffCallback : DiffUtil.ItemCallback<SignInItemView.ViewData>() {
        override fun areContentsTheSame(
            oldItem: SignInItemView.ViewData,
            newItem: SignInItemView.ViewData
        ): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(
            oldItem: SignInItemView.ViewData,
            newItem: SignInItemView.ViewData
        ): Boolean {
            // Identity is the position field only, so equal positions pair up across lists and
            // full equality decides whether the row rebinds.
            return oldItem.position == newItem.position
        }
    }

    inner class SignInItemViewHolder(private val signInItemView: SignInItemView) : 
        RecyclerView.ViewHolder(signInItemView) {

        fun bind(item: SignInItemView.ViewData?) {
            // Unlike SKItemAdapter, a null item is handed to bindData rather than skipped.
            signInItemView.bindData(item)
        }
    }

    override fun onBindViewHolder(holder: SignInItemViewHolder, position: Int) {
        // Out-of-range positions give null instead of throwing.
        val item = currentList.getOrNull(position)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SignInItemViewHolder {
        return SignInItemViewHolder(
            SignInItemView(parent.context).apply {
                initViews()
            }
        )
    }
}

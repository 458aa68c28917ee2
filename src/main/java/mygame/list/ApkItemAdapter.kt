/*
 * Adapter for lists made only of APK rows, with diffs from MyGameDiffCallback. Every position
 * reports local view type 3 inside its own ItemTypeRange, and each row is an ApkViewHolder. On
 * bind, an exposure-capable row first gets a MyGameModule tagged "-1", then the holder is bound
 * with true as its fourth argument. On recycle, unbind runs after the base recycle.
 */
package mygame.list

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.MyGameItem
import com.vivo.minigamecenter.page.mine.childpage.mygame.ui.MyGameItemClickListener
import com.vivo.minigamecenter.page.mine.childpage.mygame.ui.viewholder.ApkViewHolder
import com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel.MyGameItemViewModel
import mygame.module.MyGameModule

open class ApkItemAdapter(
    private val viewType: Int,
    private val viewModel: MyGameItemViewModel,
    private val itemClickListener: MyGameItemClickListener
) : ListAdapter<MyGameItem, ApkViewHolder>(MyGameDiffCallback()),
    ItemTypeRange {

    override fun baseViewType() = viewType

    override fun getItemViewType(position: Int): Int {
        // Local type 3 is the same APK type BaseMyGameAdapter uses; for example, baseViewType 2
        // gives (2+1)*100+3 = 303.
        return globalViewItemType(3)
    }

    override fun onBindViewHolder(holder: ApkViewHolder, position: Int) {
        val data = getItem(position)
        val itemView = holder.itemView
        if (itemView is ExposureConstraintLayout) {
            itemView.setDataProvider(MyGameModule("-1", data!!))
        }
        holder.bind(viewModel, data!!, itemClickListener, true)
    }

    /**
     * viewType is ignored because getItemViewType returns a single value for every position.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ApkViewHolder {
        return ApkViewHolder.create(parent)
    }

    override fun onViewRecycled(holder: ApkViewHolder) {
        super.onViewRecycled(holder)
        holder.unbind()
    }

}

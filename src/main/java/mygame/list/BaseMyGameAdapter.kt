/*
 * Shared adapter for mixed game lists. getItemViewType picks local type 3 for items whose
 * gameBean.gameType is 3 and 1 otherwise, then offsets it into the adapter's ItemTypeRange.
 * onCreateViewHolder maps the type back to choose ApkViewHolder or MyGameViewHolder. A full bind
 * attaches a MyGameModule, tagged by the subclass's getTypeTag, to exposure rows and then binds
 * the holder. A partial bind carrying the checked payload from MyGameDiffCallback only toggles the
 * check state, and recycling undoes the binding according to the holder type.
 */
package mygame.list

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.MyGameItem
import com.vivo.minigamecenter.page.mine.childpage.mygame.ui.MyGameItemClickListener
import com.vivo.minigamecenter.page.mine.childpage.mygame.ui.viewholder.ApkViewHolder
import com.vivo.minigamecenter.page.mine.childpage.mygame.ui.viewholder.MyGameViewHolder
import com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel.MyGameItemViewModel
import mygame.module.MyGameModule

abstract class BaseMyGameAdapter(
    private val viewType: Int,
    private val viewModel: MyGameItemViewModel,
    private val itemClickListener: MyGameItemClickListener,
) : ListAdapter<MyGameItem, RecyclerView.ViewHolder>(MyGameDiffCallback()), ItemTypeRange {

    override fun baseViewType() = viewType

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the first payload is read. Anything other than a Bundle holding KEY_IS_CHECKED,
        // including an empty payload list, goes to super, which routes to the two-argument
        // onBindViewHolder for a full bind.
        val payload = payloads.getOrNull(0)
        if (payload is Bundle && payload.containsKey("KEY_IS_CHECKED")) {
            val isChecked = payload.getBoolean("KEY_IS_CHECKED")
            if (holder is ApkViewHolder) {
                holder.setChecked(isChecked)
            } else if (holder is MyGameViewHolder) {
                holder.setChecked(isChecked)
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val data = getItem(position)
        // A null item (via data?.) or any gameType other than 3 yields 1; for example, gameType 3
        // with baseViewType 0 gives global type 103.
        val localViewType = if (data?.gameBean?.gameType == 3) {
            3
        } else {
            1
        }
        return globalViewItemType(localViewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)
        val itemView = holder.itemView
        if (itemView is ExposureConstraintLayout) {
            itemView.setDataProvider(MyGameModule(getTypeTag(), data!!))
        }
        // APK rows are bound with false as the fourth argument here, whereas ApkItemAdapter passes
        // true.
        when (holder) {
            is ApkViewHolder -> holder.bind(viewModel, data!!, itemClickListener, false)

            is MyGameViewHolder -> holder.bind(viewModel, data!!, itemClickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Subtracting the range base recovers the local type; for example, 203 with baseViewType 1
        // gives 3. Any value other than 3 creates a MyGameViewHolder.
        val localViewType = toLocalViewType(viewType)
        return if (localViewType == 3) {
            ApkViewHolder.create(parent)
        } else {
            MyGameViewHolder.create(parent)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        when (holder) {
            is ApkViewHolder -> {
                holder.unbind()
            }

            is MyGameViewHolder -> {
                holder.clearItemClickListener()
            }
        }
    }

    /**
     * Tag passed into MyGameModule for exposure; MyGameAdapter returns "-1" and
     * MyGameSecondaryAdapter returns "-2".
     */
    abstract fun getTypeTag(): String

}

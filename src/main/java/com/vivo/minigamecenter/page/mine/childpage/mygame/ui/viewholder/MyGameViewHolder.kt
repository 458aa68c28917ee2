/*
 * Holds one data-bound row of the my-games list and fills it from a view model, an item and a
 * click listener. create inflates the row, and bind pushes the three binding variables, runs them
 * at once, then adds the background, long-press popup, button width and tablet sizing. setChecked
 * keeps the item's flag and the check box in step.
 */
package com.vivo.minigamecenter.page.mine.childpage.mygame.ui.viewholder

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import accessibility.setNotCheckable
import androidx.recyclerview.widget.RecyclerView
import app.zalvino.bindLongPressPopup
import app.util5.DeviceUtils
import app.util5.TextWidthUtils
import com.vivo.minigamecenter.core.util.setDefaultBackground
import com.vivo.minigamecenter.core.utils.LayoutSizeUtils
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.MyGameItem
import com.vivo.minigamecenter.page.mine.childpage.mygame.ui.MyGameItemClickListener
import com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel.MyGameItemViewModel
import mygame.databinding.MyGameRpkItemBinding

class MyGameViewHolder(val binding: MyGameRpkItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    companion object MyGameViewHolderFactory {
        fun create(parent: ViewGroup): MyGameViewHolder {
            // Passing false leaves the row unattached so RecyclerView can attach it itself.
            val binding = MyGameRpkItemBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
            return MyGameViewHolder(binding)
        }
    }

    fun bind(viewModel: MyGameItemViewModel, data: MyGameItem, itemClickListener: MyGameItemClickListener) {
        binding.setViewModel(viewModel)
        binding.setItem(data)
        binding.setItemClickListener(itemClickListener)
        // Applies the bindings now, so the views show this item before the direct view changes
        // below.
        binding.executePendingBindings()
        binding.slideLayout.setDefaultBackground()
        bindLongPressPopup(binding.slideLayout, data.gameBean, "我的游戏")
        TextWidthUtils.setWidthForViews(3, binding.playButton)
        // On tablet fullscreen the icon becomes a square sized to the bottom bar height, and
        // horizontal padding is dropped.
        if (DeviceUtils.isTabletFullscreen(itemView.context as Activity)) {
            binding.iconImage.layoutParams.also {
                val px = LayoutSizeUtils.getBottomBarHeight(binding.iconImage.context)
                it.height = px
                it.width = px
                binding.root.setPadding(0, binding.root.paddingTop, 0, binding.root.paddingBottom)
            }
        }
        setNotCheckable(binding.checkBox)
    }

    fun clearItemClickListener() {
        binding.itemClickListener = null
    }

    fun setChecked(isChecked: Boolean) {
        // Before any item is bound this is null, and only the check box changes.
        binding.item?.checked = isChecked
        binding.checkBox.isChecked = isChecked
    }
}

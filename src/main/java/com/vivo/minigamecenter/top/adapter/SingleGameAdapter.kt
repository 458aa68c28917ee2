/*
 * Shows one row per SingleGameItem through a ListAdapter, so callers submit lists and DiffUtil
 * works out the changes. Each view holder sets its listeners once in init and keeps the last bound
 * item in boundItem. Clicks on the row or on the fast-open text therefore report the current item
 * and its bindingAdapterPosition. A touch listener records where the finger went down, and the
 * long-click handler uses that point to place a popup for games of type 1. bind rewrites every
 * view from the item's gameBean.
 */
package com.vivo.minigamecenter.top.adapter

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.vivo.minigamecenter.common.widgets.CommonSmallIconView
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureRelativeLayout
import com.vivo.minigamecenter.core.util.setDefaultBackground
import com.vivo.minigamecenter.core.util.setRoundBackground
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import com.vivo.minigamecenter.top.R

import app.zalvino.ListPopupHelper
import app.evtenia.CommonHybridDataModel2
import app.util5.DisplayHelper

import ui.ViewUtils

class SingleGameAdapter :
    ListAdapter<SingleGameItem, SingleGameAdapter.SingleGameViewHolder>(SingleGameDiffCallback()) {

    /**
     * Shared by all holders and read when a click happens; while it is unset, clicks do nothing.
     */
    private var listener: OnSingleGameClickListener? = null

    override fun onBindViewHolder(holder: SingleGameViewHolder, position: Int) {
        // Binding goes through holder.bind, which also updates boundItem for the click handlers.
        getItem(position)?.let { item ->
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SingleGameViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.mini_top_item_three_row_game_single_line, parent, false)
        return SingleGameViewHolder(view)
    }

    inner class SingleGameViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var boundItem: SingleGameItem? = null
        private val itemRoot: ExposureRelativeLayout? = view.findViewById(R.id.item_root)
        private val icon: CommonSmallIconView? = view.findViewById(R.id.icon)

        private val title: MiniGameTextView? = view.findViewById(R.id.tv_title)

        private val giftIcon: View? = view.findViewById(R.id.gift_icon)
        private val label: MiniGameTextView? = view.findViewById(R.id.tv_label)
        private val playCount: TextView? = view.findViewById(R.id.tv_play_count)

        private val fastOpen: TextView? = view.findViewById(R.id.tv_fast_open)

        // 按下时的触摸坐标，长按弹窗定位使用
        private val touchPoint = FloatArray(2)

        init {

            // Called on the nullable label, so this extension must take a nullable receiver.
            label.setRoundBackground(
                radius = DisplayHelper.getPixelSizeById(R.dimen.mini_size_3),
                backGroundColor = DisplayHelper.getColorById(R.color.mini_widgets_color_label_bg)
            )
            fastOpen?.setPadding(0, 0, 0, 0)
            setDefaultBackground(itemRoot)
            label?.let { ViewUtils.applyTextStyle(it, 0) }

            // The row and the fast-open text report the same event. bindingAdapterPosition is
            // RecyclerView.NO_POSITION if the holder no longer belongs to the adapter.
            itemRoot?.setOnClickListener { view ->
                boundItem?.let { item ->
                    listener?.onItemClick(item, bindingAdapterPosition)
                }
            }
            fastOpen?.setOnClickListener { view ->
                boundItem?.let { item ->
                    listener?.onItemClick(item, bindingAdapterPosition)
                }
            }

            // Returns false so the touch is not consumed and click and long-click detection still
            // run. Only ACTION_DOWN updates the stored point.
            itemRoot?.setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    touchPoint[0] = event.x
                    touchPoint[1] = event.y
                }
                false
            }
            // Returning true consumes the long press, so no click follows. Returning false when
            // the support check fails or the game is not type 1 lets the normal click handling
            // continue.
            itemRoot?.setOnLongClickListener { _ ->
                if (!CommonHybridDataModel2.isTalneLixSupported(itemView.context)) {
                    return@setOnLongClickListener false
                }
                val bean = boundItem?.gameBean
                if (bean?.gameType == 1) {
                    ListPopupHelper.showPopupForBean(itemRoot, touchPoint, bean, "推荐")
                    return@setOnLongClickListener true
                }
                return@setOnLongClickListener false
            }
        }

        fun bind(singleGameItem: SingleGameItem) {
            // This must be set before the listeners can report anything, because they read this
            // field rather than capturing an item.
            boundItem = singleGameItem
            val bean = singleGameItem.gameBean
            icon?.bindGame(bean)

            // A null or false hasGiftActivity hides the gift icon, so a recycled holder never
            // keeps a previous game's icon.
            giftIcon?.visibility =
                if (bean.hasGiftActivity == true) View.VISIBLE else View.GONE

            title?.text = bean.gameName

            // A null or empty description hides the play-count view. Otherwise the view is made
            // visible again and the text is formatted into the play-count string resource.
            bean.playCountDesc.let {
                if (it.isNullOrEmpty()) {
                    playCount?.visibility = View.GONE
                } else {
                    playCount?.visibility = View.VISIBLE
                    playCount?.text = String.format(
                        DisplayHelper.getStringById(R.string.mini_common_play_num),
                        it
                    )
                }
            }

            label?.text = bean.gameTypeLabel
        }
    }

    fun setOnItemClickListener(listener: OnSingleGameClickListener) {
        this.listener = listener
    }

    /**
     * Both checks use equals. An item whose fields change is therefore treated as a different item
     * and is removed and inserted rather than updated in place.
     */
    class SingleGameDiffCallback : DiffUtil.ItemCallback<SingleGameItem>() {
        override fun areItemsTheSame(oldItem: SingleGameItem, newItem: SingleGameItem): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: SingleGameItem, newItem: SingleGameItem): Boolean {
            return oldItem == newItem
        }
    }

    interface OnSingleGameClickListener {
        fun onItemClick(item: SingleGameItem, position: Int)
    }
}

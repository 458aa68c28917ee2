/*
 * Shows games in a RecyclerView list with a big icon, name, play count and gift marker per row,
 * and reports each tap together with where inside the row the finger went down. Every holder keeps
 * its own touch point. The touch listener stores the ACTION_DOWN coordinates, the click handler
 * passes them to the listener, and the long-press handler uses them to place a popup. Name width
 * is fixed once per holder, while bind refreshes everything else each time a row is reused.
 */
package com.vivo.minigamecenter.top.adapter

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.vivo.minigamecenter.common.widgets.CommonBigIconView
import com.vivo.minigamecenter.common.widgets.CommonPlayCountView
import com.vivo.minigamecenter.core.util.setDefaultBackground
import com.vivo.minigamecenter.top.bean.GameBeanWrapper
import com.vivo.minigamecenter.top.ResourceIds
import com.vivo.minigamecenter.top.R.layout as LayoutRes

import app.evtenia.CommonHybridDataModel2
import app.zalvino.ListPopupHelper

open class TopThreeTwoRowsAdapter(
    private val spanCount: Int
) : ListAdapter<GameBeanWrapper, TopThreeTwoRowsAdapter.ThreeTwoRowsViewHolder>(
    GameDiffCallback()
) {
    /**
     * Taps are dropped while this is null, and both setters write this one field.
     */
    private var mItemClickListener: OnItemClickListener? = null

    /**
     * x and y are the last press-down coordinates relative to the clicked view, or 0 if no press
     * has been seen yet.
     */
    interface OnItemClickListener {
        fun onItemClick(
            position: Int,
            item: GameBeanWrapper,
            x: Float?, y: Float?,
        )
    }

    fun getItemClickListener(): OnItemClickListener? {
        return mItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThreeTwoRowsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            LayoutRes.mini_top_sub_three_two_rows_new_item, parent, false
        )
        return ThreeTwoRowsViewHolder(view)
    }

    override fun onBindViewHolder(holder: ThreeTwoRowsViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    fun setMItemClickListener(listener: OnItemClickListener?) {
        mItemClickListener = listener
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mItemClickListener = listener
    }

    inner class ThreeTwoRowsViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Set by bind, and until then handleClick returns early and the long press finds no game.
         */
        private var item: GameBeanWrapper? = null
        val containerView = itemView.findViewById<View>(ResourceIds.view_click)
        private val iconView = itemView.findViewById<CommonBigIconView>(ResourceIds.icon)
        private val nameView = itemView.findViewById<TextView>(ResourceIds.tv_game_name)
        private val playCountView =
            itemView.findViewById<CommonPlayCountView>(ResourceIds.play_count)
        private val giftView = itemView.findViewById<ImageView>(ResourceIds.iv_gift_pack)

        // Position of the last ACTION_DOWN, reported on click and used for the popup
        private val touchPosition = floatArrayOf(0f, 0f)

        init {
            setDefaultBackground(containerView)
            // spanCount is fixed for the adapter, so setting maxEms once holds for every later
            // bind: 4 columns give 5 ems, and 5 or more give 6.
            if (spanCount >= 5) {
                nameView?.maxEms = 6
            } else {
                nameView?.maxEms = 5
            }

            containerView?.setOnClickListener { handleClick(it) }
            // handleTouch returns false, so the view's own click, long-press and pressed-state
            // handling keep running.
            containerView?.setOnTouchListener { view, event -> handleTouch(view, event) }
            // itemView supplies only the context for the support check, and the popup anchors on
            // containerView.
            containerView?.setOnLongClickListener { view ->
                handleLongClick(
                    itemView,
                    view
                )
            }
        }

        private fun handleClick(view: View) {
            getItemClickListener() ?: return
            val iTem = item ?: return

            // Position is read at tap time, so it matches the holder's current place in the list;
            // indexes 0 and 1 carry x and y.
            getItemClickListener()?.onItemClick(
                bindingAdapterPosition,
                iTem,
                touchPosition.getOrNull(0),
                touchPosition.getOrNull(1)
            )
        }

        private fun handleTouch(view: View, event: MotionEvent): Boolean {
            // Only the press-down point is kept, so a finger that drifts before release still
            // reports where it first landed.
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                touchPosition[0] = event.x
                touchPosition[1] = event.y
            }
            return false
        }

        private fun handleLongClick(rootView: View, view: View): Boolean {
            // Checked on every long press, and a false result leaves the press unconsumed with no
            // popup.
            if (!CommonHybridDataModel2.isTalneLixSupported(rootView.context)) {
                return false
            }

            val game = item?.quickgame
            // Only games whose gameType is 1 get the popup, while any other type or an unbound row
            // returns false.
            if (game != null && game.gameType == 1) {
                ListPopupHelper.showPopupForBean(containerView, touchPosition, game, "推荐")
                return true
            }
            return false
        }

        fun bind(item: GameBeanWrapper?) {
            this.item = item
            val bean = item?.quickgame
            iconView?.bindGame(bean)
            // INVISIBLE keeps the marker's space, so rows stay aligned whether or not a game has
            // gifts.
            giftView?.visibility = if (bean?.hasGiftActivity == true) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
            nameView?.text = bean?.gameName

            playCountView?.bindPlayCount(bean)
        }
    }

    class GameDiffCallback : DiffUtil.ItemCallback<GameBeanWrapper>() {
        override fun areItemsTheSame(oldItem: GameBeanWrapper, newItem: GameBeanWrapper): Boolean {
            // Wrappers are the same row when their quickgame values are equal by equals.
            return oldItem.quickgame == newItem.quickgame
        }

        override fun areContentsTheSame(
            oldItem: GameBeanWrapper,
            newItem: GameBeanWrapper
        ): Boolean {
            // When this is false, the row is rebound with the new wrapper.
            return oldItem == newItem
        }
    }
}

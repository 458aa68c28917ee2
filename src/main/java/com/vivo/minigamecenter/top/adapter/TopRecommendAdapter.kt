/*
 * Shows recommended games in a RecyclerView list, where each row gets the game's icon, name, play
 * count and a gift marker, and a tap reports the row's position and wrapper to an optional
 * listener. One touch-point array belongs to the adapter and is shared by every holder. Each
 * holder's touch callback overwrites it, and the long-press popup reads it later to place itself.
 * GameDiffCallback decides which rows ListAdapter moves or rebinds.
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

import com.torviria.core.utils.VViewUtils
import com.vivo.minigamecenter.common.widgets.CommonPlayCountView
import com.vivo.minigamecenter.common.widgets.RecommendIconView
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.top.bean.GameBeanWrapper
import com.vivo.minigamecenter.top.ResourceIds
import com.vivo.minigamecenter.top.R.layout as LayoutRes

import app.evtenia.CommonHybridDataModel2
import app.zalvino.ListPopupHelper

open class TopRecommendAdapter(
    private val spanCount: Int
) : ListAdapter<GameBeanWrapper, TopRecommendAdapter.RecommendViewHolder>(
    GameDiffCallback()
) {
    /**
     * Stays null until set, and while it is null taps are ignored.
     */
    private var mItemClickListener: OnItemClickListener? = null

    // Last touch point, used to place the long-press popup
    private val touchPosition = floatArrayOf(0f, 0f)

    fun interface OnItemClickListener {
        fun onItemClick(position: Int, item: GameBeanWrapper)
    }

    /**
     * Accepts null, so passing null turns click reporting off; setOnItemClickListener writes the
     * same field but needs a non-null listener.
     */
    fun setMItemClickListener(listener: OnItemClickListener?) {
        mItemClickListener = listener
    }

    fun getItemClickListener(): OnItemClickListener? {
        return mItemClickListener
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            LayoutRes.mini_top_sub_recommend_item, parent, false
        )
        return RecommendViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecommendViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class RecommendViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Null until bind runs, and handleClick returns early while it is null.
         */
        private var item: GameBeanWrapper? = null

        val containerView: View? = itemView.findViewById(ResourceIds.cl_three_item_container)
        private val iconView = itemView.findViewById<RecommendIconView>(ResourceIds.icon)
        private val nameView = itemView.findViewById<TextView>(ResourceIds.tv_game_name)
        private val playCountView =
            itemView.findViewById<CommonPlayCountView>(ResourceIds.play_count)
        private val giftView = itemView.findViewById<ImageView>(ResourceIds.iv_gift_pack)

        init {
            setClickAnim(containerView)
            containerView?.setOnClickListener { handleClick(it) }
            // The callback only records the point and returns false, so the shared point is
            // current before any long press reads it.
            VViewUtils.setClickAnimByTouchListener(containerView, 2, false, { view, motionEvent ->
                handleTouch(view, motionEvent)
            })

            // Checked once when the holder is created, so a holder built while this is false never
            // gets a long-press listener.
            if (CommonHybridDataModel2.isTalneLixSupported(itemView.context)) {
                containerView?.setOnLongClickListener { view -> handleLongClick(view) }
            }
        }

        private fun handleClick(view: View) {
            getItemClickListener() ?: return
            val iTem = item ?: return
            val it = getItemClickListener()
            if (it != null) {
                // The position is read at tap time, so it matches the holder's current place in
                // the list rather than where it was bound.
                it.onItemClick(bindingAdapterPosition, iTem)
            }
        }

        private fun handleTouch(view: View, motionEvent: MotionEvent?): Boolean {
            // Every forwarded event overwrites the point, not only the press-down, and a null
            // event resets it to 0,0.
            touchPosition[0] = motionEvent?.x ?: 0f
            touchPosition[1] = motionEvent?.y ?: 0f
            return false
        }

        private fun handleLongClick(view: View): Boolean {
            // A null item passes a null bean on, and returning true consumes the long press.
            ListPopupHelper.showPopupForBean(view, touchPosition, item?.quickgame, "推荐")
            return true
        }

        fun bind(item: GameBeanWrapper?) {
            this.item = item
            val bean = item?.quickgame
            iconView?.bindGame(bean)
            // INVISIBLE rather than GONE keeps the marker's space, so names line up whether or not
            // a game has gifts.
            giftView?.visibility = if (bean?.hasGiftActivity == true) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
            nameView?.text = bean?.gameName

            // Reset on every bind; for example, a spanCount of 4 gives 5 ems, and 5 or more gives
            // 6.
            if (spanCount >= 5) {
                nameView?.maxEms = 6
            } else {
                nameView?.maxEms = 5
            }

            playCountView?.bindPlayCount(bean)
        }
    }

    class GameDiffCallback : DiffUtil.ItemCallback<GameBeanWrapper>() {
        override fun areItemsTheSame(oldItem: GameBeanWrapper, newItem: GameBeanWrapper): Boolean {
            // Rows count as the same game when their quickgame values are equal by equals, even if
            // other wrapper fields differ.
            return oldItem.quickgame == newItem.quickgame
        }

        override fun areContentsTheSame(
            oldItem: GameBeanWrapper,
            newItem: GameBeanWrapper
        ): Boolean {
            // A false result makes the list rebind the row through onBindViewHolder.
            return oldItem == newItem
        }
    }
}

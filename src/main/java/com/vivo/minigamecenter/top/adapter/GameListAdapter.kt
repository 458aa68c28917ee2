/*
 * Binds a capped list of game wrappers to RecyclerView rows. getItemCount limits the rows to
 * maxCount. onCreateViewHolder picks the row layout by screen mode and passes the icon view to
 * iconCallback. onBindViewHolder fills in the icon, badge, name and play count, and wires up click
 * and long-press. iconCallback only reaches rows created after it is set, while listener is read
 * at click time.
 */
package com.vivo.minigamecenter.top.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.vivo.minigamecenter.core.util.setDefaultBackground
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.bean.GameBeanWrapper

import app.zalvino.bindLongPressPopup
import app.image.ImageLoader
import app.ui2.ListUtils
import app.util5.DeviceUtils
import app.util5.DisplayHelper

/**
 * 游戏列表Adapter，最多展示maxCount个游戏
 */
class GameListAdapter(
    private val mContext: Context, private val mGameBeanList: List<GameBeanWrapper>,
    private val maxCount: Int, private val layoutResId: Int
) : RecyclerView.Adapter<GameListAdapter.GameViewHolder>() {

    /**
     * Built once from mContext and reused for every inflated row.
     */
    private val inflater = LayoutInflater.from(mContext)
    /**
     * Read when a row is clicked, not when it is bound, so setting it later still reaches rows
     * that are already bound.
     */
    var listener: OnGameItemClickListener? = null
    /**
     * Applied only in onCreateViewHolder, so rows created before it is set never receive it.
     */
    var iconCallback: ((View) -> Unit)? = null

    /**
     * Looks up its views once, and each result goes into a non-null property, so any layout used
     * for rows must contain all five ids.
     */
    class GameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: RelativeLayout = itemView.findViewById(R.id.rl_container)
        val icon: ImageView = itemView.findViewById(R.id.iv_icon)
        val name: MiniGameTextView = itemView.findViewById(R.id.tv_game_name)
        val playCount: MiniGameTextView = itemView.findViewById(R.id.tv_play_count)
        val smallLabel: ImageView = itemView.findViewById(R.id.iv_game_small_label)

        init {
            setDefaultBackground(container)
            // Casts the item's context to Activity, so rows must be inflated with an Activity
            // context. On tablet full-screen, the text is made smaller and its margins are set.
            if (DeviceUtils.isTabletFullscreen(itemView.context as Activity)) {
                name.textSize = 12f
                name.setHanYiTypeface(60)
                playCount.textSize = 10f
                playCount.setHanYiTypeface(55)
                // Margins are changed on the existing layout params in place, which relies on the
                // parent of name and playCount being a RelativeLayout.
                val paramsName = name.layoutParams as RelativeLayout.LayoutParams
                paramsName.topMargin = DisplayHelper.dipToPxForContext(itemView.context, 8f)
                val paramsPlay = playCount.layoutParams as RelativeLayout.LayoutParams
                paramsPlay.topMargin = DisplayHelper.dipToPxForContext(itemView.context, 4f)

            }
        }

    }

    /**
     * For example, 12 games with maxCount 8 gives 8 rows, and 5 games gives 5.
     */
    override fun getItemCount(): Int {
        return if (ListUtils.isNullOrEmpty(mGameBeanList)) {
            0
        } else {
            if (mGameBeanList.size > maxCount) maxCount else mGameBeanList.size
        }
    }

    /**
     * Casts mContext to Activity, so the adapter's context must be an Activity by the time the
     * first row is created.
     */
    fun isWideScreen(): Boolean {
        return DeviceUtils.isFoldableFullscreen(mContext as Activity) || DeviceUtils.isTabletFullscreen(
            mContext as Activity
        )
    }

    override fun onBindViewHolder(holder: GameViewHolder, position: Int) {
        // Position is always below getItemCount, so entries past maxCount are never bound.
        val gameBeanWrapper = mGameBeanList.get(position)
        val gameBean = gameBeanWrapper.quickgame

        ImageLoader.loadImageWithPlaceholderSize(
            holder.icon,
            gameBean?.icon,
            R.drawable.mini_common_default_game_icon,
            R.drawable.mini_common_mask_game_icon
        )
        // A label of 1 loads the new-label drawable and 2 loads the hot-label drawable. Null or
        // any other value sets the badge to GONE, which also hides a badge left over from a
        // recycled row.
        val label = gameBean?.label
        if (label != null && label == 1) {
            holder.smallLabel.visibility = View.VISIBLE
            ImageLoader.loadResourceImage(
                mContext,
                holder.smallLabel,
                R.drawable.mini_common_bg_new_small_label
            )
        } else if (label != null && label == 2) {
            holder.smallLabel.visibility = View.VISIBLE
            ImageLoader.loadResourceImage(
                mContext,
                holder.smallLabel,
                R.drawable.mini_common_bg_hot_small_label
            )
        } else {
            holder.smallLabel.visibility = View.GONE
        }
        holder.name.text = gameBean?.gameName
        // playCountDesc is passed into the mini_common_play_num format even when it is null.
        holder.playCount.text =
            mContext.resources.getString(
                R.string.mini_common_play_num,
                gameBean?.playCountDesc
            )
        // The lambda captures the position and wrapper from this bind call.
        holder.container.setOnClickListener {
            listener?.onItemClick(position, gameBeanWrapper)
        }
        bindLongPressPopup(holder.container, gameBean, "我的")
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): GameViewHolder {
        // Foldable or tablet full-screen uses layoutResId, while other screens use the fixed
        // four-item layout. A null parent means the root layout params from the XML are not
        // applied.
        val view = inflater.inflate(
            if (isWideScreen()) layoutResId else R.layout.mini_top_sub_item_four_mine,
            null
        )
        // The callback runs only when the chosen layout contains rl_game_icon.
        val icon = view.findViewById<View>(R.id.rl_game_icon)
        if (icon != null) {
            iconCallback?.invoke(icon)
        }
        return GameViewHolder(view)

    }

    /**
     * 点击事件回调
     */
    interface OnGameItemClickListener {
        fun onItemClick(position: Int, gameBeanWrapper: GameBeanWrapper)
    }

    /**
     * Writes the same field as setOnItemClickListener, but accepts null to clear it.
     */
    fun setMItemClickListener(listener: OnGameItemClickListener?) {
        this.listener = listener
    }

    fun setOnItemClickListener(listener: OnGameItemClickListener) {
        this.listener = listener
    }

    companion object

}

/*
 * Adapter for a ranked list of hot games on the search page that turns each HotGameBean into one
 * row. onCreateViewHolder chooses the row layout from the view type that getItemViewType gives,
 * and ViewHolder looks up the row's views once and styles their backgrounds. onBindViewHolder then
 * fills in the rank badge, icon, name, hot and rank-up marks, click handling, exposure tracking,
 * talkback text, night-mode alpha and larger-screen sizing. Clicks go to the listener given to
 * setOnItemClickListener, which is read when the click happens, so it may be set after binding.
 */
package com.vivo.minigamecenter.search.adapter

import accessibility.disableAccessibility
import accessibility.getResString
import accessibility.setTalkbackDescription
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import collectionutil.CollectionUtils
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.core.bean.GameBean
import app.util5.DeviceUtils
import com.vivo.minigamecenter.core.utils.DisplayUtils
import com.vivo.minigamecenter.core.utils.PadUIUtil
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.search.R
import com.vivo.minigamecenter.search.data.HotGameBean
import devicestate.DeviceStateUtils
import exposure.ExposureTracker
import imageloader.ImageLoader
import viewstyle.setCornerBackground
import viewstyle.setPressedBackground

/**
 * desc   : 热门榜页适配器
 */
class HotGameAdapter(mContext: Context, mHotGameList: List<HotGameBean>) :
    RecyclerView.Adapter<HotGameAdapter.ViewHolder?>() {

    /**
     * Used for resources, inflation and the night-mode and screen checks; onCreateViewHolder casts
     * it to Activity, so it must be one.
     */
    private var context: Context = mContext
    /**
     * Entries may be null; onBindViewHolder skips such rows.
     */
    val hotGameList: List<HotGameBean?> = mHotGameList
    private var onItemClickListener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        // Returns 0 when CollectionUtils reports the list as empty, otherwise its size.
        if (CollectionUtils.isEmpty(hotGameList)) return 0
        else return hotGameList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Only the last row gets type 2; with 10 items, position 9 is type 2 and positions 0 to 8
        // are type 1.
        return if (position == itemCount - 1) 2 else 1
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean: HotGameBean? = hotGameList[position]
        // A null entry returns before any view is changed.
        if (null == bean) {
            return
        }

        // 热门图标
        when (position) {
            // The top three ranks show a drawable badge with no text, while later ranks show a
            // number.
            0 -> {
                holder.indexIcon?.text = ""
                holder.indexIcon?.setBackgroundResource(R.drawable.mini_search_hot_game_index_one_icon)
            }

            1 -> {
                holder.indexIcon?.text = ""
                holder.indexIcon?.setBackgroundResource(R.drawable.mini_search_hot_game_index_two_icon)
            }

            2 -> {
                holder.indexIcon?.text = ""
                holder.indexIcon?.setBackgroundResource(R.drawable.mini_search_hot_game_index_three_icon)
            }

            else -> {
                // Ranks are 1-based, so position 3 shows "4"; the background is cleared so a
                // reused holder does not keep a top-three badge.
                holder.indexIcon?.text = (position + 1).toString()
                holder.indexIcon?.background = null
            }
        }

        // 游戏图标
        ImageLoader.loadImage(
            holder.gameIcon, bean.icon,
            R.drawable.mini_common_default_game_icon, R.drawable.mini_common_mask_game_icon
        )
        // 游戏名称
        holder.gameName?.text = bean.gameName
        // 热门标志
        if (bean.hotTagSign) {
            // The hot mark goes in the end slot (index 2), which the night-mode code reads back
            // with getOrNull(2).
            holder.gameName?.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                context.resources.getDrawable(R.drawable.mini_search_hot_search_marked_big), null
            )
        } else {
            // Holders are reused, so the mark is cleared whenever the bean has no hot tag.
            holder.gameName?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }

        // 排序变更标志
        if (bean.sortUpgradeSign) {
            holder.sortUpLayout?.visibility = View.VISIBLE
            // Shows the raw sortUpgrade value, with the up arrow drawn to its left.
            holder.sortUpText?.text = bean.sortUpgrade.toString()
            holder.sortUpText?.setCompoundDrawablesWithIntrinsicBounds(
                context.resources.getDrawable(R.drawable.mini_search_hot_game_sort_up_icon),
                null, null, null
            )
        } else {
            holder.sortUpLayout?.visibility = View.GONE
        }

        // 点击事件
        holder.hotGameLayout?.setOnClickListener { view ->
            onItemClickListener?.onItemClick(
                position, bean
            )
        }

        // 曝光埋点
        holder.hotGameLayout?.let {
            // Exposure gets a new GameBean filled with only the package name, game type and screen
            // orientation, under the page label passed as the third argument.
            val gameBean = GameBean().apply {
                this.pkgName = bean.pkgName
                this.gameType = bean.gameType
                this.screenOrient = bean.screenOrient
            }
            ExposureTracker.bindExposure(it, gameBean, "搜索页")
        }

        // 无障碍读屏数据
        holder.gameIcon?.contentDescription = buildString {
            // The rank is read from the icon as the talkback_rank string followed by the 1-based
            // position, so position 0 reads as that string plus "1".
            append(holder.gameIcon?.getResString(R.string.talkback_rank))
            append(position + 1)
        }
        // The icon is made not focusable and the number badge is hidden from accessibility,
        // because the icon's description already holds the rank.
        holder.gameIcon?.setFocusable(false)
        holder.indexIcon?.disableAccessibility()
        holder.sortUpText?.setTalkbackDescription(R.string.talkback_page_search_up, holder.sortUpText?.text)
        holder.sortUpText?.setFocusable(false)
        // 重置item相关控件alpha值
        if (DeviceStateUtils.isNightMode(context)) {
            // In night mode the badge and rank-up text drop to 0.9 alpha, and the hot mark drops
            // to 230 of 255; when there is no hot mark, getOrNull(2) yields null and nothing is
            // set.
            holder.indexIcon?.alpha = 0.9f
            holder.sortUpText?.alpha = 0.9f
            holder.gameName?.compoundDrawables?.getOrNull(2)?.alpha = 230
        }

        // 调整view属性
        if (!DeviceUtils.isSmallScreenDevice) {
            // Applies 12dp vertical padding, a square icon as wide as the search bar height, and
            // larger text and badge sizes; these casts expect each parent to be a RelativeLayout.
            val style = {
                holder.hotGameLayout?.apply {
                    setPadding(paddingLeft, DisplayUtils.dp2px(context, 12f), paddingRight, DisplayUtils.dp2px(context, 12f))
                }
                holder.gameName?.textSize = 13f
                val gameNameLp = holder.gameName?.layoutParams as RelativeLayout.LayoutParams
                gameNameLp.marginStart = DisplayUtils.dp2px(context, 6f)
                val iconLp = holder.gameIcon?.layoutParams as RelativeLayout.LayoutParams
                iconLp.width = PadUIUtil.getSearchBarHeight(context)
                iconLp.height = iconLp.width
                iconLp.marginStart = DisplayUtils.dp2px(context, 4f)
                holder.indexIcon?.textSize = 16f
                holder.indexIcon?.layoutParams?.width = DisplayUtils.dp2px(context, 30f)
                val upLp = holder.sortUpLayout?.layoutParams as RelativeLayout.LayoutParams
                upLp.width = DisplayUtils.dp2px(context, 30f)
                upLp.topMargin = DisplayUtils.dp2px(context, 19f)
                holder.sortUpText?.textSize = 10f
            }
            // The style runs for the first three screen styles that selectByScreenStyle takes, and
            // the last two keep the layout's own values.
            DeviceUtils.selectByScreenStyle(context, { style() }, { style() }, { style() },
                {

                },
                {

                })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The bottom layout is used only for the last row in portrait when the font level is 6 or
        // higher; every other row uses the standard layout.
        return if (DeviceUtils.isPortrait(context as Activity) && (MiniGameFontUtils.getFontLevel(
                context
            ) >= 6) && viewType == 2) {
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.mini_search_hot_game_item_bottom, null)
            ViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(context).inflate(R.layout.mini_search_hot_game_item, null)
            ViewHolder(itemView)
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.onItemClickListener = listener
    }

    companion object

    /**
     * Receives the 0-based position captured at bind time and the bean bound to that row.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int, hotGame: HotGameBean?)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var hotGameLayout: RelativeLayout? = null
        var indexIcon: TextView? = null
        var sortUpLayout: LinearLayout? = null
        var sortUpText: TextView? = null
        var gameIcon: ImageView? = null
        var gameName: TextView? = null

        /**
         * The row gets a pressed-state background and the rank-up badge gets a rounded background,
         * with a radius from mini_widgets_base_size_3 and the color parsed from the given string.
         */
        init {
            this.hotGameLayout = itemView.findViewById(R.id.hot_game_layout)
            this.indexIcon = itemView.findViewById(R.id.index_icon)
            this.sortUpLayout = itemView.findViewById(R.id.sort_up_layout)
            this.sortUpText = itemView.findViewById(R.id.sort_up_txt)
            this.gameIcon = itemView.findViewById(R.id.game_icon)
            this.gameName = itemView.findViewById(R.id.game_name)
            //设置按钮背景
            hotGameLayout.setPressedBackground()

            //设置角标背景色
            sortUpLayout.setCornerBackground(
                DisplayUtils.getDimensionPixelSize(
                    R.dimen.mini_widgets_base_size_3
                ), ColorUtils.parseColor("#33FAC800")
            )
        }
    }
}

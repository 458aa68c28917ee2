/*
 * Binds the hot-game ranking list shown on the search page. Each row gets a rank badge, an icon
 * loaded with placeholders, the game name and an optional rank-up indicator. A click is forwarded
 * to an optional listener with the position, and a long press opens a popup built from the game's
 * package, type and orientation. The last row has its own view type, and it only inflates a
 * separate bottom layout when font level 5 is supported. Each bind also sets accessibility text
 * and dark-mode alpha, and on tablets some screen styles enlarge padding, text and icons.
 */
package app.search

import com.vivo.minigamecenter.R
import accessibility.getResourceText
import accessibility.setFormattedDescription
import accessibility.setNotImportant
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.zalvino.LongPressPopupUtils
import app.image.ImageLoader
import app.ui2.ListUtils
import app.util5.DisplayHelper
import app.util5.DeviceUtils
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.setDefaultBackground
import com.vivo.minigamecenter.core.util.setRoundBackground
import com.vivo.minigamecenter.core.utils.LayoutSizeUtils
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.search.SearchDrawableRes
import com.vivo.minigamecenter.search.SearchResourceIds
import com.vivo.minigamecenter.search.data.HotGameBean
import ui.ViewUtils

class HotGameAdapter constructor(
    mContext: Context,
    mHotGameList: List<HotGameBean>
) : RecyclerView.Adapter<HotGameAdapter.HotGameViewHolder>() {

    /**
     * Used for inflating rows, loading resources, checking dark mode and converting dp sizes.
     */
    private var context: Context = mContext
    /**
     * The adapter keeps this list reference, and the item count follows its size.
     */
    val hotGames = mHotGameList
    /**
     * Stays null until setOnItemClickListener is called; clicks before that do nothing.
     */
    private var listener : OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int, hotGame: HotGameBean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotGameViewHolder {
        // Both conditions are needed; with font level 5 unsupported, the last row also uses the
        // common layout.
        val view: View = if (MiniGameFontUtils.isFontLevelSupported(context, 5) &&
            viewType == TYPE_BOTTOM_VIEW) {
            LayoutInflater.from(context).inflate(
                R.layout.mini_search_hot_game_item_bottom, parent, false
            )
        } else {
            LayoutInflater.from(context).inflate(
                R.layout.mini_search_hot_game_item, parent, false
            )
        }
        return HotGameViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null or empty list gives no rows.
        return if (ListUtils.isNullOrEmpty(hotGames)) 0 else hotGames.size
    }

    override fun getItemViewType(position: Int): Int {
        // Only the final position is the bottom type, so in a one-item list row 0 is both first
        // and bottom.
        return if (position == itemCount - 1) TYPE_BOTTOM_VIEW else TYPE_COMMON_VIEW
    }

    override fun onBindViewHolder(holder: HotGameViewHolder, i: Int) {
        val hotGame = hotGames[i]
        // Skips binding if the list holds a null entry.
        hotGame ?: return

        // Ranks one to three use image badges with empty text. Later rows show i + 1 as text, so
        // position 3 shows "4". Each branch resets both text and background because recycled
        // holders keep the previous row's badge.
        when (i) {
            0 -> {
                holder.indexIcon?.text = ""
                holder.indexIcon?.setBackgroundResource(SearchDrawableRes.mini_search_hot_game_index_one_icon)
            }
            1 -> {
                holder.indexIcon?.text = ""
                holder.indexIcon?.setBackgroundResource(SearchDrawableRes.mini_search_hot_game_index_two_icon)
            }
            2 -> {
                holder.indexIcon?.text = ""
                holder.indexIcon?.setBackgroundResource(SearchDrawableRes.mini_search_hot_game_index_three_icon)
            }
            else -> {
                holder.indexIcon?.text = (i + 1).toString()
                holder.indexIcon?.background = null
            }
        }

        val placeHolderId = SearchDrawableRes.mini_common_default_game_icon
        val placeHolderMaskId = SearchDrawableRes.mini_common_mask_game_icon
        ImageLoader.loadImageWithPlaceholderSize(holder.gameIcon, hotGame.icon, placeHolderId, placeHolderMaskId)

        holder.gameName?.text = hotGame.gameName
        // The rank-up amount is shown with an icon at the start of the text. Otherwise the layout
        // is set to GONE so a recycled row does not keep an older indicator.
        if (hotGame.sortUpgradeSign) {
            holder.sortUpLayout?.visibility = View.VISIBLE
            holder.sortUpText?.text = hotGame.sortUpgrade.toString()
            context.resources.getDrawable(SearchDrawableRes.mini_search_hot_game_sort_up_icon).run {
                holder.sortUpText?.setCompoundDrawablesWithIntrinsicBounds(
                    this, null, null, null
                )
            }
        } else {
            holder.sortUpLayout?.visibility = View.GONE
        }
        // The lambda captures the bind position i, but it reads listener at click time, so a
        // listener set after binding still receives clicks.
        holder.hotGameLayout?.setOnClickListener {
            listener?.onItemClick(i, hotGame)
        }

        holder.hotGameLayout?.apply {
            // A new GameBean carries only package name, game type and screen orientation, with
            // "搜索页" (search page) as the popup's source label.
            LongPressPopupUtils.bindLongPressPopup(this, GameBean().apply {
                this.pkgName = hotGame.pkgName
                this.gameType = hotGame.gameType
                this.screenOrient = hotGame.screenOrient
            }, "搜索页")
        }

        // Screen readers hear the rank label followed by the one-based position, while the icon
        // itself is not focusable.
        holder.gameIcon?.contentDescription = holder.gameIcon?.let { "${getResourceText(it, R.string.talkback_rank)}${i + 1}" }
        holder.gameIcon?.isFocusable = false
        // The badge is hidden from accessibility because the icon's description already holds the
        // rank.
        holder.indexIcon?.let { setNotImportant(it) }
        holder.sortUpText?.let { setFormattedDescription(it, R.string.talkback_page_search_up, it.text) }
        holder.sortUpText?.isFocusable = false

        // 夜间模式适配
        if (ViewUtils.isDarkMode(context)) {
            holder.indexIcon?.alpha = 0.9f
            holder.sortUpText?.alpha = 0.9f
            holder.gameName?.compoundDrawables?.getOrNull(2)?.alpha = 230
        }

        // 平板布局适配
        if (DeviceUtils.isTablet) {
            val bigFontLayout = { applyBigFontLayout(holder) }
            DeviceUtils
                .selectByScreenStyle(context, {
                    bigFontLayout()
                }, {
                    bigFontLayout()
                }, {
                    bigFontLayout()
                }, {

                }, {

                })
        }
    }

    /**
     * Changes only top and bottom padding to 12dp and keeps the horizontal padding. It sets text
     * sizes of 13, 16 and 10 sp, sizes the game icon to a square as tall as the bottom bar, and
     * widens the badge and rank-up area to 30dp.
     */
    private fun applyBigFontLayout(holder: HotGameViewHolder) {
        holder.hotGameLayout?.apply {
            setPadding(paddingLeft, DisplayHelper.dipToPxForContext(this@HotGameAdapter.context, 12f), paddingRight,
                DisplayHelper.dipToPxForContext(this@HotGameAdapter.context, 12f))
        }
        holder.gameName?.apply {
            setTextSize(13f)
        }
        (holder.gameName?.layoutParams as RelativeLayout.LayoutParams).marginStart =
            DisplayHelper.dipToPxForContext(context, 6f)
        (holder.gameIcon?.layoutParams as RelativeLayout.LayoutParams).apply {
            val size = LayoutSizeUtils.getBottomBarHeight(context)
            this.height = size
            this.width = size
            this.marginStart = DisplayHelper.dipToPxForContext(context, 4f)
        }
        holder.indexIcon?.apply {
            setTextSize(16f)
        }
        holder.indexIcon?.layoutParams?.apply {
            width = DisplayHelper.dipToPxForContext(context, 30f)
        }
        (holder.sortUpLayout?.layoutParams as RelativeLayout.LayoutParams).apply {
            this.width = DisplayHelper.dipToPxForContext(context, 30f)
            this.topMargin = DisplayHelper.dipToPxForContext(context, 19f)
        }
        holder.sortUpText?.apply {
            setTextSize(10f)
        }

    }

    /**
     * Replaces any earlier listener; already bound rows pick it up on their next click.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Views are looked up once per holder, and each may be null if the inflated layout lacks the
     * id.
     */
    inner class HotGameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val hotGameLayout: RelativeLayout? = itemView.findViewById(SearchResourceIds.hot_game_layout)
        val indexIcon: TextView? = itemView.findViewById(SearchResourceIds.index_icon)
        val sortUpLayout: LinearLayout? = itemView.findViewById(SearchResourceIds.sort_up_layout)
        val sortUpText: TextView? = itemView.findViewById(SearchResourceIds.sort_up_txt)
        val gameIcon: ImageView? = itemView.findViewById(SearchResourceIds.game_icon)
        val gameName: TextView? = itemView.findViewById(SearchResourceIds.game_name)

        /**
         * Backgrounds are set once at holder creation, not per bind, so they stay the same for
         * every row that reuses the holder.
         */
        init {
            hotGameLayout.setDefaultBackground()
            sortUpLayout.setRoundBackground(
                DisplayHelper.getPixelSizeById(R.dimen.mini_widgets_base_size_3),
                ColorUtils.parseColor("#33FAC800"))
        }
    }

    companion object {
        /**
         * View-type values returned by getItemViewType and compared in onCreateViewHolder.
         */
        private const val TYPE_COMMON_VIEW = 1
        private const val TYPE_BOTTOM_VIEW = 2
    }
}

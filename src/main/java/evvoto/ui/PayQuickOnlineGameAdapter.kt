/*
 * Shows pay-quick game beans as rows that together look like one stacked card: the first row gets
 * a top-rounded background, the last a bottom-rounded one, rows in between a plain middle one, and
 * a lone row a fully rounded one. onCreateViewHolder inflates each row, and onBindViewHolder fills
 * it and attaches a click handler that forwards the row's item to the listener given to
 * setItemClickListener. Each holder also gives its exposure layout a data provider that reports
 * the row's package name and position. DiffUtil compares items by equality alone.
 */
package evvoto.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.zalvino.bindLongPressPopup
import app.image.ImageLoader
import app.util5.DisplayHelper
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.CornerType
import com.vivo.minigamecenter.core.util.setCornerOutline
import com.vivo.minigamecenter.core.util.setRoundBackground
import com.vivo.minigamecenter.core.util.setRoundOutline
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.page.mine.childpage.talnelix.bean.PayQuickGameBean
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import androidx.core.content.ContextCompat as ColorResolver
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import stats.report.EmptyReport
import stats.report.PackagePosition
import ui.ViewUtils

class PayQuickOnlineGameAdapter :
    ListAdapter<PayQuickGameBean, PayQuickOnlineGameAdapter.PayQuickGameViewHolder>(PayQuickGameDiffCallback()) {

    /**
     * Stays null until setItemClickListener is called, and clicks do nothing while it is null.
     */
    private var itemClickListener: ((GameBean, Int) -> Unit)? = null
    /**
     * These sizes are resolved once, when the adapter is built. cornerRadius rounds the outlines,
     * innerPadding pads the sides and the edges between rows, and outerPadding pads the outer top
     * and bottom of the card.
     */
    val cornerRadius = DisplayHelper.getPixelSizeById(R.dimen.mini_size_18).toFloat()
    val innerPadding = DisplayHelper.getPixelSizeById(R.dimen.mini_size_16)
    val outerPadding = DisplayHelper.getPixelSizeById(R.dimen.mini_size_20)

    private fun handleItemClick(position: Int, view: View) {
        // Passes the row's bean to a listener typed for GameBean.
        itemClickListener?.invoke(getItem(position), position)
    }


    override fun onBindViewHolder(holder: PayQuickGameViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindData(item, position)
        // A new click listener replaces the old one on every bind. It reads adapterPosition when
        // the click happens, not the bound position, so that after inserts or removals it still
        // finds the right row; a holder that has been removed reports NO_POSITION and the click is
        // ignored.
        holder.itemView.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) handleItemClick(pos, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PayQuickGameViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.mini_item_pay_no_worry_online_game_content,
            parent,
            false
        )
        return PayQuickGameViewHolder(view)
    }

    /**
     * 设置监听
     */
    fun setItemClickListener(listener: ((GameBean, Int) -> Unit)?) {
        this.itemClickListener = listener
    }

    /**
     * Both checks use equals, so a bean with any changed field counts as a different item.
     * DiffUtil then removes it and inserts it again rather than updating the row in place.
     */
    class PayQuickGameDiffCallback : DiffUtil.ItemCallback<PayQuickGameBean>() {
        override fun areItemsTheSame(oldItem: PayQuickGameBean, newItem: PayQuickGameBean): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: PayQuickGameBean, newItem: PayQuickGameBean): Boolean {
            return oldItem == newItem
        }

    }


    /**
     * It is an inner class so it can read the adapter's currentList, itemCount and padding fields.
     */
    inner class PayQuickGameViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconView: ImageView? = view.findViewById(com.vivo.vzstd.R.id.icon)
        val titleView: MiniGameTextView? = view.findViewById(R.id.tv_title)
        /**
         * The label's rounded background is set only once, when the holder is created, not on each
         * bind.
         */
        val labelView: MiniGameTextView? = view.findViewById<MiniGameTextView>(R.id.tv_label)
            .apply {
                this.setRoundBackground(
                    DisplayHelper.getPixelSizeById(R.dimen.mini_size_3).toFloat(),
                    backGroundColor = DisplayHelper.getColorById(R.color.mini_widgets_color_label_bg)
                )
            }

        val playCountView: TextView? = view.findViewById(R.id.tv_play_count)
        val descIcon: ImageView? = view.findViewById(R.id.iv_desc)
        val containerView: ConstraintLayout? = view.findViewById(R.id.cl_container)

        init {
            containerView?.let {
                // Runs once per holder, when it is created, not on each bind.
                ViewUtils.setViewMode(it, 0)
            }

            val reportView = itemView
            (reportView as? ExposureConstraintLayout)?.setDataProvider(object : ListContainer {
                override fun getContainer(): ViewGroup? {
                    return null
                }

                override fun getExtras(): ExtraInfo? {
                    val item = currentList.getOrNull(adapterPosition) ?: return null
                    return EmptyReport()
                }

                // Ignores its position argument and reports a single entry built from the item's
                // package name and its adapter position as a string, so the third row reports "2".
                override fun getRowItems(position: Int): List<JsonSource>? {
                    val item = currentList.getOrNull(adapterPosition) ?: return null
                    return mutableListOf(
                        PackagePosition(
                            item.pkgName,
                            adapterPosition.toString()
                        )
                    )
                }

                override fun getTitle(position: Int): String? {
                    return null
                }

            })
        }

        /**
         * A null bean returns early, so the recycled view keeps whatever the previous bind showed.
         */
        fun bindData(bean: PayQuickGameBean?, position: Int) {
            if (bean == null) return

            // The row's place in the list picks its padding and background. With itemCount 3,
            // position 0 gets the top style, 1 the middle style and 2 the bottom style; with
            // itemCount 1 the only row gets the single style. Every branch sets padding and
            // background again, so styling from a recycled holder's earlier position is replaced.
            if (itemCount > 1) {
                if (position == 0) {
                    containerView?.setPadding(
                        innerPadding,
                        outerPadding,
                        innerPadding,
                        innerPadding
                    )
                    containerView?.background =
                        ColorResolver.getDrawable(
                            itemView.context,
                            R.drawable.mini_bg_pay_no_worry_online_top
                        )
                    containerView.setCornerOutline(
                        cornerRadius,
                        true,
                        cornerType = CornerType.TOP
                    )
                } else if (position == itemCount - 1) {
                    containerView?.setPadding(
                        innerPadding,
                        innerPadding,
                        innerPadding,
                        outerPadding
                    )
                    containerView?.background =
                        ColorResolver.getDrawable(
                            itemView.context,
                            R.drawable.mini_bg_pay_no_worry_online_bottom
                        )
                    containerView.setCornerOutline(
                        cornerRadius,
                        true,
                        cornerType = CornerType.BOTTOM
                    )
                } else {
                    containerView?.setPadding(
                        innerPadding,
                        innerPadding,
                        innerPadding,
                        innerPadding
                    )
                    containerView?.background =
                        ColorResolver.getDrawable(
                            itemView.context,
                            R.drawable.mini_bg_pay_no_worry_online_middle
                        )
                }

            } else {
                containerView?.setPadding(
                    innerPadding,
                    outerPadding,
                    innerPadding,
                    outerPadding
                )
                containerView?.background =
                    ColorResolver.getDrawable(
                        itemView.context,
                        R.drawable.mini_bg_pay_no_worry_online_single
                    )
                containerView.setRoundOutline(
                    cornerRadius,
                    true
                )
            }
            // The default icon shows while bean.icon loads, with the mask drawable passed
            // alongside it.
            ImageLoader.loadImageWithPlaceholderSize(
                iconView,
                bean.icon,
                R.drawable.mini_common_default_big_game_icon,
                R.drawable.mini_common_mask_game_icon
            )
            titleView?.text = bean.gameName
            // Inserts playCountDesc into the play-count format string and uses "0人" when it is
            // null.
            playCountView?.text = String.format(
                DisplayHelper.getStringById(R.string.mini_common_play_num),
                bean.playCountDesc ?: "0人"
            )
            labelView?.text = bean.gameTypeLabel

            // Only offlineNature values 12 and 13 pick the online icon; any other value picks the
            // operational icon.
            if ((bean.offlineNature == 12) || (bean.offlineNature == 13)) {
                descIcon?.setImageResource(R.drawable.mini_pay_no_worry_online)
            } else {
                descIcon?.setImageResource(R.drawable.mini_pay_no_worry_operational)
            }
            // Attaches the long-press popup again on every bind, passing the current bean and a
            // fixed label string.
            bindLongPressPopup(itemView, bean, "充值无忧")
        }
    }
}

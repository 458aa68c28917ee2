/*
 * Shows a message list in a RecyclerView with three row kinds (message cards, a tip row and a
 * bottom row), chosen by item class. ListAdapter diffs each submitted list with
 * MessageDiffCallback. When only the red-dot state changed, the STATUS_CHANGE payload sends the
 * bind to updateStatus instead of a full bind. Message holders report clicks through the adapter's
 * callbacks. When exposure data is requested, they read the adapter's visible, statusMap and
 * tabName.
 */
package minigame.top.message

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.badge.util.BadgeUtils
import app.image.ImageLoader
import app.util5.DisplayHelper
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.core.util.setRoundBackground
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.top.R.color as ColorRes
import com.vivo.minigamecenter.top.R.dimen as DimenRes
import com.vivo.minigamecenter.top.DrawableIds
import com.vivo.minigamecenter.top.R.layout as LayoutRes
import com.vivo.minigamecenter.top.ResourceIds
import com.vivo.minigamecenter.top.childpage.messagebox.view.MessageBoxTipView
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import messagebox.KeyMessageItem
import messagebox.MessageTrack
import model.BottomItem
import model.ListItem
import model.MessageItem
import model.TipItem
import ui.applyNightMode
import callback.ActionCallback

/**
 * Message-card listeners read onItemClick at click time. The tip callbacks are copied into each
 * TipViewHolder when it is created, so setting them later does not reach tip rows that already
 * exist.
 */
class MessageAdapter(
    val isExpanded: Boolean = false,
    var onItemExposure: ((MessageItem, Int) -> Unit)? = null,
    var onItemClick: ((MessageItem, Int) -> Unit)? = null,
    var onButtonOpenClick: (() -> Unit)? = null,
    var onCloseClick: (() -> Unit)? = null,
    val tabName: String = ""
) : ListAdapter<ListItem, RecyclerView.ViewHolder>(MessageDiffCallback()) {

    /**
     * Both fields are read each time a card's exposure data is built, not at bind time, so
     * changing them takes effect without rebinding.
     */
    var visible = true
    /**
     * Keyed by message type; a type with no entry gives null in the exposure data.
     */
    var statusMap = emptyMap<String, Boolean?>()

    override fun getItemViewType(position: Int): Int {
        // Anything that is neither BottomItem nor TipItem, MessageItem included, gets the message
        // view type. This is what lets onBindViewHolder cast its holder to MessageViewHolder.
        return when (getItem(position)) {
            is BottomItem -> VIEW_TYPE_BOTTOM
            is TipItem -> VIEW_TYPE_TIP
            else -> VIEW_TYPE_MESSAGE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_BOTTOM -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(
                        LayoutRes.mini_top_item_bottom,
                        parent,
                        false
                    )
                BottomViewHolder(view)
            }

            VIEW_TYPE_TIP -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(LayoutRes.mini_top_item_tip, parent, false)
                TipViewHolder(view)
            }

            else -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(LayoutRes.mini_top_item_message, parent, false)
                MessageViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // An empty payload list forces the full-bind branch below.
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Bottom and tip rows hold no item data, so only message items are bound here.
        if (payloads.isEmpty()) {
            val item = getItem(position)
            if (item is MessageItem) {
                (holder as MessageViewHolder).bind(item)
            }
        } else {
            val payload = payloads.getOrNull(0)
            // Any other payload leaves the row as it is.
            if (payload == STATUS_CHANGE) {
                val item = getItem(position)
                if (item is MessageItem) {
                    (holder as MessageViewHolder).updateStatus(item)
                }
            }
        }
    }

    companion object {
        private const val VIEW_TYPE_BOTTOM = 0
        private const val VIEW_TYPE_MESSAGE = 1
        private const val VIEW_TYPE_TIP = 2
        /**
         * Must equal MessageDiffCallback.STATUS_CHANGE, since payloads are matched by string
         * equality.
         */
        private const val STATUS_CHANGE = "STATUS_CHANGE"
    }

    inner class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Set by bind and updateStatus and read by the click listeners; while it is null before
         * the first bind, clicks do nothing.
         */
        var boundData: MessageItem? = null
        /**
         * Created once per holder and reused across binds; bind attaches or hides it as rows are
         * recycled.
         */
        var badgeDrawable = BadgeUtils.createBadgeDrawable(itemView.context, 1)
        var titleView: TextView? = null
        var descView: TextView? = null
        var dateView: TextView? = null
        var iconView: ImageView? = null
        var containerLayout: ConstraintLayout? = null
        var operationView: TextView? = null

        init {
            itemView.applyNightMode()
            titleView = view.findViewById(ResourceIds.tv_title)
            descView = view.findViewById(ResourceIds.tv_desc)
            dateView = view.findViewById(ResourceIds.tv_date)
            iconView = view.findViewById(ResourceIds.iv_icon)
            containerLayout = view.findViewById(ResourceIds.cl_container)
            containerLayout?.let {
                it.setRoundBackground(
                    DisplayHelper.getPixelSizeById(DimenRes.mini_size_18),
                    DisplayHelper.getColorById(ColorRes.mini_top_message_bg_color),
                    true
                )
                it.setClickAnim()
                // Installed once, this listener reads boundData and bindingAdapterPosition at
                // click time, so it follows whatever item the recycled holder currently shows.
                it.setOnClickListener {
                    boundData?.let {
                        onItemClick?.invoke(
                            it,
                            bindingAdapterPosition
                        )
                    }
                }
            }
            operationView = view.findViewById(ResourceIds.tv_operation)
            operationView?.let {
                it.setRoundBackground(
                    DisplayHelper.getPixelSizeById(DimenRes.mini_size_13),
                    DisplayHelper.getColorById(ColorRes.mini_widgets_primary_color)
                )
                it.setClickAnim()
                // The operation button reports the same item click as the whole card.
                it.setOnClickListener {
                    boundData?.let {
                        onItemClick?.invoke(
                            it,
                            bindingAdapterPosition
                        )
                    }
                }
            }
            // isExpanded is fixed for the adapter, so the layout is set once per holder here and
            // not on every bind.
            updateLayoutParams()
        }

        // Expanded cards free the description from the icon anchor and allow four lines instead of two.
        fun updateLayoutParams() {
            val descLp = descView?.layoutParams as? ConstraintLayout.LayoutParams
            val titleLp = titleView?.layoutParams as? ConstraintLayout.LayoutParams
            // Chain style 0 is ConstraintLayout's spread chain and 2 its packed chain, so
            // collapsed cards keep the title and description packed together.
            if (isExpanded) {
                titleLp?.verticalChainStyle = 0
                // Without the bottom constraint, the description can extend below the icon.
                descLp?.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                descView?.maxLines = 4
            } else {
                titleLp?.verticalChainStyle = 2
                descLp?.bottomToBottom = ResourceIds.iv_icon
                descView?.maxLines = 2
            }
            // Reassigning the params makes the views lay out again with the changed values.
            titleView?.layoutParams = titleLp
            descView?.layoutParams = descLp
        }

        fun bind(data: MessageItem) {
            boundData = data
            // The two game-update types load the item's iconUrl with the default game icon as
            // placeholder. The other listed types use fixed drawables, and any other type,
            // app_update included, falls back to the update drawable.
            when (data.type) {
                "gift_activity_start" -> iconView?.setImageResource(DrawableIds.mini_top_message_ticket)
                "mini_game_update" -> ImageLoader.loadImageWithPlaceholderSize(
                    iconView, data.iconUrl,
                    DrawableIds.mini_common_default_game_icon
                )

                "app_notification" -> iconView?.setImageResource(DrawableIds.mini_top_message_app_notification)
                "plugin_game_update" -> ImageLoader.loadImageWithPlaceholderSize(
                    iconView, data.iconUrl,
                    DrawableIds.mini_common_default_game_icon
                )

                "ad_free_expiration_reminder" -> iconView?.setImageResource(DrawableIds.mini_top_message_free)
                "gift_pack_reminder" -> iconView?.setImageResource(DrawableIds.mini_top_message_gift_pack)
                "points_reminder" -> iconView?.setImageResource(DrawableIds.mini_top_message_sign)
                else -> iconView?.setImageResource(DrawableIds.mini_top_message_update)
            }
            // app_update rows get a different action label from all other types.
            operationView?.text = if (data.type == "app_update") "更新" else "查看"
            titleView?.text = data.title
            dateView?.text = data.date
            descView?.text = data.desc
            // The hide branch matters for recycled holders: otherwise a badge attached for an
            // earlier item would remain on a row whose item has no red dot.
            badgeDrawable?.let {
                operationView?.let { op ->
                    if (data.isRedDot) {
                        // The badge is attached inside the operation view's parent, which must be
                        // a ViewGroup for the cast to succeed.
                        BadgeUtils.attachBadge(
                            it,
                            op,
                            op.parent as ViewGroup
                        )
                    } else {
                        BadgeUtils.hideBadge(
                            it,
                            op,
                            1
                        )
                    }
                }
            }
            (itemView as? ExposureConstraintLayout)?.setDataProvider(object : ListContainer {
                // The provider is replaced on every bind, and only when itemView is an
                // ExposureConstraintLayout. getExtras captures data but reads visible and
                // statusMap from the adapter when called.
                override fun getExtras(): ExtraInfo = KeyMessageItem(
                        visible,
                        statusMap[data.type],
                        MessageTrack.mapMsgTypeToCardType(data.type),
                        tabName
                    )

                // The position argument is ignored; the title is the item's trackName.
                override fun getTitle(position: Int): String {
                    return data.trackName
                }

                // The card supplies no nested container and no row items.
                override fun getContainer(): ViewGroup? = null

                override fun getRowItems(startIndex: Int): List<JsonSource> {
                    return emptyList()
                }

            })
        }

        /**
         * Used for a red-dot change. It refreshes boundData so clicks report the new item, then
         * hides the badge without touching text or icon.
         */
        fun updateStatus(data: MessageItem) {
            boundData = data
            badgeDrawable?.let {
                operationView?.let { op ->
                    BadgeUtils.hideBadge(
                        it,
                        op,
                        1
                    )
                }
            }
        }
    }

    /**
     * The bottom row has nothing to bind.
     */
    inner class BottomViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class TipViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The callbacks are wired once at creation; a null adapter callback leaves the tip's
         * handler unset.
         */
        val tipView: MessageBoxTipView? = view.findViewById(ResourceIds.message_tip)

        init {
            onButtonOpenClick?.let { tipView?.onButtonOpenClick = ActionCallback(it) }
            onCloseClick?.let { tipView?.onCloseClick = ActionCallback(it) }
        }
    }
}

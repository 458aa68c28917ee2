/*
 * Shows gift packs in a RecyclerView list, one inflated row per pack, with the adapter's theme
 * colour, code mode and reward type shared by every row. Each view holder finds and styles its
 * views once when it is created. bind then redraws the row on each rebind: it builds the condition
 * text, picks the action state from canReceive, rewardType, codeMode, the code list and inventory,
 * then fills up to two prop slots and the detail icon. Row taps go to clickListener. List updates
 * are diffed by pack id first and then by equality.
 */
package app.welfare2

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import app.util5.DisplayHelper
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.applySymbolToImage
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.core.util.setRoundBackgroundColor
import com.vivo.minigamecenter.core.util.setRoundRadius
import com.vivo.minigamecenter.core.util.size10
import com.vivo.minigamecenter.core.util.size9
import com.vivo.minigamecenter.page.welfare.bean.GiftPack
import com.vivo.minigamecenter.page.welfare.bean.PropInfo

class GiftPackAdapter(
    val themeColor: String,
    val codeMode: Boolean,
    val rewardType: Int
) : ListAdapter<GiftPack, GiftPackAdapter.GiftPackViewHolder>(
    GiftPackDiffCallback()
) {

    /**
     * Called on a row tap with the holder's bindingAdapterPosition and the action text shown at
     * that moment; while it is null, taps do nothing.
     */
    var clickListener: ((Int, String?) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftPackViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.mini_item_single_gift_pack, parent, false)
        return GiftPackViewHolder(view)
    }

    override fun onBindViewHolder(holder: GiftPackViewHolder, position: Int) {
        val giftPack = getItem(position)
        holder.bind(giftPack)
    }


    /**
     * Views are looked up once in init and reused on every bind, so each bind step must set or
     * reset every view it touches, or a recycled row keeps the previous pack's state.
     */
    inner class GiftPackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var actionText: TextView? = null
        private var actionView: View? = null
        private var propText1: TextView? = null
        private var propIcon1: ImageView? = null
        private var propText2: TextView? = null
        private var propIcon2: ImageView? = null
        private var rightIcon: ImageView? = null
        private var detailIcon: ImageView? = null

        private var giftPack: GiftPack? = null

        private fun initViews() {
            initStateView()
            initActionText()
            initPropViews()
        }

        /**
         * The tap listener reads bindingAdapterPosition at click time, which RecyclerView reports
         * as NO_POSITION while the row is being removed or rebound.
         */
        fun initItemStyle() {
            itemView.apply {
                setRoundRadius(
                    ColorUtils.parseColorWithAlpha(themeColor, "40"),
                    DisplayHelper.getPixelSizeById(R.dimen.mini_size_8)
                )
                setClickAnim()
                setOnClickListener {
                    clickListener?.invoke(bindingAdapterPosition, actionText?.text?.toString())
                }
            }
        }

        fun hidePropViews() {
            propText1?.visibility = View.GONE
            propIcon1?.visibility = View.GONE
            propText2?.visibility = View.GONE
            propIcon2?.visibility = View.GONE
        }

        fun bindProps(giftPack: GiftPack?) {
            // take(2) caps the shown props at two, so a pack with five props shows its first two
            // here and bindDetailIcon switches to the "more" icon. A null list hides all prop
            // views, and an empty list reaches the else branch, which also hides them.
            val propList = (giftPack?.propInfoList?.take(2)) ?: return hidePropViews()
            when (propList.size) {
                1 -> {
                    bindSingleProp(propList[0])
                }

                2 -> {
                    bindTwoProps(propList[0], propList[1])
                }

                else -> {
                    hidePropViews()
                }
            }
        }

        fun bindDetailIcon(giftPack: GiftPack?) {
            // A null pack, a null prop list, or two or fewer props all take this branch, because a
            // null size makes the let result null, and null != false is true. Only three or more
            // props take the "more" icon branch.
            if (giftPack == null || giftPack.propInfoList?.size?.let { it <= 2 } != false) {
                detailIcon?.let {
                    it.applySymbolToImage(
                        size = size9,
                        shape = 1060968,
                        colorRes = R.color.mini_color_gift_pack_detail_icon,
                        drawableRes = R.drawable.mini_welfare_gift_pack_detail,
                        scale = 3,
                        isFilled = true
                    )
                }
            } else {
                detailIcon?.let {
                    it.applySymbolToImage(
                        size = size10,
                        shape = 1062184,
                        colorRes = R.color.mini_color_gift_pack_detail_icon,
                        drawableRes = R.drawable.mini_welfare_gift_pack_more,
                        weight = 600,
                        scale = 3,
                        isFilled = true
                    )
                }
            }
        }

        fun bindSingleProp(prop: PropInfo) {
            propText1?.apply {
                text = itemView.context.getString(R.string.mini_welfare_gift_pack_desc, prop.propName, prop.propNum)
                // minWidth is reset to 0 because a recycled row may still carry the fixed width
                // that bindTwoProps set on this text.
                minWidth = 0
                maxWidth = DisplayHelper.getPixelSizeById(R.dimen.mini_size_102)
                visibility = View.VISIBLE
            }
            ImageLoader.loadImageSimple(itemView.context, propIcon1, prop.propIcon)
            propIcon1?.visibility = View.VISIBLE
            // The second slot is hidden here, since a recycled row may still show a second prop
            // from an earlier bind.
            propText2?.visibility = View.GONE
            propIcon2?.visibility = View.GONE
        }


        fun bindTwoProps(prop1: PropInfo, prop2: PropInfo) {
            // With two props the first label is pinned to one width, both minimum and maximum, so
            // the second prop always starts at the same place. bindSingleProp undoes this.
            val minWidth = DisplayHelper.getPixelSizeById(R.dimen.mini_size_55)
            propText1?.apply {
                text = itemView.context.getString(R.string.mini_welfare_gift_pack_desc, prop1.propName, prop1.propNum)
                setMinWidth(minWidth)
                setMaxWidth(minWidth)
                visibility = View.VISIBLE
            }
            ImageLoader.loadImageSimple(itemView.context, propIcon1, prop1.propIcon)
            propIcon1?.visibility = View.VISIBLE
            propText2?.apply {
                text = itemView.context.getString(R.string.mini_welfare_gift_pack_desc, prop2.propName, prop2.propNum)
                visibility = View.VISIBLE
            }
            ImageLoader.loadImageSimple(itemView.context, propIcon2, prop2.propIcon)
            propIcon2?.visibility = View.VISIBLE
        }

        fun bind(giftPack: GiftPack?) {
            this.giftPack = giftPack
            // The condition text is built first because every action branch shows it, except the
            // fixed completion message in bindCodeState.
            val description = buildConditionText(giftPack)
            bindAction(giftPack, description)
            bindProps(giftPack)
            bindDetailIcon(giftPack)
        }

        fun bindAction(giftPack: GiftPack?, conditionText: String) {
            // canReceive 1 means claimable and 0 takes the code-list path. Any other value,
            // including null, leaves the action text, enabled state and right icon as they were.
            when (giftPack?.canReceive) {
                1 -> {
                    bindRewardByType(giftPack, conditionText)
                }

                0 -> {
                    bindCodeList(giftPack, conditionText)
                }
            }
        }

        fun bindRewardByType(giftPack: GiftPack?, conditionText: String) {
            // A rewardType of 0 takes the code path; any other value takes the inventory path.
            if (rewardType == 0) {
                bindCodeState(giftPack, conditionText)
            } else {
                bindInventoryState(giftPack, conditionText)
            }
        }

        fun bindCodeList(giftPack: GiftPack?, conditionText: String) {
            if (giftPack?.giftPackCodeList.isNullOrEmpty()) {
                setActionDisabled(conditionText)
            } else {
                setActionEnabled(conditionText)
                // Outside code mode a null icon is passed, which hides the right icon, so the row
                // is enabled but has no arrow.
                val codeIcon = if (codeMode) R.drawable.mini_welfare_gift_pack_code_right else null
                setRightIcon(codeIcon)
            }
        }

        fun canShowProgress(giftPack: GiftPack?): Boolean {
            return codeMode && giftPack?.receiveCount != null && giftPack.limitCount != null
        }

        fun buildConditionText(giftPack: GiftPack?): String {
            // Example: receiveCondition "Play 3 rounds", codeMode true, receiveCount 1 and
            // limitCount 3 give "Play 3 rounds（1/3）", with full-width brackets.
            val description = StringBuilder(giftPack?.receiveCondition)

            if (canShowProgress(giftPack)) {
                // canShowProgress has already checked receiveCount for null, so the 0 fallback
                // only satisfies the compiler.
                val receiveCount = giftPack?.receiveCount ?: 0L
                description.append("（")
                description.append(receiveCount)
                description.append("/")
                description.append(giftPack?.limitCount)
                description.append("）")
            }
            return description.toString()
        }

        fun bindCodeState(giftPack: GiftPack?, conditionText: String) {
            if (codeMode) {
                setActionEnabled(conditionText)
                setRightIcon(R.drawable.mini_welfare_gift_pack_code_right)
            } else {
                // Outside code mode a claimable pack is still shown as disabled. It shows a fixed
                // completion message when inventory exists, and the condition text when it does
                // not.
                if (giftPack?.hasInventory == true) {
                    setActionDisabled("已完成，待下发奖励")
                } else {
                    setActionDisabled(conditionText)
                }
            }
        }

        fun bindInventoryState(giftPack: GiftPack?, conditionText: String) {
            val hasInventory = giftPack?.hasInventory ?: false
            if (hasInventory) {
                setActionEnabled(conditionText)
                setRightIcon(R.drawable.mini_welfare_gift_pack_right)
            } else {
                setActionDisabled(conditionText)
            }
        }

        /**
         * A null resource id hides the icon. A non-null id both sets the image and makes it
         * visible.
         */
        fun setRightIcon(integer: Int?) {
            rightIcon?.apply {
                if (integer != null) {
                    setImageResource(integer)
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }
        }

        fun setActionDisabled(conditionText: String) {
            actionText?.apply {
                setText(conditionText)
                isEnabled = false
            }
            actionView?.isEnabled = false
            // Disabling always hides the right icon, whereas setActionEnabled leaves it as it is,
            // so each enabling caller sets the icon right after.
            rightIcon?.visibility = View.GONE
        }

        fun setActionEnabled(conditionText: String) {
            actionText?.apply {
                text = conditionText
                isEnabled = true
            }
            actionView?.isEnabled = true
        }

        fun createTextColors(@ColorInt disableColor: Int, @ColorInt enableColor: Int): ColorStateList {
            // ColorStateList uses the first state set that matches, so the disabled entry
            // (-state_enabled) is listed before the enabled one.
            val states = arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_enabled)
            )
            val colors = intArrayOf(
                disableColor,  // 禁用状态颜色
                enableColor   // 启用状态颜色
            )

            return ColorStateList(states, colors)
        }

        fun initActionText() {
            // The text colour comes from the enabled flag through a state list, so
            // setActionEnabled and setActionDisabled only need to toggle isEnabled.
            actionText = itemView.findViewById<TextView>(R.id.left)?.apply {
                setTextColor(
                    createTextColors(
                        ColorUtils.getColorFromResource(R.color.mini_welfare_gift_pack_desc_disable_color),
                        ColorUtils.getColorFromResource(R.color.mini_welfare_gift_pack_desc_enable_color)
                    )
                )
            }
        }

        fun initPropViews() {
            propText1 = itemView.findViewById(R.id.name1)
            propText2 = itemView.findViewById(R.id.name2)
            propIcon1 = itemView.findViewById(R.id.props1)
            propIcon2 = itemView.findViewById(R.id.props2)
            rightIcon = itemView.findViewById(R.id.right)
            // The detail icon starts with the plain detail symbol; bindDetailIcon changes it on
            // each bind.
            detailIcon = itemView.findViewById<ImageView?>(R.id.detail)?.also {
                it.applySymbolToImage(
                    size = size9,
                    shape = 1060968,
                    colorRes = R.color.mini_color_gift_pack_detail_icon,
                    drawableRes = R.drawable.mini_welfare_gift_pack_detail,
                    scale = 3,
                    isFilled = true
                )
            }
        }

        fun initStateView() {
            // The background uses the same enabled and disabled state list as the text: the theme
            // colour at full strength when enabled and with "66" alpha when disabled. If
            // themeColor cannot be parsed, the exception is swallowed and the view keeps its
            // layout background. actionView is still assigned, so later enable toggles still run.
            actionView = itemView.findViewById<View?>(R.id.state)?.also { view ->
                try {
                    val colors = createTextColors(
                        ColorUtils.parseColorWithAlpha(themeColor, "66"),
                        Color.parseColor(themeColor)
                    )
                    view.setRoundBackgroundColor(
                        DisplayHelper.getPixelSizeById(R.dimen.mini_size_11),
                        colors,
                        false
                    )
                } catch (_: Exception) {
                }
            }
        }

        /**
         * This block sits after the property declarations because Kotlin runs initializers and
         * init blocks in source order. Placed above them, the "= null" initializers would wipe the
         * views found here.
         */
        init {
            initViews()
            initItemStyle()
        }
    }

    class GiftPackDiffCallback : DiffUtil.ItemCallback<GiftPack>() {
        /**
         * Identity is giftPackId alone, so a pack whose fields change keeps its row and is only
         * rebound.
         */
        override fun areItemsTheSame(oldItem: GiftPack, newItem: GiftPack): Boolean {
            return oldItem.giftPackId == newItem.giftPackId
        }

        override fun areContentsTheSame(oldItem: GiftPack, newItem: GiftPack): Boolean {
            // Uses GiftPack's equals; any difference it detects triggers a rebind of the row.
            return oldItem == newItem
        }
    }

}

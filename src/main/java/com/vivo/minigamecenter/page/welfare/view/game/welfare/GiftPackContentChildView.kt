/*
 * Displays one gift item as an icon with its name and a count below, all built in code rather than
 * inflated. The constructor creates the three child views and stacks them top to bottom with a
 * `ConstraintSet`, each centred horizontally under the previous one. `bindProp` only fills the
 * icon, name and count text, so the same instance can be rebound without rebuilding its layout.
 */
package com.vivo.minigamecenter.page.welfare.view.game.welfare

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import app.image.ImageLoader
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.page.welfare.bean.PropInfo

class GiftPackContentChildView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * A fixed square icon whose side is `mini_size_33`.
     */
    private val iconView =
        ImageView(context).apply {
            // IDs are assigned because `ConstraintSet.connect` addresses children by ID; without
            // them the constraints could not target these views.
            id = R.id.icon
            layoutParams = LayoutParams(
                context.resources.getDimensionPixelSize(R.dimen.mini_size_33),
                context.resources.getDimensionPixelSize(R.dimen.mini_size_33)
            )
        }

    private val nameView = TextView(context).apply {
        id = R.id.name
        // A long name is cut to a single line ending in an ellipsis instead of growing the item's
        // height.
        ellipsize = TextUtils.TruncateAt.END
        gravity = Gravity.CENTER
        includeFontPadding = false
        maxLines = 1
        setTextColor(context.resources.getColor(R.color.mini_welfare_dialog_content_gift_pack_text_color))
        setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimensionPixelSize(R.dimen.mini_widgets_text_sp_10).toFloat()
        )
        MiniGameFontUtils.applyFontLimit(context, this, 4)
        // `-2` is `WRAP_CONTENT`; the top margin separates the name from the icon above it.
        layoutParams = LayoutParams(-2, -2).apply {
            topMargin = context.resources.getDimensionPixelSize(R.dimen.mini_size_3)
        }
    }

    private val countView = TextView(context).apply {
        id = R.id.count
        gravity = Gravity.CENTER
        includeFontPadding = false
        setTextColor(context.resources.getColor(R.color.mini_welfare_dialog_content_gift_pack_text_color))
        setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimensionPixelSize(R.dimen.mini_widgets_text_sp_10).toFloat()
        )
        MiniGameFontUtils.applyFontLimit(context, this, 4)
        layoutParams = LayoutParams(-2, -2)
    }

    init {
        addView(iconView)
        addView(nameView)
        addView(countView)
        // `clone` runs after the three `addView` calls so that the set contains entries for these
        // children; `applyTo` then writes the new constraints back onto them.
        ConstraintSet().apply {
            clone(this@GiftPackContentChildView)
            // 设置 iconView 约束
            connect(iconView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            // Pinning both start and end to the parent centres the icon horizontally; the name and
            // count use the same pairing.
            connect(iconView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(iconView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)

            // 设置 nameView 约束
            connect(nameView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(nameView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(nameView.id, ConstraintSet.TOP, iconView.id, ConstraintSet.BOTTOM)

            // 设置 countView 约束
            connect(countView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(countView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(countView.id, ConstraintSet.TOP, nameView.id, ConstraintSet.BOTTOM)
        }.applyTo(this@GiftPackContentChildView)
    }

    fun bindProp(giftPack: PropInfo?) {
        val context = context
        ImageLoader.loadImageSimple(context, iconView, giftPack?.propIcon)
        nameView.text = giftPack?.propName
        // The count is prefixed with an asterisk, so a `propNum` of 5 is shown as "*5".
        countView.text = "*${giftPack?.propNum}"
    }
}

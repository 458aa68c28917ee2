/*
 * Binds a game shortcut row: icon, name and one of two buttons chosen by the item's index. Views
 * are looked up and styled once in initView, and bindData then only fills the image, text and
 * visibility, so every branch of bindData sets the visibility of both buttons.
 */
package welfare

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.grid.BaseViewHolder
import app.grid.TypedItem
import app.image.ImageLoader
import app.util5.DisplayHelper
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.setDefaultBackground
import com.vivo.minigamecenter.core.util.setRoundOutline
import com.vivo.minigamecenter.widgets.FastPlayButton
import ui.ViewUtils
import welfare2.GameItem

class GameShortcutHolder(parent: ViewGroup, viewType: Int) :
    BaseViewHolder<GameItem>(parent, viewType) {

    private var iconView: ImageView? = null
    private var nameView: TextView? = null
    private var addButton: TextView? = null
    private var fastPlayButton: FastPlayButton? = null

    private var container: ConstraintLayout? = null

    override fun bindData(item: TypedItem?, position: Int) {
        val data = item as? GameItem
        // The icon image comes from title; the two drawables are passed as the placeholder and the
        // mask.
        ImageLoader.loadImageWithPlaceholderSize(
            iconView,
            data?.title,
            R.drawable.mini_common_default_game_icon,
            R.drawable.mini_common_mask_game_icon
        )

        nameView?.text = data?.desc

        // Index 2 shows the already-added state, 1 shows the add-to-desktop prompt, and anything
        // else, null included, shows the fast-play button.
        when (data?.index) {
            2 -> {
                // 已添加到桌面
                addButton?.visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the hidden button's space, so the row does not
                // shift between states.
                fastPlayButton?.visibility = View.INVISIBLE
                addButton?.setText(R.string.mini_top_has_added)
                addButton?.setBackgroundResource(R.drawable.mini_bg_task_btn_complete_add)
                addButton?.setTextColor(ColorUtils.getColorFromResource(R.color.mini_welfare_task_button_complete_add))
            }
            1 -> {
                // 显示添加到桌面按钮
                addButton?.visibility = View.VISIBLE
                fastPlayButton?.visibility = View.INVISIBLE
                addButton?.setText(R.string.mini_welfare_range_add_to_desktop)
                addButton?.setTextColor(rootView.context.resources.getColor(R.color.mini_common_black))
                addButton?.setBackgroundResource(R.drawable.mini_top_bg_recent_love_play)

            }
            else -> {
                addButton?.visibility = View.INVISIBLE
                fastPlayButton?.visibility = View.VISIBLE
            }
        }
    }

    override fun initView(itemView: View) {
        container = itemView.findViewById(R.id.container_id)
        iconView = itemView.findViewById(R.id.iv_icon)
        // Rounds the icon's corners with an 11dp radius, converted to pixels.
        iconView?.setRoundOutline(DisplayHelper.dipToPx(11f), false)
        nameView = itemView.findViewById(R.id.tv_name)
        addButton = itemView.findViewById(R.id.tv_add_to_desktop)
        fastPlayButton = itemView.findViewById(R.id.tv_fast_open)
        // Both buttons are handed to addExtraView; listOfNotNull skips one missing from the
        // layout.
        listOfNotNull(addButton, fastPlayButton).forEach { addExtraView(it) }
        // Style 0 goes only on the add button, while both buttons get the click effect.
        addButton?.let { ViewUtils.applyStyle(it, 0) }
        fastPlayButton?.let { ViewUtils.applyClickEffect(it) }
        addButton?.let { ViewUtils.applyClickEffect(it) }
        container.setDefaultBackground()
    }
}

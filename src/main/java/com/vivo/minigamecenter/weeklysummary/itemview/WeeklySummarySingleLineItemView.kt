/*
 * Shows one ranked game row in the weekly summary, inflated from a layout whose child views are
 * looked up once in init. bind fills the row from a game and its order and attaches a listener to
 * both the row container and the fast-open button. Either click starts the game with the source
 * "weekreport", adds it as a quick game, and then tells the callback set through
 * setOnclickCallback. Because the game and the callback are read at click time, the callback can
 * be set before or after bind.
 */
package com.vivo.minigamecenter.weeklysummary.itemview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.vivo.ic.VLog
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.setClickAnim
import app.font.util.FontLoader
import app.gamestart.GameStartHelper
import app.image.ImageLoader
import ui.ViewUtils
import app.util5.TextHelper

class WeeklySummarySingleLineItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Each is nullable because findViewById returns null when the layout lacks that id; every
     * later use goes through a safe call.
     */
    private val containerView: View?
    private val orderText: TextView?
    private val iconView: ImageView?
    private val fastOpenView: LinearLayout?
    private val titleText: TextView?
    private val labelText: TextView?
    private val descText: TextView?

    interface OnItemClickListener {
        fun onClick(gameBean: GameBean?)
    }

    /**
     * Holds the last game bound; a click acts on this game, not on the one present when the
     * listener was made.
     */
    private var gameBean: GameBean? = null
    private var onclickCallback: OnItemClickListener? = null

    init {
        inflate(getContext(), R.layout.mini_item_weekly_summary_game_line, this)
        containerView = findViewById(R.id.view_weekly_summary_container)
        orderText = findViewById(R.id.tv_order)
        iconView = findViewById(R.id.iv_game_icon)
        fastOpenView = findViewById(R.id.tv_fast_open)
        titleText = findViewById(R.id.tv_title)
        titleText?.let { ViewUtils.setNightMode(it, 0) }
        labelText = findViewById(R.id.tv_label)
        labelText?.let { ViewUtils.setNightMode(it, 0) }
        descText = findViewById(R.id.tv_desc)
        descText?.let { ViewUtils.setNightMode(it, 0) }
    }

    fun bind(gameBean: GameBean?, order: Int) {
        // A null game returns early, so the row keeps the text, icon and listeners from the
        // previous bind.
        if (gameBean == null) return
        this.gameBean = gameBean
        // Font loading sits in a try block, so a failure is only logged and the order number keeps
        // its default typeface.
        if (resources?.assets != null) {
            try {
                val typeface = FontLoader.getTypefaceByWeight(500)
                orderText?.typeface = typeface
            } catch (e: Exception) {
                VLog.e(TAG, e.message)
            }
        }
        orderText?.text = order.toString()
        ImageLoader.loadImageWithPlaceholderSize(
            iconView,
            gameBean.icon,
            R.drawable.mini_common_default_game_icon,
            R.drawable.mini_common_mask_game_icon
        )
        // The title is cut to 9 characters and the description to 10, with an ellipsis added by
        // TextHelper.
        titleText?.text = TextHelper.truncateWithEllipsis(9, gameBean.gameName)
        labelText?.text = TextHelper.nullToEmpty(gameBean.typeName)
        descText?.text = TextHelper.truncateWithEllipsis(10, gameBean.editorRecommend)
        // A new listener is made and attached on every bind, and it replaces the one from the
        // previous bind.
        val onClickListener = OnClickListener { onItemClick(this, it) }
        fastOpenView?.setClickAnim()
        containerView?.setOnClickListener(onClickListener)
        fastOpenView?.setOnClickListener(onClickListener)
    }

    fun setOnclickCallback(onclickCallback: OnItemClickListener?) {
        this.onclickCallback = onclickCallback
    }

    companion object {
        private const val TAG = "WeeklySummarySingleLineItemView"

        /**
         * Takes the row as a parameter because it is in the companion object; any null field of
         * the game is passed to startGame as null.
         */
        private fun onItemClick(it: WeeklySummarySingleLineItemView, itemView: View) {
            if (it.gameBean == null) {
                return
            }
            GameStartHelper.startGame(
                itemView.context, it.gameBean?.pkgName, it.gameBean?.gameVersionCode, it.gameBean?.screenOrient,
                it.gameBean?.downloadUrl, it.gameBean?.rpkCompressInfo, it.gameBean?.rpkUrlType, "weekreport", null
            )
            GameStartHelper.addQuickGame(it.gameBean)
            it.onclickCallback?.onClick(it.gameBean)
        }
    }
}

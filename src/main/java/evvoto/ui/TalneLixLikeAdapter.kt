/*
 * Lists games with a ListAdapter and binds each GameBean's icon, name and play-count text into a
 * row. Taps are reported through onItemClickListener. GameDiffCallback decides list changes, and
 * each bind attaches a long-press popup with a fixed source label.
 */
package evvoto.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.zalvino.LongPressPopupUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.widgets.CommonSmallIconView
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.setDefaultBackground
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import app.util5.DisplayHelper

class TalneLixLikeAdapter :
    ListAdapter<GameBean, TalneLixLikeAdapter.GameViewHolder>(GameDiffCallback()) {

    // 点击事件回调
    var onItemClickListener: ((GameBean, Int) -> Unit)? = null

    override fun onBindViewHolder(holder: GameViewHolder, position: Int) {
        val game = getItem(position)
        holder.bind(game)
        holder.itemView.setOnClickListener {
            // 触发点击回调
            val pos = holder.adapterPosition
            // Reads the holder's position at tap time rather than at bind time, so a row moved by
            // a list update reports its present item. NO_POSITION, as during removal, is ignored.
            if (pos != RecyclerView.NO_POSITION) onItemClickListener?.invoke(getItem(pos), pos)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.mini_item_pay_no_worry_like_game_content, parent, false)
        return GameViewHolder(view)
    }


    // 游戏视图持有者
    class GameViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var iconView: CommonSmallIconView? = itemView.findViewById(com.vivo.vzstd.R.id.icon)

        var nameView: MiniGameTextView? = itemView.findViewById(R.id.tv_game_name)

        var playCountView: TextView? = itemView.findViewById(R.id.tv_play_count)

        init {
            // The background is set once when the holder is created, not on every bind.
            view.setDefaultBackground()
        }

        fun bind(game: GameBean) = with(itemView) {
            // 加载应用图标
            iconView?.bindGame(game)
            //（赋值游戏名称）
            nameView?.text = game.gameName

            // At 100 plays or more, the count text is formatted from playCountDesc, or from "0人"
            // when that is null; playCount 250 with no description therefore shows the "0人" text.
            // Below 100, the new-game text is shown.
            playCountView?.text = if (game.playCount >= 100L) {
                val playNumDesc = game.playCountDesc ?: "0人"
                String.format(
                    DisplayHelper.getStringById(R.string.mini_common_play_num),
                    playNumDesc
                )
            } else {
                context.getString(R.string.mini_common_new_game_play_count_desc)
            }
            //长按监听
            LongPressPopupUtils.bindLongPressPopup(this, game, "充值无忧")
        }
    }

    class GameDiffCallback : DiffUtil.ItemCallback<GameBean>() {

        /**
         * Both checks use GameBean equality, so an item that no longer equals its old value is
         * handled as a removal and an insertion, not an in-place update.
         */
        override fun areItemsTheSame(oldItem: GameBean, newItem: GameBean) =

            oldItem == newItem

        override fun areContentsTheSame(oldItem: GameBean, newItem: GameBean) =

            oldItem == newItem

    }
}

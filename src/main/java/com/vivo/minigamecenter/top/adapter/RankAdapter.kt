package com.vivo.minigamecenter.top.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import app.top.item.RankingCardHolder
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.top.DrawableIds
import com.vivo.minigamecenter.top.R.layout as LayoutRes
import com.vivo.minigamecenter.top.ResourceIds
import model.RankGameItem

/**
 * The Home rank card's grid: the podium (shown second, first, third), the games after it, and the
 * blank spacers that centre the podium. The ranking's content style gives the podium slots their
 * icon backgrounds and label colours, and the later rank numbers the ranking's colour.
 */
class RankAdapter(private val context: Context) : RecyclerView.Adapter<RankAdapter.RankViewHolder>() {

    interface RankItemClickListener {
        fun onItemClick(pos: Int, gameBean: GameBean?)
    }

    private var items: List<RankGameItem> = emptyList()
    private var style: RankingCardHolder.ContentStyle? = null
    private var clickListener: RankItemClickListener? = null

    fun setOnItemClickListener(listener: RankItemClickListener?) {
        clickListener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun submitRankData(items: List<RankGameItem>, style: RankingCardHolder.ContentStyle?) {
        this.items = items
        this.style = style
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankViewHolder =
        RankViewHolder(LayoutInflater.from(parent.context).inflate(LayoutRes.mini_top_item_rank_child_content, parent, false))

    override fun onBindViewHolder(holder: RankViewHolder, position: Int) {
        val item = items[position]
        val game = item.gameBean
        // Spacers and podium slots without a game keep their cell but show nothing.
        holder.itemView.visibility = if (game == null) View.INVISIBLE else View.VISIBLE
        if (game == null) {
            holder.itemView.setOnClickListener(null)
            return
        }
        holder.nameView?.text = game.gameName
        ImageLoader.loadImage(context, holder.iconView, game.icon, DrawableIds.mini_common_default_game_icon)
        val onPodium = item.rank < 3
        // The game's place in the ranking (0 first); the podium's index is its slot, for the style lists.
        val place = if (onPodium) item.rank else item.index
        holder.rankView?.text = (place + 1).toString()
        if (onPodium) {
            val iconBg = style?.iconBgResList?.getOrNull(item.index)
            if (iconBg != null) holder.iconBgView?.setBackgroundResource(iconBg) else holder.iconBgView?.background = null
            val labelBg = style?.labelBgColorResList?.getOrNull(item.index)
            holder.rankView?.setBackgroundColor(if (labelBg != null) ColorUtils.getColorFromResource(labelBg) else 0)
        } else {
            holder.iconBgView?.background = null
            holder.rankView?.background = null
            style?.let { holder.rankView?.setTextColor(it.bgColor) }
        }
        holder.itemView.setOnClickListener { clickListener?.onItemClick(place, game) }
    }

    class RankViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconBgView: View? = view.findViewById(ResourceIds.icon_bg)
        val iconView: ImageView? = view.findViewById(ResourceIds.iv_game_icon)
        val rankView: TextView? = view.findViewById(ResourceIds.tv_label)
        val nameView: TextView? = view.findViewById(ResourceIds.tv_game_name)
    }
}

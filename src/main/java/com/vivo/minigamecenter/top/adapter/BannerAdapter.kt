/*
 * Feeds a RecyclerView with banner images, one per BannerDTO, each sized to a box whose height is
 * its width divided by 4.45. getItemWidth is the one source of that width: the view holder uses it
 * once at creation to size the container, and onBindViewHolder uses it again so the Glide crop
 * matches the same box. A tap on the image reports only the adapter position to the shared
 * listener. The setters store a new list, margin or listener without any notify call.
 */
package com.vivo.minigamecenter.top.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.vivo.game.util.ScreenSizeUtils
import com.vivo.minigamecenter.core.data.dto.BannerDTO
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.core.utils.image.CropTransformation
import com.vivo.minigamecenter.top.R

import app.util5.DeviceUtils
import app.util5.DisplayHelper

import lifecycle.ContextAliveChecker

/**
 * Top页轮播图Adapter
 */
class BannerAdapter(
    private val mContext: Context,
    private var bannerList: List<BannerDTO>? = emptyList(),
    private var margin: Int = DisplayHelper.getPixelSizeById(R.dimen.mini_page_margin)
) : RecyclerView.Adapter<BannerAdapter.BannerViewHolder>() {

    /**
     * Read when a click happens rather than when the item is bound, so replacing it also changes
     * the target for items already on screen.
     */
    var listener: OnBannerClickListener? = null

    private val inflater = LayoutInflater.from(mContext)
    /**
     * Captured once when the adapter is built, so item widths keep this value for the adapter's
     * lifetime.
     */
    private val screenWidth = ScreenSizeUtils.getScreenWidth()
    private val itemSpacing = DisplayHelper.getPixelSizeById(R.dimen.mini_size_10)

    private fun getItemLayoutId(): Int {
        return R.layout.mini_top_game_banner_view
    }

    /**
     * 计算单个轮播图的宽度
     */
    fun getItemWidth(): Int {
        // Tablet fullscreen uses two columns in portrait and three in landscape, with one spacing
        // gap per column boundary; other devices use two columns and the adjustable margin. For
        // example, a screen width of 1080, a margin of 48 and spacing of 30 on a phone give (1080
        // - 96 - 30) / 2 = 477.
        return if (DeviceUtils.isTabletFullscreenByContext(mContext)) {
            if (DeviceUtils.isPortrait(mContext)) {
                return (screenWidth - DisplayHelper.getPixelSizeById(R.dimen.mini_page_margin) * 2 - itemSpacing) / 2
            } else {
                (screenWidth - DisplayHelper.getPixelSizeById(R.dimen.mini_page_margin) * 2 - itemSpacing * 2) / 3
            }
        } else {
            (screenWidth - margin * 2 - itemSpacing) / 2
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so the RecyclerView shows nothing.
        return if (bannerList != null) {
            bannerList!!.size
        } else 0
    }

    inner class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val bannerImage: ImageView? = itemView.findViewById(R.id.banner_image)
        private val container: RelativeLayout? = itemView.findViewById(R.id.rl_container)

        init {
            setClickAnim(itemView, 0.6f)
            // The cast requires the container's params to be RecyclerView.LayoutParams.
            val layoutParams: RecyclerView.LayoutParams =
                container?.layoutParams as RecyclerView.LayoutParams
            layoutParams.width = getItemWidth()
            // Continuing the example, a width of 477 gives 477 / 4.45 ≈ 107.19, truncated to 107.
            layoutParams.height = (layoutParams.width / 4.45f).toInt()
            container?.layoutParams = layoutParams
        }

        fun getImageView(): ImageView? {
            return bannerImage
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val itemView = inflater.inflate(this.getItemLayoutId(), parent, false)
        return BannerViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        // The check runs before Glide.with(mContext); when it fails, the holder keeps whatever it
        // showed before.
        if (!ContextAliveChecker.isAlive(mContext)) {
            return
        }
        // getOrNull turns an out-of-range position or a null list into a null model, and Glide
        // then shows the default banner drawable.
        val bannerDTO = bannerList?.getOrNull(position)
        val itemWidth = getItemWidth()

        val bannerImage = holder.getImageView()
        if (bannerImage != null) {
            Glide.with(mContext)
                .load(bannerDTO?.image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .placeholder(R.drawable.mini_top_default_banner)
                .error(R.drawable.mini_top_default_banner)
                .transform(
                    CropTransformation(
                        itemWidth, (itemWidth / 4.45f).toInt(),
                        CropTransformation.CropType.TOP
                    )
                )
                .into(bannerImage)

            // Captures the position at bind time.
            bannerImage.setOnClickListener {
                listener?.onItemClick(position)
            }
        }
    }

    /**
     * 点击事件回调
     */
    fun interface OnBannerClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Only the non-tablet branch of getItemWidth reads this value, and only holders created or
     * bound afterwards pick it up.
     */
    fun setMargin(margin: Int) {
        this.margin = margin
    }

    fun setBannerList(bannerList: List<BannerDTO>?) {
        this.bannerList = bannerList
    }

    /**
     * Does the same as setOnItemClickListener but also accepts null, which clears the callback.
     */
    fun setMItemClickListener(listener: OnBannerClickListener?) {
        this.listener = listener
    }

    fun setOnItemClickListener(listener: OnBannerClickListener) {
        this.listener = listener
    }

}

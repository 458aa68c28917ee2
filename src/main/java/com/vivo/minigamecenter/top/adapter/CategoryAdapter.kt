/*
 * Binds a list of CategoryCard items into RecyclerView tiles, and the last adapter position is
 * always drawn as a separate "empty" tile whose card data is ignored. Positions up to iconLimit
 * are drawn in the expanded style: a larger first icon, the big-text views shown, and the second
 * and third icons fanned out by a rotation animation. Other positions are drawn in the collapsed
 * style, with the small-text views shown and the fan reset. Partial rebinds with the payload "1"
 * or "2" switch a tile between these two states without reloading its images. Clicks are forwarded
 * to the OnItemClickListener stored in mItemClickListener.
 */
package com.vivo.minigamecenter.top.adapter

import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vivo.game.util.ColorUtils
import com.vivo.game.util.ScreenSizeUtils
import com.vivo.minigamecenter.core.util.applySymbolToImage
import com.vivo.minigamecenter.core.util.createSymbolDrawable
import com.vivo.minigamecenter.core.util.getSize12
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.core.util.setRoundBackground
import com.vivo.minigamecenter.core.utils.DensityUtils
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.top.R.color as ColorRes
import com.vivo.minigamecenter.top.R.dimen as DimenRes
import com.vivo.minigamecenter.top.DrawableIds
import com.vivo.minigamecenter.top.R.layout as LayoutRes
import com.vivo.minigamecenter.top.ResourceIds
import com.vivo.minigamecenter.top.bean.CategoryCard
import app.image.ImageLoader
import app.zalvino.bindLongPressPopup
import ui.ViewUtils
import app.util5.DeviceUtils
import app.util5.DisplayHelper

class CategoryAdapter: ListAdapter<CategoryCard, RecyclerView.ViewHolder>(
    CategoryDiffCallback()
){
    /**
     * Ease-in-out cubic curve with control points (0.42, 0) and (0.58, 1), shared by every
     * rotation animator this adapter starts.
     */
    private val interpolator: Interpolator = PathInterpolatorCompat.create(0.42f, 0f, 0.58f, 1f)
    var mItemClickListener: OnItemClickListener? = null

    /**
     * Inclusive upper bound on expanded positions: with iconLimit = 2, positions 0, 1 and 2 are
     * expanded. The default 0 still expands position 0.
     */
    var iconLimit = 0

    /**
     * Only the first payload is read, and it must be a String or the cast throws. "1" expands the
     * fan and shows icons two and three, "2" hides them and snaps the fan closed, and any other
     * string changes nothing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            when (holder) {
                is CategoryItemViewHolder -> {
                    val payload = payloads[0] as String
                    if (payload == "1") {
                        // 展开
                        if (holder.iconSecondView?.rotation == 0f)
                            // The rotation check stops a repeated "1" from restarting the 0-to-12
                            // degree animation on a tile that is already fanned out.
                            animateIconsExpand(holder)
                        holder.iconSecondView?.alpha = 1f
                        holder.iconThirdView?.alpha = 1f
                    } else if (payload == "2") {
                        holder.iconThirdView?.alpha = 0f
                        holder.iconSecondView?.alpha = 0f
                        // 收起
                        animateIconsCollapse(holder)
                    }
                }
            }
        } else {
            // With no payloads this falls through to the full two-argument bind below.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // 获取最后一个条目的 position
        val lastPosition = itemCount - 1
        // The last index gets type 2 whatever card sits there. For example, with itemCount 5,
        // positions 0 to 3 are cards and position 4 is the empty tile.
        return if (position == lastPosition) 2 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 2) {
            return EmptyViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    LayoutRes.mini_top_item_classify_empty_content, parent, false
                )
            )
        } else {
            // The card layout is picked per device and font setting by getChildLayoutRes, so the
            // same holder class has to handle both layouts.
            return CategoryItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    getChildLayoutRes(parent.context), parent, false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Marking the holder non-recyclable keeps its views, including any running rotation, from
        // being handed to another position while it stays false.
        holder.setIsRecyclable(false)
        when (holder) {
            is CategoryItemViewHolder -> {
                val item = getItem(position)
                // getOrNull means a card with fewer than three games passes a null icon for the
                // missing slots, so those slots show the default drawable.
                val gameBean = item?.games?.getOrNull(0)
                holder.titleView?.text = item?.mainTitle ?: ""
                holder.titleBigView?.text = item?.mainTitle ?: ""
                holder.subTitleView?.text = item?.subTitle ?: ""
                holder.subTitleBigView?.text = item?.subTitle ?: ""
                holder.classifyNameView?.text = gameBean?.gameName ?:""
                holder.classifyNameBigView?.text = gameBean?.gameName ?:""

                holder.giftView?.visibility = if(gameBean?.hasGiftActivity == true) View.VISIBLE else View.GONE

                val default = DrawableIds.mini_common_default_big_game_icon
                val clipDrawable = DrawableIds.mini_common_mask_game_icon
                ImageLoader.loadImageWithCorner(holder.iconView, gameBean?.icon, default, clipDrawable)

                val gameBean2 = item?.games?.getOrNull(1)
                ImageLoader.loadImageWithCorner(holder.iconSecondView, gameBean2?.icon, default, clipDrawable)
                val gameBean3 = item?.games?.getOrNull(2)
                ImageLoader.loadImageWithCorner(holder.iconThirdView, gameBean3?.icon, default, clipDrawable)
                // This branch picks the expanded or collapsed style. Both text layers exist in the
                // same view and are switched only by alpha, so each branch must set every one of
                // them.
                if (position <= iconLimit) {
                    // 顶部楼层 icon
                    val parament : ConstraintLayout.LayoutParams? = (holder.iconView?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        // The expanded style uses the classify image margins and an 82 size for
                        // the first icon. The collapsed branch below restores 17/34/17 margins and
                        // a 62 size, so a reused view never keeps the other style's geometry.
                        setMargins(
                            DisplayHelper.getPixelSizeById(DimenRes.mini_top_classif_image_left_margin),
                            DisplayHelper.getPixelSizeById(DimenRes.mini_top_classif_image_top_margin),
                            DisplayHelper.getPixelSizeById(DimenRes.mini_top_classif_image_right_margin),
                            0
                        )
                        width = DisplayHelper.getPixelSizeById(DimenRes.mini_size_82)
                        height = DisplayHelper.getPixelSizeById(DimenRes.mini_size_82)
                    }
                    holder.iconView?.layoutParams = parament
                    holder.titleView?.alpha = 0f
                    holder.subTitleView?.alpha = 0f
                    holder.classifyNameView?.alpha = 0f
                    holder.rightArrowView?.alpha = 0f
                    holder.titleBgView?.alpha = 0f

                    // titleBgBigView 顶部楼层 展开后的
                    holder.titleBgBigView?.alpha = 1f
                    holder.classifyNameBigView?.alpha = 1f
                    holder.titleBigView?.alpha = 1f
                    holder.rightArrowBigView?.alpha = 1f
                    holder.subTitleBigView?.alpha = 1f

                    // The animation starts only from an unrotated state. Otherwise the fan is
                    // already open and only its alpha is refreshed.
                    if (holder.iconSecondView?.rotation == 0f)
                        animateIconsExpand(holder)

                    holder.iconSecondView?.alpha = 1f
                    holder.iconThirdView?.alpha = 1f
                } else {
                    // 顶部楼层 icon
                    val parament : ConstraintLayout.LayoutParams? = (holder.iconView?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        setMargins(
                            DisplayHelper.getPixelSizeById(DimenRes.mini_size_17), // mini_size_17
                            DisplayHelper.getPixelSizeById(DimenRes.mini_size_34),
                            DisplayHelper.getPixelSizeById(DimenRes.mini_size_17),
                            0
                        )
                        width = DisplayHelper.getPixelSizeById(DimenRes.mini_size_62)
                        height = DisplayHelper.getPixelSizeById(DimenRes.mini_size_62)
                    }
                    holder.iconView?.layoutParams = parament

                    holder.titleView?.alpha = 1f
                    holder.rightArrowView?.alpha = 1f
                    holder.subTitleView?.alpha = 1f
                    holder.classifyNameView?.alpha = 1f

                    holder.titleBgView?.alpha = 1f

                    // 应用字体大于5时的布局
                    holder.titleBgBigView?.alpha = 0f
                    holder.classifyNameBigView?.alpha = 0f
                    holder.rightArrowBigView?.alpha = 0f
                    holder.subTitleBigView?.alpha = 0f
                    holder.titleBigView?.alpha = 0f

                    // Rotation is zeroed directly, then the zero-duration collapse animators also
                    // end at 0 degrees. The fan is therefore closed right away and again when
                    // those animators run.
                    holder.iconSecondView?.rotation = 0f
                    holder.iconThirdView?.rotation = 0f
                    holder.iconThirdView?.alpha = 0f
                    holder.iconSecondView?.alpha = 0f
                    animateIconsCollapse(holder)
                }

                // Each listener captures the item and position from this bind. The title, subtitle
                // and arrow views open the card, while the first icon reports an icon click.
                holder.subTitleView?.setOnClickListener { _ ->
                    mItemClickListener?.onCardClick(item)
                }
                holder.rightArrowView?.setOnClickListener {
                    mItemClickListener?.onCardClick(item)
                }
                holder.rightArrowBigView?.setOnClickListener {
                    mItemClickListener?.onCardClick(item)
                }
                holder.titleView?.setOnClickListener { _ ->
                    mItemClickListener?.onCardClick(item)
                }
                holder.subTitleBigView?.setOnClickListener { _ ->
                    mItemClickListener?.onCardClick(item)
                }
                holder.iconView?.setOnClickListener {
                    mItemClickListener?.onIconClick(position, item)
                }
                // The long-press popup is tied to the first icon and the first game only.
                bindLongPressPopup(holder.iconView, gameBean, "推荐")
            }
            is EmptyViewHolder -> {
                // 最后一个条目的特殊处理逻辑
                holder.container?.setOnClickListener {
                   // The empty tile carries no card, so it reports a click without data.
                   mItemClickListener?.onEmptyClick()
                }
            }
        }
    }

    /**
     * Clears any view animation left on the item root when RecyclerView releases the holder.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        holder.itemView.clearAnimation()
    }

    /**
     * 动画旋转控件
     */
    private fun animateRotation(
        view: View?,
        startValue: Float,
        endValue: Float,
        yFactor: Float,
        duration: Long,
        startDelay: Long
    ) {
        // Holders built from a layout without this view pass null here, and nothing is animated.
        if (view == null) return

        // 创建属性动画
        val animator =
            ValueAnimator.ofFloat(startValue, endValue)
        // The rotation and pivot are set on every frame. Because the pivot is read from the
        // current width and height, it follows the view if its size changes during layout.
        animator.addUpdateListener { animation: ValueAnimator ->
            // 获取动画当前的值
            val value = animation.animatedValue as Float
            val animatedValue = animation.values.getOrNull(0).toString()

            // 在这里更新UI或其他操作
            view.setRotation(value)

            // 设置旋转中心点的位置
            view.pivotX = view.width * yFactor
            // The pivot sits on the bottom edge, at yFactor of the width. For example, a 100 px
            // wide icon with factor 0.73 pivots at x = 73.
            view.pivotY = view.height * 1.0f
        }
        // 设置插值器、延迟和时长
        animator.interpolator = interpolator
        // Delay and duration are applied before start, so the third icon's stagger takes effect.
        animator.startDelay = startDelay
        animator.duration = duration
        // 开始动画
        animator.start()
    }

    /**
     * The second icon turns 0 to 12 degrees over 99 ms. The third turns 0 to 24 degrees starting
     * 45 ms later, so it finishes at 144 ms and the fan opens in sequence.
     */
    private fun animateIconsExpand(holder: CategoryItemViewHolder) {
        val delayTime = 45L
        val duration = 99L
        animateRotation(holder.iconSecondView, 0f, 12f, 0.73f, duration, 0)
        animateRotation(holder.iconThirdView, 0f, 24f, 0.69f, duration, delayTime)
    }

    /**
     * Zero duration makes both icons jump from their fanned angles back to 0 with no visible
     * motion. The same pivots are kept so the reset matches the opening geometry.
     */
    private fun animateIconsCollapse(holder: CategoryItemViewHolder) {
        val duration = 0L
        animateRotation(holder.iconSecondView, 12f, 0f, 0.73f, duration, 0)
        animateRotation(holder.iconThirdView, 24f, 0f, 0.69f, duration, 0)
    }

    /**
     * Both checks use CategoryCard equality. So any change that alters equals makes DiffUtil treat
     * the card as a removal plus an insertion rather than an in-place content change.
     */
    class CategoryDiffCallback : DiffUtil.ItemCallback<CategoryCard>() {
        override fun areItemsTheSame(oldItem: CategoryCard, newItem: CategoryCard): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: CategoryCard, newItem: CategoryCard
        ): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * Every lookup is nullable because the two child layouts may not contain every id. Each use
     * below is therefore null-safe, and missing views are simply skipped.
     */
    class CategoryItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconView: ImageView? = view.findViewById(ResourceIds.iv_icon)
        val iconSecondView: ImageView? = view.findViewById(ResourceIds.iv_icon_second)
        val giftView: ImageView? = view.findViewById(ResourceIds.iv_gift_pack)
        val iconThirdView: ImageView? = view.findViewById(ResourceIds.iv_icon_third)
        val containerLayout: ConstraintLayout? = view.findViewById(ResourceIds.cl_container)
        val titleBgView: ImageView? = view.findViewById(ResourceIds.iv_title_bg)
        val titleBgBigView: ImageView? = view.findViewById(ResourceIds.iv_title_bg_big)
        val titleView: TextView? = view.findViewById(ResourceIds.tv_title)
        val titleBigView: TextView? = view.findViewById(ResourceIds.tv_title_big)
        val subTitleView: TextView? = view.findViewById(ResourceIds.tv_sub_title)
        val subTitleBigView: TextView? = view.findViewById(ResourceIds.tv_sub_title_big)
        val rightArrowView: ImageView? = view.findViewById(ResourceIds.view_right)
        val rightArrowBigView: ImageView? = view.findViewById(ResourceIds.view_right_big)
        val classifyNameView: TextView? = view.findViewById(ResourceIds.tv_classify_name)
        val classifyNameBigView: TextView? = view.findViewById(ResourceIds.tv_classify_name_big)
        val clickView: View? = view.findViewById(ResourceIds.view_click)

        /**
         * Styling is done once per holder creation, not per bind: night mode is turned off for the
         * three icons, click animations are added, and the arrows and backgrounds are prepared.
         */
        init {
            iconView?.let { ViewUtils.setNightMode(it, 0) }
            iconSecondView?.let { ViewUtils.setNightMode(it, 0) }
            iconThirdView?.let { ViewUtils.setNightMode(it, 0) }
            iconView?.let { it.setClickAnim() }
            titleView?.let { it.setClickAnim() }
            subTitleBigView?.let { it.setClickAnim() }
            // 按显示密度等级调整字体大小
            subTitleBigView?.let {
                // At density level 5 or 4 the 11 base size is divided by that level's scale
                // factor, and any other level keeps 11. The title below follows the same rule with
                // a base of 14.
                val textSize = if (DensityUtils.getDensityLevel() == DensityUtils.DensityLevel.LEVEL_5) {
                    11f / DensityUtils.DensityLevel.LEVEL_5.scale
                } else if (DensityUtils.getDensityLevel() == DensityUtils.DensityLevel.LEVEL_4) {
                    11f / DensityUtils.DensityLevel.LEVEL_4.scale
                } else {
                    11f
                }

                it.textSize = textSize
            }
            titleBigView?.let {
                val textSize = if (DensityUtils.getDensityLevel() == DensityUtils.DensityLevel.LEVEL_5) {
                    14f / DensityUtils.DensityLevel.LEVEL_5.scale
                } else if (DensityUtils.getDensityLevel() == DensityUtils.DensityLevel.LEVEL_4) {
                    14f / DensityUtils.DensityLevel.LEVEL_4.scale
                } else {
                    14f
                }

                it.textSize = textSize
            }
            rightArrowView?.apply {
                // Both arrows receive identical symbol settings, so the small and big layers look
                // the same when their alpha is swapped.
                this.applySymbolToImage(
                    getSize12(),
                    1062184,
                    ColorRes.mini_common_right_arrow_color,
                    DrawableIds.mini_classify_arrow_right,
                    scale = 5,
                    isFilled = true)
            }
            rightArrowBigView?.apply {
                this.applySymbolToImage(
                    getSize12(),
                    1062184,
                    ColorRes.mini_common_right_arrow_color,
                    DrawableIds.mini_classify_arrow_right,
                    scale = 5,
                    isFilled = true)
            }

            // Font scaling on the two big-text views is capped through MiniGameFontUtils at level
            // 5.
            MiniGameFontUtils.applyFontLimit(itemView.context,titleBigView, 5)
            MiniGameFontUtils.applyFontLimit(itemView.context,subTitleBigView, 5)

            val topBgColor = DisplayHelper.getColorById(ColorRes.mini_common_item_top_bg_color)
            val common12Radius = DisplayHelper.getPixelSizeById(DimenRes.mini_size_12)
            // The card container gets a rounded background with a 12-size radius and the shared
            // top item background color, the same color and radius used by the empty tile.
            containerLayout.setRoundBackground(common12Radius.toFloat(), topBgColor, adapt = true)

            // Each of the three icons gets the same 18-size rounded backdrop, which shows behind
            // or around the loaded image.
            iconView.setRoundBackground(
                radius = DisplayHelper.getPixelSizeById(DimenRes.mini_size_18).toFloat(),
                backGroundColor = ColorUtils.getColorFromResource(ColorRes.mini_top_item_classify_icon_bg_color))
            iconSecondView.setRoundBackground(
                radius = DisplayHelper.getPixelSizeById(DimenRes.mini_size_18).toFloat(),
                backGroundColor = ColorUtils.getColorFromResource(ColorRes.mini_top_item_classify_icon_bg_color))
            iconThirdView.setRoundBackground(
                radius = DisplayHelper.getPixelSizeById(DimenRes.mini_size_18).toFloat(),
                backGroundColor = ColorUtils.getColorFromResource(ColorRes.mini_top_item_classify_icon_bg_color))
        }
    }

    /**
     * Tablet or foldable fullscreen always uses the regular layout. Otherwise the regular layout
     * is used only when font level 5 is not supported and the density level is LEVEL_3 or lower;
     * for example, LEVEL_4 density selects the big-font layout even without the larger font.
     */
    private fun getChildLayoutRes(context: Context): Int {
        if (DeviceUtils.isTabletFullscreenByContext(context)) {
            return LayoutRes.mini_top_item_classify_child_content
        }
        if (DeviceUtils.isFoldableFullscreenByContext(context)) {
            return LayoutRes.mini_top_item_classify_child_content
        }
        //适老化处理，应用字体大于5时，使用新的纵向布局
        return if (!MiniGameFontUtils.isFontLevelSupported(context, 5) &&
            DensityUtils.getDensityLevel().compareTo(DensityUtils.DensityLevel.LEVEL_3) <= 0) {
            LayoutRes.mini_top_item_classify_child_content
        } else {
            LayoutRes.mini_top_item_classify_child_content_big_font
        }
    }

    /**
     * The empty tile's width is the screen width minus a 214 size. This requires cl_container to
     * be present and to hold RecyclerView.LayoutParams, or the cast throws while the holder is
     * created.
     */
    class EmptyViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val container = view.findViewById<ConstraintLayout>(ResourceIds.cl_container)
        val moreView = view.findViewById<TextView>(ResourceIds.tv_more)
        init {
            val layoutParams = container?.layoutParams as RecyclerView.LayoutParams
            layoutParams.width = ScreenSizeUtils.getScreenWidth() - DisplayHelper.getPixelSizeById(DimenRes.mini_size_214)
            container.layoutParams = layoutParams

            container.setRoundBackground(radius = DisplayHelper.getPixelSizeById(DimenRes.mini_size_12).toFloat(),
                backGroundColor = DisplayHelper.getColorById(ColorRes.mini_common_item_top_bg_color), adapt = true)
            moreView?.run {
                // The arrow symbol goes at the end slot, which follows the text direction, and
                // sits 4-size away from the "more" text. Font padding is removed so the text and
                // icon line up.
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, null,
                    moreView.createSymbolDrawable(
                        getSize12(),
                        1062184,
                        ColorRes.mini_top_color_icon_right,
                        DrawableIds.mini_top_icon_arrow_right,
                        scale = 5,
                        isFilled = true
                    ),
                    null
                )
                compoundDrawablePadding = DisplayHelper.getPixelSizeById(DimenRes.mini_size_4)
                setIncludeFontPadding(false)
            }

        }
    }

    /**
     * Callbacks are nullable on the card side because bind passes getItem's result through a safe
     * call.
     */
    interface OnItemClickListener {
        fun onIconClick(position: Int, category: CategoryCard?)
        fun onCardClick(category: CategoryCard?)
        fun onEmptyClick()
    }

    /**
     * Replaces any earlier listener. Clicks made while no listener is set are dropped by the safe
     * calls in the bind.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        mItemClickListener = listener
    }
}

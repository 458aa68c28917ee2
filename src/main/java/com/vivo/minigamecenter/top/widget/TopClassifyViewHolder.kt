/*
 * Drives a scroll-linked animation for the item just after the first visible position, using that
 * item's x position as a 0..1 progress. As a scroll listener, onScrolled picks the tracked item
 * and computes progress from its x, between minX and the largest x seen so far. applyProgress then
 * resizes the icon and crossfades the small and big text sets. When a different item takes that
 * slot, the old item is first snapped to fully expanded or collapsed from the sign of dx, and only
 * then rebound. The view fields, currentView and maxX are state shared between these steps.
 */
package com.vivo.minigamecenter.top.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util5.DisplayHelper
import com.vivo.minigamecenter.top.R.dimen as DimenRes
import com.vivo.minigamecenter.top.ResourceIds

class TopClassifyViewHolder(
    private val layoutManager: LinearLayoutManager?,
) : RecyclerView.OnScrollListener() {
    // 分类名称
    private var titleBgImage: ImageView? = null
    private var titleText: TextView? = null

    private var classifyNameText: TextView? = null
    private var rightView: View? = null
    private var subTitleText: TextView? = null

    private var titleBgBigImage: ImageView? = null
    private var titleBigText: TextView? = null
    private var classifyNameBigText: TextView? = null
    private var rightBigView: View? = null
    private var subTitleBigText: TextView? = null

    // 分类图标
    private var iconImage: ImageView? = null
    private var secondIcon: ImageView? = null
    private var thirdIcon: ImageView? = null

    /**
     * Item whose children are currently bound; compared by identity to detect that a new item has
     * moved into the tracked slot.
     */
    private var currentView: View? = null
    private val imageLeftMargin = DisplayHelper.getPixelSizeById(DimenRes.mini_top_classif_image_left_margin)
    private val imageRightMargin = DisplayHelper.getPixelSizeById(DimenRes.mini_top_classif_image_right_margin)
    private val imageLeftMarginSmall =
        DisplayHelper.getPixelSizeById(DimenRes.mini_top_classif_image_left_margin_small)
    private val imageRightMarginSmall =
        DisplayHelper.getPixelSizeById(DimenRes.mini_top_classif_image_right_margin_small)
    private val imageTopMargin = DisplayHelper.getPixelSizeById(DimenRes.mini_top_classif_image_top_margin)
    private val imageTopMarginSmall =
        DisplayHelper.getPixelSizeById(DimenRes.mini_top_classif_image_top_margin_small)

    private val minX = DisplayHelper.getPixelSizeById(DimenRes.mini_size_24)

    // 当前view.x的最大距离
    private var maxX = 0f

    private val imageWidthSmall =
        DisplayHelper.getPixelSizeById(DimenRes.mini_top_classif_image_width_small)
    private val imageHeightSmall =
        DisplayHelper.getPixelSizeById(DimenRes.mini_top_classif_image_height_small)
    private val imageWidth = DisplayHelper.getPixelSizeById(DimenRes.mini_top_classif_image_width)
    private val imageHeight = DisplayHelper.getPixelSizeById(DimenRes.mini_top_classif_image_height)

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // 执行基类的方法
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        layoutManager ?: return
        // 取第一个可见项之后的那一项，按其位置计算进度
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val second = layoutManager.findViewByPosition(firstVisibleItemPosition + 1) ?: return
        // The snap must run before bindViews, because applyProgress acts on the fields, which at
        // this point still reference the old item; with dx == 0 the old item keeps its last state.
        if (second != currentView) {
            if (currentView != null) {
                if (dx > 0) {
                    applyProgress(1f)
                }
                if (dx < 0) {
                    applyProgress(0f)
                }
            }
            currentView = second
            bindViews(second)
        }

        // Runs on every scroll callback, including right after rebinding, so a new item gets its
        // real progress at once.
        currentView?.let {
            applyProgress(computeProgress(it))
        }


    }

    /**
     * Maps x linearly so that x == minX gives 1 and x == maxX gives 0, e.g. minX 48, maxX 400, x
     * 224 gives 1 - 176/352 = 0.5. Results at or above 0.995 snap to 1, including x left of minX,
     * and results at or below 0.005 snap to 0.
     */
    private fun computeProgress(view: View): Float {
        if (view.x > maxX) {
            maxX = view.x
        }
        var progress = 1 - (view.x - minX) / (maxX - minX)
        progress = when {
            progress >= 0.995f -> 1f
            progress <= 0.005f -> 0f
            else -> progress
        }

        return progress
    }

    /**
     * At 0 every value uses the small dimensions, and at 1 the full ones. Text alpha splits at
     * 0.5: progress 0.25 gives the small set 0.5 and the big set 0, and progress 0.75 gives the
     * big set 0.5. At exactly 0.5 both sets are invisible.
     */
    private fun applyProgress(progress: Float) {
        val lp = iconImage?.layoutParams as? ConstraintLayout.LayoutParams
        lp?.setMargins(
            (imageLeftMarginSmall + (imageLeftMargin - imageLeftMarginSmall) * progress).toInt(),
            (imageTopMarginSmall - (imageTopMarginSmall - imageTopMargin) * progress).toInt(),
            (imageRightMarginSmall + (imageRightMargin - imageRightMarginSmall) * progress).toInt(),
            0
        )
        lp?.width = (imageWidthSmall + (imageWidth - imageWidthSmall) * progress).toInt()
        lp?.height = (imageHeightSmall + (imageHeight - imageHeightSmall) * progress).toInt()
        // Reassigning layoutParams is what makes the view request a new layout with the edited
        // margins and size.
        iconImage?.layoutParams = lp

        if (progress <= 0.5f) {
            val leftBleProgress = progress * 2
            titleBgImage?.alpha = 1 - leftBleProgress
            titleText?.alpha = 1 - leftBleProgress
            classifyNameText?.alpha = 1 - leftBleProgress
            rightView?.alpha = 1 - leftBleProgress
            subTitleText?.alpha = 1 - leftBleProgress

            titleBigText?.alpha = 0f
            subTitleBigText?.alpha = 0f
            rightBigView?.alpha = 0f
            classifyNameBigText?.alpha = 0f
            titleBgBigImage?.alpha = 0f

        } else {
            val rightBleProgress = 2 * (progress - 0.5f)
            titleBigText?.alpha = rightBleProgress
            subTitleBigText?.alpha = rightBleProgress
            rightBigView?.alpha = rightBleProgress
            classifyNameBigText?.alpha = rightBleProgress
            titleBgBigImage?.alpha = rightBleProgress

            titleBgImage?.alpha = 0f
            titleText?.alpha = 0f
            classifyNameText?.alpha = 0f
            rightView?.alpha = 0f
            subTitleText?.alpha = 0f
        }

        // The extra icons fade in only over 0.8..0.9, e.g. 0.85 gives alpha 0.5; from 0.9 up they
        // are opaque.
        if (progress in 0.8f..0.9f) {
            secondIcon?.alpha = (progress - 0.8f) * 10
            thirdIcon?.alpha = (progress - 0.8f) * 10
        } else if (progress < 0.8f) {
            secondIcon?.alpha = 0f
            thirdIcon?.alpha = 0f
        } else {
            secondIcon?.alpha = 1f
            thirdIcon?.alpha = 1f
        }
    }

    /**
     * Ids missing from the item leave a field null, and every use is a safe call, so those parts
     * are simply not animated.
     */
    private fun bindViews(itemView: View) {
        iconImage = itemView.findViewById(ResourceIds.iv_icon)

        titleText = itemView.findViewById(ResourceIds.tv_title)
        titleBgImage = itemView.findViewById(ResourceIds.iv_title_bg)
        subTitleText = itemView.findViewById(ResourceIds.tv_sub_title)
        rightView = itemView.findViewById(ResourceIds.view_right)

        classifyNameText = itemView.findViewById(ResourceIds.tv_classify_name)
        classifyNameBigText = itemView.findViewById(ResourceIds.tv_classify_name_big)
        subTitleBigText = itemView.findViewById(ResourceIds.tv_sub_title_big)
        rightBigView = itemView.findViewById(ResourceIds.view_right_big)
        titleBgBigImage = itemView.findViewById(ResourceIds.iv_title_bg_big)
        titleBigText = itemView.findViewById(ResourceIds.tv_title_big)

        secondIcon = itemView.findViewById(ResourceIds.iv_icon_second)
        thirdIcon = itemView.findViewById(ResourceIds.iv_icon_third)
    }
}

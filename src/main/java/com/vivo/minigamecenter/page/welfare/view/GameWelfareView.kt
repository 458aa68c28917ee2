/*
 * Renders a welfare card that shows one selected game from a WelfareGameBean, with a themed
 * gradient header and a stroked background, and supplies the current selection to exposure
 * reporting. The init block inflates the card, and onFinishInflate then looks up its children and
 * wires WelfareDetailView's selection callback into bindItem. bindData stores the bean and sets
 * the header title. Each selection stores the chosen index, updates the text and image, and
 * recolors the backgrounds from the item's theme color. The exposure provider reads gameBean and
 * selectedIndex when it is queried, so it reflects the latest bind and selection.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.widgets.CardHeaderView
import com.vivo.minigamecenter.core.utils.DensityUtils
import com.vivo.minigamecenter.page.welfare.bean.WelfareGameBean
import com.vivo.minigamecenter.page.welfare.expose.CheckBottomExposureConstraintLayout
import kb.DimenUtils
import kb.ScreenAdapter
import ne.ReportData
import nb.ViewShapeUtils
import ob.ExposureData
import ob.ExposureDataProvider
import ob.ExposureItem
import rb.ImageLoaderUtils
import ui.ViewUtils
import se.TextStyleUtils

class GameWelfareView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CheckBottomExposureConstraintLayout(context, attrs, defStyleAttr) {
    private var detailView: WelfareDetailView? = null
    private var topBgView: View? = null
    private var bgView: View? = null
    private var gameNameView: TextView? = null
    private var headerView: CardHeaderView? = null
    private var labelView: TextView? = null
    private var pictureView: ImageView? = null
    private var gameBean: WelfareGameBean? = null
    /**
     * This is the index into welfareGameList of the item last chosen in the detail view; it stays
     * 0 until a selection arrives.
     */
    private var selectedIndex: Int = 0

    private fun bindItem(
        gameName: String,
        label: String,
        pictureId: String,
        themeColor: String,
        index: Int
    ) {
        // The index is stored first, so the exposure provider reports this item even if the color
        // parse below fails.
        selectedIndex = index
        gameNameView?.text = gameName
        labelView?.text = label
        ImageLoaderUtils.load(context, pictureView, pictureId)
        try {
            // Color.parseColor throws IllegalArgumentException for a malformed string. The name,
            // label and image set above still stay updated in that case.
            topBgView?.background = createGradientBackground(Color.parseColor(themeColor))
            bgView?.let {
                ViewShapeUtils.setStroke(
                    it,
                    Color.parseColor(themeColor),
                    DimenUtils.dimen(R.dimen.mini_size_18)
                )
            }
        } catch (e: Exception) {
            // an invalid color string leaves the backgrounds unchanged
        }
    }

    fun initDataProvider() {
    setDataProvider(object : ExposureDataProvider {
            override fun getExposureData(): ExposureData? {
                gameBean ?: return null
                // A missing count is treated as 0, so every selection then reports button id 1.
                val recentPlayCount = gameBean?.recentPlayGameCount ?: 0
                // Indices below the recent-play count report 2 and the rest report 1. For example,
                // with recentPlayGameCount 3, index 2 gives 2 and index 3 gives 1.
                val buttonId = if (recentPlayCount > selectedIndex) "2" else "1"
                // getOrNull gives a null package name instead of throwing when the index is out of
                // range.
                return ReportData(gameBean?.welfareGameList?.getOrNull(selectedIndex)?.pkgName, buttonId)
            }

            // Only card-level data is supplied: there is no parent view and no per-item exposure
            // list.
            override fun getParentView(): ViewGroup? {
                return null
            }

            override fun getExposureItems(columnCount: Int): List<ExposureItem> {
                return emptyList()
            }

            override fun getPkgNameAt(position: Int): String? {
               return gameBean?.welfareGameList?.getOrNull(selectedIndex)?.pkgName
            }
        })
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.mini_welfare_item_game_welfare, this)
    }

    fun bindData(data: WelfareGameBean?) {
        gameBean = data
        val ctx = context
        // Only an exact 0 picks the play title. A null bean makes this comparison null, which is
        // not 0, so it gets the recent-play title.
        val headerText = if (data?.recentPlayGameCount == 0) {
            ctx.getString(R.string.mini_game_welfare_game_play_title)
        } else {
            ctx.getString(R.string.mini_game_welfare_game_recent_play_title)
        }

        headerView?.setData(CardHeaderView.ViewData(headerText))
        detailView?.bindGameData(data)
    }

    /**
     * Builds two stacked layers in the theme color, with only the top corners rounded. The lower
     * layer is a vertical gradient from 20% to full alpha. Over it lies a horizontal gradient that
     * is opaque across the left half and fades to 20% at the right edge, because its three colors
     * sit at 0%, 50% and 100%.
     */
    fun createGradientBackground(color: Int): Drawable {
        // 垂直渐变：上 20%，下 100%
        val topColor   = ColorUtils.withAlpha(color, (255 * 0.20).toInt())   // 20% ≈ 51 (0x33)
        val bottomColor= ColorUtils.withAlpha(color, (255 * 1.0).toInt())    // 100% = 255 (0xFF)
        val verticalGradient = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(topColor, bottomColor)
        )
        val r = ViewShapeUtils.toPx(DimenUtils.dimen(R.dimen.mini_size_16) , context)
        // cornerRadii takes x,y pairs for top-left, top-right, bottom-right and bottom-left, and
        // only the first four entries are set.
        val radii = FloatArray(8).apply {
            this[0] = r; this[1] = r  // top-left
            this[2] = r; this[3] = r  // top-right
            // bottom corners remain 0
        }
        verticalGradient.cornerRadii = radii
        // 上层：水平渐变 - 100% → 100% → 20%
        val h100 = ColorUtils.withAlpha(color, (255 * 1.0).toInt()) // 与底色一致
        val h100b= ColorUtils.withAlpha(color, (255 * 1.0).toInt())
        val h20  = ColorUtils.withAlpha(color, (255 * 0.20).toInt()) // 20% ≈ 51 (0x33)
        val horizontalGradient = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(h100, h100b, h20) // [0%,50%,100%] 用 1,2,3三色
        ).apply {
            cornerRadii = radii
        }

        // Layers draw in array order, so the horizontal gradient is painted over the vertical one.
        return LayerDrawable(arrayOf(verticalGradient, horizontalGradient))
    }

    fun initView() {
        detailView = findViewById(R.id.view_welfare_detail)
        topBgView = findViewById<View?>(R.id.view_bg_top)?.apply {
            ViewUtils.setVisibility(this, View.VISIBLE)
            // At density level 3 the top background gets a fixed width. The changed params are
            // assigned back so the new width takes effect.
            if (DensityUtils.isLevel(DensityUtils.DensityLevel.LEVEL_3)) {
                layoutParams = (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    width = DimenUtils.dimen(R.dimen.mini_size_200)
                }
            }
        }
        bgView = findViewById<View?>(R.id.view_bg)?.apply {
            ViewUtils.setVisibility(this, View.VISIBLE)
        }
        gameNameView = findViewById<TextView?>(R.id.tv_game_name)?.apply {
            // The name is capped at mini_size_200 only in the other2 case of a pad layout or on a
            // non-fold phone. Every other case leaves its width unlimited.
            maxWidth = if (ScreenAdapter.isPadLayout()) {
                ScreenAdapter.select(context,
                    pa = { Int.MAX_VALUE },
                    paLand = { Int.MAX_VALUE },
                    dPaLand = { Int.MAX_VALUE },
                    other1 = { Int.MAX_VALUE },
                    other2 = { DimenUtils.dimen(R.dimen.mini_size_200) })
            } else {
                if(ScreenAdapter.isFold(context))
                {
                    Int.MAX_VALUE
                }else {
                    DimenUtils.dimen(R.dimen.mini_size_200)
                }
            }
            TextStyleUtils.apply(this, 15f, 6)
        }
        labelView = findViewById(R.id.tv_label)
        pictureView = findViewById(R.id.iv_picture)
        gameNameView?.let { ViewUtils.setVisibility(it, View.VISIBLE) }
        headerView = findViewById<CardHeaderView?>(R.id.cardHeaderView)?.apply {
            reset()
            setPadding(0, 0, 0, 0)
        }
        // Each selection in the detail view goes through bindItem, the only place where
        // selectedIndex changes.
        detailView?.setOnItemSelected { gameName, label, pictureId, themeColor, index ->
            bindItem(gameName, label, pictureId, themeColor, index)
        }
        // The provider is registered last, after the child views and the selection callback are in
        // place.
        initDataProvider()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }
}

/*
 * Shows one card of the welfare page: a header, a detail view with selectable games, and the
 * selected game's name, tag, icon and a coloured background. `bindGameBean` stores the bean, picks
 * the header title and hands the bean to `welfareDetailView`. Each selection that view reports
 * reaches `bindItem` through `onItemSelected`, which repaints the top area and records
 * `selectedPosition`. The exposure data provider set in `setupDataProvider` reads `gameBean` and
 * `selectedPosition` when it is queried, so exposure data follows the current selection.
 */
package com.vivo.minigamecenter.page.welfare.view.game.welfare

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
import com.vivo.minigamecenter.core.util.adaptRadius
import com.vivo.minigamecenter.core.util.setRoundRadius
import com.vivo.minigamecenter.core.utils.DensityUtils
import com.vivo.minigamecenter.page.welfare.bean.WelfareGameBean
import com.vivo.minigamecenter.page.welfare.expose.CheckBottomExposureConstraintLayout

import app.image.ImageLoader
import app.util5.DeviceUtils
import app.util5.DisplayHelper
import ui.text.applyTextSize
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import expose.GameWelfareExposeKey
import app.viewutil.setVisible

@Suppress("unused")
class GameWelfareView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CheckBottomExposureConstraintLayout(context, attrs, defStyleAttr) {

    private var gameNameView: TextView? = null
    private var labelView: TextView? = null
    private var pictureView: ImageView? = null
    private var bgTopView: View? = null
    private var bgView: View? = null
    var welfareDetailView: WelfareDetailView? = null
        private set
    private var gameBean: WelfareGameBean? = null
    /**
     * Index of the game last reported by `welfareDetailView`; the exposure provider reads it to
     * pick the package name and position info.
     */
    private var selectedPosition = 0
    private var cardHeaderView: CardHeaderView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.mini_welfare_item_game_welfare, this)
    }

    /**
     * `onFinishInflate` is only delivered when this view is itself inflated from XML, so a view
     * built in code gets its child lookups only by calling `initViews` directly.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    fun initViews() {
        welfareDetailView = findViewById<WelfareDetailView>(R.id.view_welfare_detail)
        bgTopView = findViewById<View>(R.id.view_bg_top)?.apply {
            setVisible(0)
            // On densities above `LEVEL_3`, the top background is fixed to the `mini_size_200`
            // width instead of its layout width.
            if (DensityUtils.isAboveLevel(DensityUtils.DensityLevel.LEVEL_3)) {
                layoutParams = (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    width = DisplayHelper.getPixelSizeById(R.dimen.mini_size_200)
                }
            }
        }
        bgView = findViewById<View>(R.id.view_bg)?.apply {
            setVisible(0)
        }
        gameNameView = findViewById<TextView>(R.id.tv_game_name)?.apply {
            // On phones, the name is capped at `mini_size_200`, except on a foldable in
            // fullscreen, where it is unlimited.
            setMaxWidth(
                if (DeviceUtils.isTablet) {
                    // `selectByScreenStyle` receives one width provider per screen style; the
                    // fold, tablet, landscape and large providers all return `Int.MAX_VALUE`, so
                    // only the default style caps the width.
                    DeviceUtils.selectByScreenStyle(
                        this.context,
                        ::unlimitedWidthFold, ::unlimitedWidthTablet,
                        ::unlimitedWidthLandscape, ::unlimitedWidthLarge, ::getDefaultMaxWidth
                    )
                } else {
                    if (DeviceUtils.isFoldableFullscreenByContext(this.context)) {
                        Int.MAX_VALUE
                    } else {
                        DisplayHelper.getPixelSizeById(R.dimen.mini_size_200)
                    }
                }
            )
            applyTextSize(this, 15f, 6)
        }
        labelView = findViewById<TextView>(R.id.tv_label)
        pictureView = findViewById<ImageView>(R.id.iv_picture)
        gameNameView?.setVisible(0)
        cardHeaderView = findViewById<CardHeaderView>(R.id.cardHeaderView)?.apply {
            hideMoreView()
            setPadding(0, 0, 0, 0)
        }
        // Connects selection in the detail view to this header, so picking a game updates name,
        // tag, icon, colours and `selectedPosition` together.
        welfareDetailView?.onItemSelected = ::bindItem
        setupDataProvider()
    }

    private fun unlimitedWidthFold() = Int.MAX_VALUE

    private fun unlimitedWidthTablet() = Int.MAX_VALUE

    private fun unlimitedWidthLandscape() = Int.MAX_VALUE

    private fun unlimitedWidthLarge() = Int.MAX_VALUE

    private fun getDefaultMaxWidth() = DisplayHelper.getPixelSizeById(R.dimen.mini_size_200)

    private fun bindItem(
        gameName: String,
        gameTag: String,
        gameIcon: String?,
        gameColor: String,
        position: Int
    ) {
        // Stored first so that exposure queries made after this call report the newly selected
        // game.
        selectedPosition = position
        gameNameView?.text = gameName
        labelView?.text = gameTag
        ImageLoader.loadImageSimple(
            context,
            pictureView,
            gameIcon
        )
        // `Color.parseColor` throws on a malformed colour string; because it fails in the first
        // statement, neither background is changed and the previous colours stay visible.
        try {
            bgTopView?.background = createGradientBackground(Color.parseColor(gameColor))
            bgView?.setRoundRadius(
                Color.parseColor(gameColor),
                DisplayHelper.getPixelSizeById(R.dimen.mini_size_18)
            )
        } catch (_: Exception) {
        }
    }

    fun setupDataProvider() {
        // Only `getTitle` and `getExtras` carry data here; both read the bean and selection lazily
        // at query time.
        setDataProvider(object : ListContainer {
            override fun getRowItems(itemType: Int): List<JsonSource> {
                return emptyList()
            }

            override fun getContainer(): ViewGroup? {
                return null
            }

            override fun getTitle(position: Int): String? {
                // `getOrNull` yields null when the list is null or `selectedPosition` is past its
                // end.
                return gameBean?.welfareGameList?.getOrNull(selectedPosition)?.pkgName
            }

            override fun setItems(items: List<JsonSource>) {
                super<ListContainer>.setItems(items)
            }

            override fun getExtras(): ExtraInfo? {
                val bean = gameBean ?: return null
                // The first `recentPlayGameCount` entries get "2" and later ones "1"; for example,
                // with a count of 3, position 2 gives "2" and position 3 gives "1"; a null count
                // behaves as 0.
                val posInfo =
                    if ((bean.recentPlayGameCount ?: 0) > selectedPosition) "2" else "1"
                return GameWelfareExposeKey(
                    bean.welfareGameList?.getOrNull(selectedPosition)?.pkgName,
                    posInfo
                )
            }

        })
    }

    fun bindGameBean(gameWelfareRecord: WelfareGameBean?) {
        gameBean = gameWelfareRecord
        // Only an explicit count of 0 selects the play title; a null bean or a null count falls
        // through to the recent-play title.
        val title = if (gameWelfareRecord?.recentPlayGameCount == 0) {
            context.getString(R.string.mini_game_welfare_game_play_title)
        } else {
            context.getString(R.string.mini_game_welfare_game_recent_play_title)
        }
        cardHeaderView?.bindData(CardHeaderView.ViewData(title))
        welfareDetailView?.bindData(gameWelfareRecord)
    }

    /**
     * Builds the top background as two stacked gradients in the given colour, rounded only at the
     * top corners.
     */
    fun createGradientBackground(color: Int): Drawable {
        val radius = adaptRadius(DisplayHelper.getPixelSizeById(R.dimen.mini_size_16).toFloat(), context)
        // Each corner takes an x and y radius pair, so only the two top corners are rounded.
        val radii = floatArrayOf(
            radius, radius,  // 左上
            radius, radius,  // 右上
            0f, 0f,        // 右下
            0f, 0f                    // 左下
        )
        // 创建上半部分的渐变（从半透明到不透明）
        val topGradient = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(
                ColorUtils.withAlpha(color, 51),  // 20% 不透明度
                ColorUtils.withAlpha(color, 255)    // 完全不透明
            )
        ).apply {
            cornerRadii = radii
        }
        // 创建左右方向的渐变
        val horizontalGradient = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(
                ColorUtils.withAlpha(color, 255),  // 左侧完全不透明
                ColorUtils.withAlpha(color, 255),
                ColorUtils.withAlpha(color, 51)    // 右侧半透明
            )
        ).apply {
            cornerRadii = radii
        }
        // 组合两个渐变
        return LayerDrawable(arrayOf(topGradient, horizontalGradient))
    }
}

/*
 * Shows a row of up to three game items, a count badge and a play button, all filled from a list
 * of GameItemInfo. bindData spreads the first three entries over the item views at positions 0 to
 * 2 and hides the second and third slots when unused. It then updates the badge and the play
 * button from the whole list. itemCallback is handed to each item during bindData, so it must be
 * set before binding for items to report mask playback. When the SDK config is enabled, initView
 * overrides the sizes, margins, padding and background taken from resources.
 */
package com.vivo.apf.sdk.floatball

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util4.setNightMode
import com.torviria.core.utils.VRoundedCornerDrawable
import com.vivo.apf.sdk.ApfColorRes
import com.vivo.apf.sdk.ApfDimenRes
import com.vivo.apf.sdk.ApfIdRes
import com.vivo.apf.sdk.ApfLayoutRes
import com.vivo.apf.sdk.ApfSdkContext
import com.vivo.game.util.ColorUtils
import com.vivo.game.util.DensityUtils2

class ApfFloatGameGroupView : ConstraintLayout {
    private var gameItem1: ApfFloatGameItemView? = null
    private var gameItem2: ApfFloatGameItemView? = null
    private var gameItem3: ApfFloatGameItemView? = null
    private var gameCountView: TextView? = null
    private var playBtn: ApfFloatBallPlayBtn? = null

    var itemCallback: ApfFloatGameItemView.ItemCallback? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView()
    }

    private fun initView() {
        inflate(context, ApfLayoutRes.apf_sdk_float_game_group, this)
        val bg = findViewById<ViewGroup>(ApfIdRes.container)?.apply {
            val cornerRadius =
                context.resources.getDimension(ApfDimenRes.apf_sdk_widgets_base_size_17)

            // This resource-based background is replaced further down when the SDK config is
            // enabled.
            background = VRoundedCornerDrawable(
                cornerRadius,
                ColorUtils.getColorFromResource(ApfColorRes.mini_apf_float_game_group_bg_color),
                ColorUtils.parseColor("#0F000000"),
                context.resources.getDimension(ApfDimenRes.mini_apf_float_bg_stroke_width).toInt()
            )
        }
        gameItem1 = findViewById(ApfIdRes.game_item1)
        gameItem2 = findViewById(ApfIdRes.game_item2)
        gameItem3 = findViewById(ApfIdRes.game_item3)
        gameCountView = findViewById(ApfIdRes.game_count)
        playBtn = findViewById(ApfIdRes.play)

        val sdkContext = ApfSdkContext
        if (sdkContext.sdkConfig.enabled) {
            // All three items get the same 52 dp square size, overriding the sizes from the
            // layout.
            val size = DensityUtils2.dp2px(52f)
            gameItem1?.layoutParams?.width = size
            gameItem1?.layoutParams?.height = size
            gameItem2?.layoutParams?.width = size
            gameItem2?.layoutParams?.height = size
            gameItem3?.layoutParams?.width = size
            gameItem3?.layoutParams?.height = size

            (gameItem2?.layoutParams as LayoutParams).leftMargin = DensityUtils2.dp2px(10f)
            (gameItem3?.layoutParams as LayoutParams).leftMargin = DensityUtils2.dp2px(20f)
            (playBtn?.layoutParams as LayoutParams).topMargin = DensityUtils2.dp2px(55f)
            (playBtn?.layoutParams as LayoutParams).marginStart = DensityUtils2.dp2px(11.6f)

            val padding = DensityUtils2.dp2px(8f)
            // bg is null when the container is absent; in that case padding and background are
            // left untouched.
            bg?.run {
                setPadding(padding, padding, padding, padding)
                background = VRoundedCornerDrawable(
                    DensityUtils2.dp2px(22f).toFloat(),
                    ColorUtils.getColorFromResource(ApfColorRes.mini_apf_float_game_group_bg_color),
                    ColorUtils.parseColor("#0F000000"),
                    DensityUtils2.dp2px(2f)
                )
            }
        }

        setNightMode(0)
    }

    private fun setGameCount(total: Int) {
        // The badge appears only beyond three games: with 5 games it shows "5", while 3 or fewer
        // hide it, since bindData already shows up to three as items.
        if (total > 3) {
            gameCountView?.visibility = View.VISIBLE
            gameCountView?.text = total.toString()
        } else {
            gameCountView?.visibility = View.GONE
        }
    }

    private fun setPlayView(data: List<GameItemInfo>) {
        val hasInstall = data.any { it.isInstalled() }
        if (hasInstall) {
            // Animating only on the change from GONE means that repeated binds while the button is
            // already shown do not replay the pop-in.
            if (playBtn?.visibility == View.GONE) {
                playBtn?.visibility = View.VISIBLE
                playBtn?.playAnimation()
            }
        } else {
            playBtn?.visibility = View.GONE
        }
    }

    fun setPlayTitle(title: String) {
        playBtn?.setTitle(title)
    }

    fun bindData(data: List<GameItemInfo>) {
        // The first item's visibility is never changed here, and an empty list leaves its previous
        // binding in place.
        data.getOrNull(0)?.let {
            gameItem1?.bind(0, it, itemCallback)
        }
        data.getOrNull(1)?.let {
            gameItem2?.visibility = View.VISIBLE
            gameItem2?.bind(1, it, itemCallback)
        } ?: run {
            gameItem2?.visibility = View.GONE
        }
        data.getOrNull(2)?.let {
            gameItem3?.visibility = View.VISIBLE
            gameItem3?.bind(2, it, itemCallback)
        } ?: run {
            gameItem3?.visibility = View.GONE
        }

        // The badge and the button use the full list, not only the three bound entries.
        setGameCount(data.size)
        setPlayView(data)
    }
}

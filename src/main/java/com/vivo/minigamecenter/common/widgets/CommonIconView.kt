/*
 * An abstract base for game icon views that show an icon plus an optional tip label over a
 * background. Subclasses choose the layout, the tip background and how the icon is loaded.
 * bindGame or setIconAndTip then shows the tip only when a charm value is present.
 */
package com.vivo.minigamecenter.common.widgets

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.font.util.FontLoader
import app.gamestart.PrivoLixIds
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.setGradientText
import ui.ViewUtils

abstract class CommonIconView : ConstraintLayout {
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

    var mIvIcon: ImageView? = null

    private var mTvTip: TextView? = null
    private var mIvTip: ImageView? = null


    /**
     * Runs inside the constructors, so getLayoutId and onViewInit are called before subclass
     * property initializers have run.
     */
    private fun initView() {
        View.inflate(context, getLayoutId(), this)
        mIvIcon = findViewById(PrivoLixIds.iv_game_picture)
        mIvIcon?.let { ViewUtils.setVisibility(it, View.VISIBLE) }
        mIvTip = findViewById(PrivoLixIds.iv_game_tip)
        mTvTip = findViewById(PrivoLixIds.tv_game_tip)
        mTvTip?.typeface = Typeface.create(FontLoader.getTypefaceByWeight(700), Typeface.ITALIC)
        onViewInit()
    }

    abstract fun getLayoutId(): Int

    abstract fun bindIcon(iconUrl: String?)

    abstract fun getTipBackground(): Int

    open fun onViewInit() {
    }

    fun bindGame(bean: GameBean?) {
        // A null bean still calls bindIcon with null and hides the tip.
        setIconAndTip(bean?.icon, bean?.charmFactor)
    }

    fun setIconAndTip(iconUrl: String?, charmFactor: String?) {
        bindIcon(iconUrl)
        // Null or empty hides both tip views; otherwise both are shown, and the gradient is
        // applied only after the new text is set.
        if (charmFactor.isNullOrEmpty()) {
            mTvTip?.visibility = GONE
            mIvTip?.visibility = GONE
        } else {
            mTvTip?.visibility = VISIBLE
            mIvTip?.visibility = VISIBLE
            mTvTip?.text = charmFactor
            mIvTip?.setBackgroundResource(getTipBackground())
            mTvTip?.setGradientText()
        }
    }
}

/*
 * Base class for the recently-loved game cards. It inflates the subclass's layout, lets the
 * subclass look up its child views, and styles a shared shadow container. initView runs from every
 * constructor, so getLayoutRes and initViews are called while the base constructor runs, before
 * any subclass constructor code. Subclasses also share helpers here for the play text, the
 * recommend label and the click report.
 */
package com.vivo.minigamecenter.top.view.recentlyloveplay

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.widgets.shadow.ShadowLayout
import base.ui.kit.core.utils.TextViewUtils
import base.sdk.minigame.core.utils.DensityUtils2
import base.sdk.minigame.core.utils.ThemeHelper
import base.sdk.minigame.core.utils.stats.exposure.ExposureHelper
import base.sdk.minigame.core.utils.stats.report.DataReporter
import com.vivo.minigamecenter.top.R
import java.util.HashMap

abstract class MelviRixPlayItemView : FrameLayout {

    private var shadowLayout: ShadowLayout? = null

    constructor(context: Context) : super(context){
        initView()
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        initView()
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }


    abstract fun bind(gameBean: GameBean?, index:Int, position: Int)
    abstract fun initViews()
    @LayoutRes
    abstract fun getLayoutRes(): Int

    /**
     * Hook for subclasses to release what bind set up; the apk card cancels its status collection
     * here.
     */
    open fun onRecycle() {}

    /**
     * totalTime picks the text: 0 shows the play count, below 60 shows minutes (45 gives "45分钟"),
     * and 60 or more shows hours to one decimal (90 gives 90 / 60 = 1.5, so "1.5小时"). The %.1f
     * format follows the default locale, so the decimal mark can differ.
     */
    fun formatPlayInfo(gameBean: GameBean) = when {
        gameBean.totalTime == 0 -> {
            val format = resources.getString(R.string.mini_common_play_num)
            String.format(format, gameBean.playCountDesc)
        }
        gameBean.totalTime < 60 -> {
            val format = resources.getString(R.string.mini_top_play_total_time)
            String.format(format,"${gameBean.totalTime}分钟")
        }
        else -> {
            val hours = String.format("%.1f", gameBean.totalTime.toDouble()  / 60f)
            val format = resources.getString(R.string.mini_top_play_total_time)
            String.format(format, "${hours}小时")
        }
    }


    fun initView() {
        // Inflation must come before initViews, because its lookups search the children just
        // added; the theme is applied once those views exist.
        inflate(context, getLayoutRes(), this)
        initViews()
        ThemeHelper.applyTheme(this)


        shadowLayout = findViewById(R.id.shadow_layout)
        // 16dp is converted to pixels, then passed through scaleRadius to give the corner radius.
        shadowLayout?.setCornerRadius(DensityUtils2.scaleRadius(context, ExposureHelper.dpToPx(16f, context)))
        shadowLayout?.let {
            TextViewUtils.applyTo(it, 0)
        }
        // The shadow is off whenever TextViewUtils.isEnabled reports true for this context.
        shadowLayout?.setShadowEnabled(!TextViewUtils.isEnabled(context))
    }

    fun reportExposure(position: Int, pkgName: String?, returnType: Int?, recLabel: Int?, gameps: String?, gameType: Int?, isLoadedUnopenedGame: Int ) {
        // gameps and package go into the map unchanged, even when null, but the string templates
        // turn a null returnType, recLabel or gameType into the text "null".
        val content = HashMap<String, String?>().apply {
            put("gameps", gameps)

            put("position", position.toString())
            put("package", pkgName)
            put("game_type", "$gameType")
            put("return_type", "$returnType")
            put("rec_label", "$recLabel")
            put("is_loaded_unopened_game", isLoadedUnopenedGame.toString())
        }
        DataReporter.report("001|012|01|113",
            2,
            content
        )
    }

    /**
     * 更新推荐精选角标
     */
    fun updateRecommendLabel(recommendLabel: View?, gameBean: GameBean) {
        // Only recommendFlag 1 shows the label; null or any other value hides it.
        if (1 == gameBean.recommendFlag) {
            recommendLabel?.visibility = View.VISIBLE
        } else {
            recommendLabel?.visibility = View.GONE
        }
    }
}

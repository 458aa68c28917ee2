/*
 * Binds one rpk game card and launches the game on click. bind loads the icon with default and
 * mask drawables, sets the name, label and play info, and wires a click listener that calls
 * launchRpk with the index and position of that bind. launchRpk builds RpkParams from the bean
 * with a fixed source tag, starts the game through RpkLauncher, and notifies GameLauncher. It then
 * sends the same click report as the apk card, with game_type 1.
 */
package com.vivo.minigamecenter.top.view.recentlyloveplay

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.vivo.minigamecenter.core.bean.GameBean
import base.sdk.minigame.game.launch.GameLauncher
import base.sdk.minigame.game.params.RpkParams
import base.sdk.minigame.core.utils.image.ImageLoader
import com.vivo.minigamecenter.top.R
import base.sdk.minigame.top.launch.RpkLauncher

class MelviRixPlayRpkView : MelviRixPlayItemView {
    private var iconView: ImageView? = null
    private var nameView: TextView? = null
    private var editorLabel: View? = null
    private var descView: TextView? = null
    private var redDot: View? = null


    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun getLayoutRes() = R.layout.mini_top_sub_item_recently_love_rpk

    override fun bind(gameBean: GameBean?, index:Int, position: Int) {
        // A null bean leaves the view showing the previous bind's content and click listener.
        if (gameBean == null) return
        setOnClickListener {
            launchRpk(gameBean, index, position)
        }
        // Passes the default icon and the mask drawable along with the icon URL.
        ImageLoader.loadIcon(iconView, gameBean.icon, R.drawable.mini_common_default_recent_love_game_icon, R.drawable.mini_common_mask_game_icon)
        nameView?.text = gameBean.gameName
        updateRecommendLabel(editorLabel, gameBean)
        descView?.text = formatPlayInfo(gameBean)
    }

    override fun initViews() {
        iconView = findViewById(R.id.iv_icon)
        nameView = findViewById(R.id.tv_game_name)
        editorLabel = findViewById(R.id.iv_game_editor_label)
        descView = findViewById(R.id.tv_game_desc)
        redDot = findViewById(R.id.red_dot)
    }

    /**
     * 启动RPK游戏
     */
    fun launchRpk(gameBean: GameBean, index:Int, position: Int) {

        // position comes before index here, the reverse of this method's own parameter order.
        val rpkParams = RpkParams(
            gameBean.pkgName,
            "m_recent_love",
            position,
            index,
            gameBean.gameVersionCode,
            gameBean.screenOrient,
            gameBean.downloadUrl,
            gameBean.rpkCompressInfo,
            gameBean.rpkUrlType
        )
        // Sets the source tag again, with the same value given to the constructor.
        rpkParams.setSource("m_recent_love")
        // Launches with the root view's context rather than this view's own context.
        RpkLauncher.launch(rootView.context, rpkParams)
        GameLauncher.onLaunched(gameBean)
        // Same label mapping as the apk card; is_loaded_unopened_game is still taken from
        // apkActiveStatus.
        val recommendLabel = if (gameBean.label == 1 || gameBean.label == 2) {
            1
        } else {
            0
        }
        reportExposure(position,
            gameBean.pkgName,
            gameBean.recommendFlag,
            recommendLabel,
            gameBean.gameps,
            1,
            if (gameBean.apkActiveStatus == 1) 1 else 0)
    }


}

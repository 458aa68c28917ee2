/*
 * Binds one apk game card and keeps its red dot in step with the game's activation status. bind
 * fills in the icon, name, label and description, and it picks a pending-activation text when
 * apkActiveStatus is 1. It then replaces any earlier coroutine scope and collects
 * ActivateStatusManager's status flow for this game's package. Each matching status is written
 * back into the GameBean and applied on the main thread, which also adds the package to, or
 * removes it from, the float ball's pending set. onRecycle cancels the scope, so a reused view
 * stops reacting to the old game.
 */
package com.vivo.minigamecenter.top.view.recentlyloveplay

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.vivo.apf.sdk.floatball.ApfFloatBallManager
import com.vivo.apf.sdk.pm.ActivateStatusManager
import com.vivo.apf.sdk.pm.GameViewClickManager
import com.vivo.apf.sdk.widget.ApfGameIconView
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.top.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MelviRixPlayApkView : MelviRixPlayItemView {

    private var iconView: ApfGameIconView? = null
    private var nameView: TextView? = null
    private var editorLabel: View? = null
    private var descView: TextView? = null
    private var redDot: View? = null
    /**
     * Owns the status collection of the current bind; it is replaced on every bind and cancelled
     * in onRecycle.
     */
    private var bindScope: CoroutineScope? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getLayoutRes() = R.layout.mini_top_sub_item_recently_love_plugin_apk

    override fun bind(gameBean: GameBean?, index:Int, position: Int) {
        if (gameBean == null) return
        // The listener captures this bind's gameBean and position, so the next bind replaces it.
        setOnClickListener {
            onGameClick(gameBean, position)
        }
        iconView?.bindData(ApfGameIconView.ViewData(gameBean))
        nameView?.text = gameBean.gameName
        updateRecommendLabel(editorLabel, gameBean)
        // Status 1 shows the pending text and the red dot; any other value shows play info and
        // hides the dot.
        if (1 == gameBean.apkActiveStatus) { // 待激活
            descView?.text = resources.getString(R.string.mini_top_recent_love_play_plugin_apk_game_desc)
            redDot?.visibility = View.VISIBLE
        } else {
            descView?.text = formatPlayInfo(gameBean)
            redDot?.visibility = View.GONE
        }
        // Cancelling first stops the collector started for the previous game; otherwise that
        // package's updates would keep changing this reused view's red dot.
        bindScope?.cancel()
        bindScope = CoroutineScope(SupervisorJob())
        ActivateStatusManager.statusFlow()
            .filter { it.pkgName == gameBean.pkgName }
            .onEach {
                // Stored on the bean so a later click reports is_loaded_unopened_game from the
                // newest status.
                gameBean.apkActiveStatus = it.status
                withContext(Dispatchers.Main) { // UI更新在主线程上执行
                    if (gameBean.apkActiveStatus == 1) {
                        redDot?.visibility =  View.VISIBLE
                        // Keeps the float ball's pending set matching the status: the package is
                        // added while the status is 1 and removed for any other value.
                        ApfFloatBallManager.pendingActivatePackages().add(it.pkgName)
                    } else {
                        redDot?.visibility = View.GONE
                        ApfFloatBallManager.pendingActivatePackages().remove(it.pkgName)
                    }
                }
            }.launchIn(bindScope!!)
    }

    override fun initViews() {
        iconView = findViewById(R.id.iv_icon)
        nameView = findViewById(R.id.tv_game_name)
        editorLabel = findViewById(R.id.iv_game_editor_label)
        descView = findViewById(R.id.tv_game_desc)
        redDot = findViewById(R.id.red_dot)
    }

    override fun onRecycle() {
        super.onRecycle()
        // Ends status updates for the game bound last before the view is reused.
        bindScope?.cancel()
        iconView?.release()
    }

    fun onGameClick(gameBean: GameBean, position: Int) {
        GameViewClickManager.handleClick(context,gameBean, false)
        // Label 1 or 2 reports rec_label 1, any other label 0; game_type is 3 here and 1 on the
        // rpk card.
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
            3,
            if (gameBean.apkActiveStatus == 1) 1 else 0)
    }

}

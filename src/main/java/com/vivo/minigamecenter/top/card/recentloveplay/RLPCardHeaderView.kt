/*
 * Shows the card header: a title, the user's round avatar and a ViewSwitcher that animates over to
 * an RLPCardTipView. refresh and refreshWithVisibility store the login data, play duration and tip
 * flag, load the avatar, then either fill the tip view at once or post a delayed switch. The
 * switch is delayed when the stored add-desktop tip count is 2 to 4 and the tip is not yet on
 * screen. The delayed runnable reads these fields when it fires, so the latest refresh wins. Child
 * views are looked up in onFinishInflate, and until then the calls that use them do nothing.
 */
package com.vivo.minigamecenter.top.card.recentloveplay

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.constraintlayout.widget.ConstraintLayout
import account2.LoginState
import app.image.ImageLoader
import app.util5.DeviceUtils
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.core.util.ActivityUtils2
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import com.vivo.minigamecenter.top.R.anim as AnimResIds
import com.vivo.minigamecenter.top.DrawableIds
import com.vivo.minigamecenter.top.R.layout as LayoutRes
import com.vivo.minigamecenter.top.ResourceIds
import com.vivo.minigamecenter.top.utils.TopPreferences

/**
 * 最近喜爱玩标题View
 *
 */
internal class RLPCardHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var titleView: MiniGameTextView? = null
    private var avatarView: ImageView? = null
    private var tipSwitcher: ViewSwitcher? = null
    private var addDesktopTipView: TextView? = null
    private var tipView: RLPCardTipView? = null
    private var loginBean: LoginBean? = null
    private var playDuration: Long? = null
    /**
     * Null until refreshWithVisibility runs. refresh passes on whatever value was stored last, and
     * clearTipVisible sets it to false.
     */
    private var tipVisible: Boolean? = null

    /**
     * Kept as one shared instance so removeCallbacks can drop a pending switch before a new one is
     * posted.
     */
    private val switchTipRunnable = Runnable { showNextTip(this) }

    init {
        inflate(context, LayoutRes.mini_top_rlp_card_header, this)
    }

    /**
     * Keeps the stored tip flag, unlike refreshWithVisibility, which replaces it.
     */
    fun refresh(loginBean: LoginBean?, duration: Long?) {
        this.playDuration = duration
        this.loginBean = loginBean
        loadAvatar(loginBean)
        updateTipVisibility(tipVisible)
    }

    fun refreshWithVisibility(loginBean: LoginBean?, duration: Long?, visible: Boolean) {
        this.tipVisible = visible
        this.playDuration = duration
        this.loginBean = loginBean
        loadAvatar(loginBean)
        updateTipVisibility(visible)
    }

    /**
     * The range is inclusive: counts 2, 3 and 4 give true, while 1 or 5 give false.
     */
    private fun shouldShowTip() = TopPreferences.getRlpAddDesktopTipShowCount() in 2..4

    fun clearTipVisible() {
        tipVisible = false
    }

    fun pauseCurrentTip() {
        (tipSwitcher?.currentView as? RLPCardTipView)?.pauseTipIcon()
    }

    /**
     * Resumes the current tip icon first, then refreshes with user info read fresh from LoginState
     * and the last stored duration.
     */
    fun reloadData() {
        (tipSwitcher?.currentView as? RLPCardTipView)?.resumeTipIcon()
        refresh(LoginState.getUserInfo(), playDuration)
    }

    /**
     * If the tip should show and the switcher is on another child, the update waits DELAY_TIME,
     * and showNextTip then both fills the tip and animates to it. Otherwise the tip is filled now
     * and, if needed, child 1 is selected directly.
     */
    private fun updateTipVisibility(isVisible: Boolean?) {
        tipSwitcher?.visibility = View.VISIBLE
        if (shouldShowTip()) {
            // Switch to the tip view later instead of updating it right away
            if (tipSwitcher?.currentView !is RLPCardTipView) {
                // Cancels any earlier pending switch, so several refreshes within 5 s leave only
                // one switch posted.
                removeCallbacks(switchTipRunnable)
                postDelayed(switchTipRunnable, DELAY_TIME)
                return
            }
        }
        tipView?.updateContent(loginBean, playDuration, isVisible)
        if (tipSwitcher?.currentView !is RLPCardTipView) {
            tipSwitcher?.displayedChild = 1
        }
    }

    private fun loadAvatar(loginBean: LoginBean?) {
        val url = loginBean?.biggerAvatar
        // A null bean, a null URL and an empty URL all hide the avatar.
        if (url.isNullOrEmpty()) {
            avatarView?.visibility = View.GONE
        } else {
            avatarView?.visibility = View.VISIBLE
            avatarView?.let {
                ImageLoader.loadImageWithCircle(
                    context = context,
                    imageView = it,
                    url = url,
                    placeholderId = DrawableIds.mini_mine_default_avatar
                )
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        titleView = findViewById(ResourceIds.tv_title)
        avatarView = findViewById(ResourceIds.iv_icon)
        // Tablet fullscreen mode gets title size 16 and a fixed text colour. Other modes keep the
        // layout's values.
        if (DeviceUtils.isTabletFullscreen(ActivityUtils2.getActivity(context)) ) {
            titleView?.setTextSize(16f)
            titleView?.setTextColor(Color.parseColor("#1A1A1A"))
        }
        // These in and out animations play when showNext moves the switcher to the tip.
        tipSwitcher = findViewById<ViewSwitcher?>(ResourceIds.tip_switcher)?.apply {
            setInAnimation(
                context,
                AnimResIds.mini_top_game_anim_top_in
            )
            setOutAnimation(
                context,
                AnimResIds.mini_top_game_anim_bottom_out
            )
        }
        addDesktopTipView = findViewById(ResourceIds.tv_add_desktop_tip)

        tipView = findViewById<RLPCardTipView?>(ResourceIds.tip).apply {
            // Tapping add-desktop in the tip clears the stored flag, so later refreshes show the
            // duration text instead of the button.
            this?.setOnAddDesktopClick { clearTipVisible() }
        }
    }

    companion object {
        /**
         * Delay in milliseconds, so 5 s pass before the switcher moves to the tip.
         */
        private const val DELAY_TIME = 5000L

        /**
         * Reads the header's fields when the runnable fires, not when it was posted.
         */
        private fun showNextTip(headerView: RLPCardHeaderView) {
            headerView.tipView?.updateContent(headerView.loginBean, headerView.playDuration, headerView.tipVisible)
            headerView.tipSwitcher?.showNext()
        }
    }
}

/*
 * Shows the gift-pack card on the mine page and turns a tap into either a login prompt or a launch
 * of the game home plus a user-status report. Every constructor goes through initView, so the
 * child views exist before any public method is called. The subtitle is filled with 0 at first and
 * only shows the account's count once the owner calls updateSubTitle.
 */
package com.vivo.minigamecenter.page.mine.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.report.DataReportUtils
import app.ui2.DoubleClickChecker
import app.util4.setNightMode
import app.util5.AppLaunchHelper
import app.util5.DisplayHelper
import app.util5.PrivacyProvider
import account2.AccountManager2
import account2.LoginState
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.setRoundOutline
import com.vivo.minigamecenter.core.util.ViewExposureUtils

class MineGiftCardView : ConstraintLayout, View.OnClickListener {

    /**
     * Null only if the inflated layout lacks the id; every use goes through a safe call.
     */
    private var titleView: TextView? = null
    private var subTitleView: TextView? = null

    constructor(context: Context): super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.mini_mine_gift_card_view, this)
        setNightMode(0)
        titleView = findViewById(R.id.tv_title)
        subTitleView = findViewById(R.id.tv_sub_title)
        // Seeds the count with 0 before any user info is read; updateSubTitle later replaces it
        // with the real number.
        subTitleView?.let {
            val format = rootView.context.getString(R.string.mini_mine_gift_pack_sub_title)
            it.text = String.format(format, 0)
        }
        setBackgroundResource(R.drawable.mini_bg_mine_gift_pack)
        // Clips the card to 12dp rounded corners, converted to pixels for the current screen
        // density.
        setRoundOutline(DisplayHelper.dipToPx(12f))
        setOnClickListener(this)
    }

    private fun syncAccount() {
        AccountManager2.getInstance()?.setEnabled(false)?.sync(context, true)
    }

    fun updateSubTitle() {
        subTitleView?.let {
            val format = rootView.context.getString(R.string.mini_mine_gift_pack_sub_title)
            // Falls back to 0 when no user info is cached or it has no gift pack number, so a
            // logged-out user sees the format filled with 0.
            it.text = String.format(format, LoginState.getUserInfo()?.giftPackNum ?: 0)
        }
    }

    override fun onClick(v: View?) {
        // Drops rapid repeat taps so the prompt, launch and report fire once per real tap.
        if (DoubleClickChecker.isDoubleClick()) {
            return
        }

        // A logged-out user gets an account sync and a toast, and the method returns here, so
        // nothing is launched or reported.
        if (!LoginState.isLoggedIn()) {
            syncAccount()
            Toast.makeText(context, context.getString(R.string.mini_mine_get_gift_pack_login_tip), Toast.LENGTH_SHORT).show()
            return
        }

        // The lambda only shows an install hint toast; the report below runs either way.
        AppLaunchHelper.openGameHome(context) {
            Toast.makeText(context, "安装Acme游戏中心后才能查看礼包哦～", Toast.LENGTH_SHORT).show()
        }

        // 上报用户状态
        PrivacyProvider.fetchPrivacyProtocol {
            reportUserStatus(it)
        }
    }

    fun setTitleMarginTop(top: Int) {
        titleView?.run {
            ViewExposureUtils.setTopMargin(this, top)
        }
    }

    companion object {
        /**
         * Maps the agreement flag to a status code: true sends "1", false sends "3", as the single
         * user_status parameter of the event.
         */
        private fun reportUserStatus(agreed: Boolean) {
            val params = HashMap<String, String>()
            val status = if (agreed) "1" else "3"
            params["user_status"] = status
            DataReportUtils.reportSingleImmediate("010|015|01|113", params)
        }
    }
}

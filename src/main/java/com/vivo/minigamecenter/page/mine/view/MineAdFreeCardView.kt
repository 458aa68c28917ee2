/*
 * Shows the ad-free card in one of five states, each setting the icon, title, subtitle, click
 * action and a numeric state. bindUserInfo chooses the state from login, the card info, the device
 * check and engine support; getCurrentAdFreeState exposes the numeric state, and every click
 * reports it. Each state method replaces the previous click listener, so only the last bound
 * state's action runs.
 */
package com.vivo.minigamecenter.page.mine.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import account2.AccountManager2
import account2.LoginState
import app.evtenia.CommonHybridDataModel2
import app.util4.setNightMode
import app.util5.DisplayHelper
import com.torviria.widget.dialog.d_2
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.bean.AdFreeCardUserInfo
import com.vivo.minigamecenter.core.util.ViewExposureUtils
import com.vivo.minigamecenter.core.util.setRoundOutline
import com.vivo.minigamecenter.page.mine.AdFreeManager
import com.vivo.minigamecenter.page.mine.AdFreeStatusHelper
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 免广告卡片视图
 */
class MineAdFreeCardView : ConstraintLayout {
    private var iconView: ImageView? = null
    private var titleView: TextView? = null
    private var subTitleView: TextView? = null
    private val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
    private var dialogRef: WeakReference<d_2?>? = null
    /**
     * Codes set below: 1 login prompt, 2 not activated, 3 not latest device, 4 engine too old, 5
     * activated; 0 until the first bind.
     */
    private var adFreeState: Int? = 0

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    /**
     * Inflates into this view before the child lookups so they find the inflated children; the
     * background gets a 12 dp rounded outline.
     */
    private fun initView() {
        inflate(context, R.layout.mini_mine_ad_free_card_view, this)
        setNightMode(0)
        iconView = findViewById(R.id.iv_icon)
        titleView = findViewById(R.id.tv_title)
        subTitleView = findViewById(R.id.tv_sub_title)
        setBackgroundResource(R.drawable.mini_bg_mine_ad_free)
        setRoundOutline(DisplayHelper.dipToPx(12f), true)
    }

    /**
     * 绑定用户信息
     */
    fun bindUserInfo(userInfo: AdFreeCardUserInfo?, latestDevice: Boolean?) {
        // Logged-out users always get the login prompt, even with card info. latestDevice matters
        // only when exactly false, so null goes on to the engine check. Example: logged in, info
        // present, latestDevice null, engine supported gives the activated state, code 5.
        if (!LoginState.isLoggedIn()) {
            showLoginTipState()
        } else if (userInfo == null) {
            showNotActivatedState()
        } else if (latestDevice == false) {
            // 非最新设备
            showNotLatestDeviceState(userInfo)
        } else if (!CommonHybridDataModel2.isAdFreeSupported(context)) {
            // 引擎版本太低
            showEngineErrorState(userInfo)
        } else {
            // 已开通
            showActivatedState(userInfo)
        }
    }

    /**
     * 格式化到期时间
     */
    fun formatExpireDate(effectivePeriod: Long?): String {
        // A null value yields an empty string; otherwise it is read as epoch milliseconds.
        var result = ""
        if (effectivePeriod != null) {
            result = dateFormat.format(Date(effectivePeriod))
        }
        return result
    }

    fun dismissDialog() {
        // Dismisses only a dialog the weak reference still holds, then clears it so later calls do
        // nothing.
        dialogRef?.get()?.dismiss()
        dialogRef?.clear()
    }

    /**
     * 已开通，图标按会员类型展示，副标题展示名人堂描述或到期时间
     */
    fun showActivatedState(userInfo: AdFreeCardUserInfo) {
        this.adFreeState = 5
        // 图标
        updateMemberIcon(userInfo)
        // 标题
        titleView?.setText(R.string.mini_my_ad_free_card_activated_title)
        // 副标题
        val entity = LoginState.getUserInfo()
        val hallOfFameDesc = entity?.hallOfFameUserDesc
        // A non-empty hall-of-fame description overrides the expiry line; a null period or endDay
        // leaves the date in the template empty.
        if (hallOfFameDesc?.isNotEmpty() == true) {
            subTitleView?.text = hallOfFameDesc
        } else {
            val effectivePeriod = userInfo.effectivePeriod
            val expireTime = formatExpireDate(effectivePeriod?.endDay)
            subTitleView?.text =
                resources.getString(R.string.mini_ad_privilege_expire_time, expireTime)
        }
        // The listener reads adFreeState at click time, so setCurrentAdFreeState can change what
        // is reported.
        setOnClickListener {
            AdFreeManager.openAdFreePage(context)
            AdFreeStatusHelper.reportAdFreeStatus(adFreeState, userInfo)
        }
    }

    /**
     * 未开通，图标隐藏，标题展示固定内容，副标题展示去开通文案
     */
    fun showNotActivatedState() {
        this.adFreeState = 2
        updateMemberIcon(null)
        titleView?.setText(R.string.mini_my_ad_free_card_not_activated_title)
        subTitleView?.setText(R.string.mini_my_ad_free_card_not_activated_sub_title)
        setOnClickListener {
            AdFreeManager.openAdFreePage(context)
            AdFreeStatusHelper.reportAdFreeStatus(adFreeState, null)
        }
    }

    /**
     * 引擎版本过低，图标隐藏，标题展示固定内容，副标题展示引擎版本过低文案
     */
    fun showEngineErrorState(userInfo: AdFreeCardUserInfo) {
        this.adFreeState = 4
        updateMemberIcon(null)
        titleView?.setText(R.string.mini_my_ad_free_card_not_activated_title)
        subTitleView?.setText(R.string.mini_my_ad_free_card_engine_error)
        setOnClickListener {
            AdFreeManager.openEngineDownload(context)
            AdFreeStatusHelper.reportAdFreeStatus(adFreeState, userInfo)
        }
    }

    /**
     * 登录拦截，图标隐藏，标题展示固定内容，副标题展示登录可查看文案，点击拉起登录
     */
    fun showLoginTipState() {
        this.adFreeState = 1
        updateMemberIcon(null)
        titleView?.setText(R.string.mini_my_ad_free_card_not_activated_title)
        subTitleView?.setText(R.string.mini_my_ad_free_card_login_tip)
        setOnClickListener {
            // The chain stops silently if getInstance returns null.
            AccountManager2.getInstance()?.setEnabled(false)?.sync(context, true)
            AdFreeStatusHelper.reportAdFreeStatus(adFreeState, null)
        }
    }

    /**
     * 按会员类型展示图标，其他情况隐藏
     */
    fun updateMemberIcon(userInfo: AdFreeCardUserInfo?) {
        // Types 2 and 3 each get their own icon; any other type, or the null every non-activated
        // state passes, hides it.
        val memberType = userInfo?.memberType
        if (memberType != null && memberType == 2) {
            iconView?.setImageResource(R.drawable.mini_mine_ad_free_super_member_icon)
            iconView?.visibility = VISIBLE
        } else if (memberType != null && memberType == 3) {
            iconView?.setImageResource(R.drawable.mini_mine_ad_free_v8_icon)
            iconView?.visibility = VISIBLE
        } else {
            iconView?.visibility = GONE
        }
    }

    /**
     * 非最新设备，图标隐藏，标题展示固定内容，副标题展示非最新设备文案
     */
    fun showNotLatestDeviceState(userInfo: AdFreeCardUserInfo) {
        this.adFreeState = 3
        updateMemberIcon(null)
        titleView?.setText(R.string.mini_my_ad_free_card_not_activated_title)
        subTitleView?.setText(R.string.mini_my_ad_free_card_not_latest_device)
        setOnClickListener {
            AdFreeManager.refreshDeviceCard(context)
            AdFreeStatusHelper.reportAdFreeStatus(adFreeState, userInfo)
        }
    }

    fun getCurrentAdFreeState(): Int? {
        return adFreeState
    }

    fun setCurrentAdFreeState(state: Int?) {
        adFreeState = state
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        dismissDialog()
    }

    fun setTitleMarginTop(marginTop: Int) {
        titleView?.let {
            ViewExposureUtils.setTopMargin(it, marginTop)
        }
    }

    companion object
}

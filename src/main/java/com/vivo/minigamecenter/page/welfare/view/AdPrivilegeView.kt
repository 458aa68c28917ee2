/*
 * Builds the ad-free privilege module: a header, a rounded background, a status line about the
 * user's ad-free state, and a row of up to three privilege cards. bindData trims the configs to
 * three, binds the row, routes card taps to onExchangeClick and picks the status text. A tap while
 * logged in opens an ExchangeDialog and reports exposure. A tap while logged out starts login and,
 * on success, stores the tapped position in pendingPosition. A later bindData call with userAgreed
 * true then replays that exchange. initViews runs from onFinishInflate and also registers an
 * exposure data provider.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.torviria.core.utils.VFontSizeLimitUtils
import com.vivo.ic.VLog
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.bean.AdFreeCardUserInfo
import com.vivo.minigamecenter.common.widgets.CardHeaderView
import com.vivo.minigamecenter.core.util.SymbolDrawUtils
import com.vivo.minigamecenter.core.util.setRoundRadius
import com.vivo.minigamecenter.page.welfare.bean.AdFreePrivilege
import com.vivo.minigamecenter.page.welfare.bean.AdFreePrivilegeConfig
import com.vivo.minigamecenter.page.welfare.expose.CheckBottomExposureConstraintLayout
import account2.AccountManager2
import account2.LoginState
import app.report.welfare.AdFreeCardReport
import app.ui2.DoubleClickChecker
import app.util5.DateFormatter
import app.util5.DisplayHelper
import page.welfare.exchange.ExchangeDialog
import login.LoginCallback
import expose.EmptyExposeKeyAlt
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import androidx.core.content.ContextCompat

/**
 * 去广告卡片
 */

class AdPrivilegeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CheckBottomExposureConstraintLayout(context, attrs, defStyleAttr) {

    private var exchangeDialog: ExchangeDialog? = null // 兑换 香版 免广告权益 弹窗对象
    private var flowView: AdPrivilegeCardFlowView? = null // 流式布局（包含三个卡片 不管是否登录都有）
    private var headerView: CardHeaderView? = null
    private var bgView: View? = null

    private var configList: List<AdFreePrivilegeConfig>? = null // 数据源

    private var stateText: TextView? = null

    /**
     * -1 means nothing is pending. Only a successful login callback sets this field, and it is
     * cleared before the replay, so the dialog opens once.
     */
    private var pendingPosition = -1 // 标记 点击未登录 登录后，需要再次弹窗兑换的位置


    init {
        LayoutInflater.from(context).inflate(R.layout.mini_welfare_ad_privilege_view, this)
    }


    // 定义数据提供者类‌
    public class FundsExchangeDataProvider : ListContainer {
        /**
         * Every row index yields an empty item list and the same fixed title, and no container is
         * supplied.
         */
        override fun getContainer(): ViewGroup? = null // 返回容器视图

        override fun getExtras(): ExtraInfo {
            return EmptyExposeKeyAlt()
        }

        override fun getTitle(index: Int): String {
            return "FundsExchangeViewHolder"
        }

        override fun getRowItems(index: Int): List<JsonSource> {
            return emptyList() // 返回卡片数据列表
        }

    }

    // 初始化数据提供者 (数据曝光埋点使用)
    private fun initDataProvider() {
        // This is called from initViews, so one provider is registered each time the view finishes
        // inflating.
        val exchangeDataProvider = FundsExchangeDataProvider()
        setDataProvider(exchangeDataProvider)
    }

    /**
     * 描述: 处理流程
     *
     * @param coins       拥有的金币
     * @param userInfo    免广告用户信息（是否存在）
     * @param adFreeInfo  免广告信息（是否存在免广时长）
     * @param discount    折扣
     * @param privileges  权益配置信息
     * @param userAgreed  是否已勾选
     * @param uniqueKey   uniqueKey
     */
    public fun bindData(
        coins: Int,
        userInfo: AdFreeCardUserInfo?,
        adFreeInfo: AdFreePrivilege?,
        discount: Int,
        privileges: List<AdFreePrivilegeConfig>,
        userAgreed: Boolean,
        uniqueKey: String?
    ) {

        // Only the first three configs are kept, one per card slot; the same trimmed list serves
        // both taps and the replayed exchange.
        val list = privileges.take(3)

        configList = list

        flowView?.bindPrivileges(list, coins) // 文本和按钮slogan显示

        // The lambda captures the coins, discount and uniqueKey from this call, so a tap uses the
        // values from the latest bindData.
        flowView?.onViewClick = { position ->

            onExchangeClick(list, position, coins, discount, uniqueKey) { config ->

                AdFreeCardReport.reportAdPrivilegeDays(config) // 点击事件 定制埋点上报
            }
        }

        // The status line shows the generic label when the user is logged out or has no ad-free
        // time. A non-null userInfo shows the opened label. Otherwise it shows the free-time label
        // with an end moment.
        if (isLoggedIn()) {

            if (isAdFreeOpened(userInfo)) {

                stateText?.isVisible = true

                stateText?.text = context.getString(R.string.mini_ad_privilege_exchange_ad_free_open)
            }else {

                if (hasFreeTime(adFreeInfo)) {

                    // freeTime is multiplied by 1000 and added to the current millis. For example,
                    // a freeTime of 3600 gives now plus 3,600,000 ms as the moment that is
                    // formatted.
                    val remainingTime = System.currentTimeMillis() + ((adFreeInfo?.freeTime ?: 0) * 1000L)

                    stateText?.isVisible = true

                    stateText?.text = String.format(context.getString(R.string.mini_ad_privilege_exchange_ad_free_time), DateFormatter.formatDateTime(remainingTime))
                }else {

                    stateText?.isVisible = true

                    stateText?.text = context.getString(R.string.mini_ad_privilege_exchange_ad_free)
                }
            }
        }else {

            stateText?.isVisible = true

            stateText?.text = context.getString(R.string.mini_ad_privilege_exchange_ad_free)
        }

        // 触发处理登录后，再次弹窗未完成的操作
        if (pendingPosition >= 0 && userAgreed) {
            // The position is copied and cleared first, so later bindData calls do not reopen the
            // dialog. If userAgreed is false, the position stays pending for a later call.
            val position = pendingPosition
            pendingPosition = -1
            exchangeWithDialog(coins, discount, list, position, uniqueKey)
        }

    }

    // 初始化组件
    fun initViews() {

        flowView = findViewById(R.id.view_ad_privilege)

        headerView = findViewById(R.id.cardHeaderView) // 标题卡片（无展开图）
        headerView?.hideMoreView()

        headerView?.setPadding(0,0,0,0)

        bgView = findViewById(R.id.view_bg) // 背景灰色卡片
        bgView?.let {
            it.setRoundRadius(
                ColorUtils.getColorFromResource(R.color.mini_welfare_card_module_bg),
                DisplayHelper.getPixelSizeById(R.dimen.mini_size_18)
            )
        }

        stateText = findViewById(R.id.tv_exchange_module_ad_privilege_state) // 显示状态文本 （是否去除广告的状态）

        val drawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.mini_welfare_exchange_module_ad_privilege_state)

        val drawableSize: Int = DisplayHelper.dipToPx(20f)

        val drawableHeight: Int = DisplayHelper.dipToPx(12f)

        // When the symbol style is supported, both sides go through getFontSizeIfNeeded with
        // argument 5; otherwise the raw 20dp and 12dp pixel values are used. Number holds either
        // result, and toInt() below truncates a scaled float.
        val drawableWidth: Number = if (SymbolDrawUtils.isStyleSupported(context)) {
            VFontSizeLimitUtils.getFontSizeIfNeeded(context, drawableSize.toFloat(), 5)
        } else {
            drawableSize
        }

        val drawableHeightPx = if (SymbolDrawUtils.isStyleSupported(context)) {
            VFontSizeLimitUtils.getFontSizeIfNeeded(context, drawableHeight.toFloat(), 5)
        } else {
            drawableHeight
        }

        // setCompoundDrawablesRelative uses the drawable's existing bounds, so the bounds must be
        // set before that call.
        drawable?.setBounds(0,0,drawableWidth.toInt(), drawableHeightPx.toInt())

        stateText?.setCompoundDrawablesRelative(drawable,null,null,null)

        stateText?.compoundDrawablePadding = DisplayHelper.getPixelSizeById(R.dimen.mini_size_4)

        // 初始化曝光 提供者
        initDataProvider()
    }


    fun isLoggedIn(): Boolean = LoginState.isLoggedIn()

    // 判断是否打开去广告
    // true表示打开广告 false表示未打开
    fun isAdFreeOpened(userInfo: AdFreeCardUserInfo?): Boolean {

        // Any non-null userInfo counts as opened; none of its fields are inspected.
        return userInfo != null
    }

    // 判断拥有的剩余免广告时长
    // true表示剩余时长>0 false表示剩余为0
    fun hasFreeTime(adFreeInfo: AdFreePrivilege?): Boolean {
        // A null info or a null freeTime gives false, and so does a freeTime of 0 or below.
        return adFreeInfo?.freeTime?.let {

            it > 0

        } ?: false
    }

    // 点击事件处理
    fun onExchangeClick(list: List<AdFreePrivilegeConfig>?, position: Int, coins: Int, discount: Int, uniqueKey: String?, action: (AdFreePrivilegeConfig?) -> Unit) {

        // A tap flagged as a double click is dropped before anything is reported.
        if (DoubleClickChecker.isDoubleClick()) {

            return
        }
        val config = list?.getOrNull(position)

        // The report fires even when config is null for an out-of-range position.
        action(config) // 上报埋点用

        if (LoginState.isLoggedIn()) {
            exchangeWithDialog(coins, discount, list, position, uniqueKey)

        } else {

            // 未登录 执行登录操作
            AccountManager2.getInstance()?.setEnabled(false)?.setListener(object : LoginCallback {
                // If getInstance returns null, the call chain stops and nothing happens. On
                // success, only the position is remembered, and the dialog opens from the next
                // bindData call that has userAgreed true. A failed login leaves pendingPosition
                // unchanged.
                override fun onSucceed() {

                    VLog.d("WelfareFragment", "login succeed")

                    pendingPosition = position
                }

                override fun onFailed(errMsg: String) {

                    VLog.d("WelfareFragment", "login failed")
                }

            })?.sync(context, true)
        }
    }

    // 弹窗（免广会员兑换权益）
    fun ExchangeDialog(coins: Int, discount: Int, list: List<AdFreePrivilegeConfig>?, position: Int, uniqueKey: String?) {

        // Each call creates a new dialog and drops the reference to the previous one. With a
        // single argument, ExchangeDialog(context) resolves to the class constructor, not to this
        // five-argument method.
        exchangeDialog = ExchangeDialog(context)

        exchangeDialog?.setData(coins, discount, list, position, uniqueKey)

        exchangeDialog?.showDialog()

    }

    // 兑换 弹窗 调用封装
    fun exchangeWithDialog(coins: Int, discount: Int, list: List<AdFreePrivilegeConfig>?, position: Int, uniqueKey: String?) {

        // This resolves to the five-argument method above. Exposure for the chosen config is
        // reported afterwards, with null when the position is out of range.
        ExchangeDialog(coins,discount,list,position,uniqueKey)

        // 卡片曝光上报
        AdFreeCardReport.reportCardExpose(list?.getOrNull(position))
    }


    override fun onFinishInflate() {
        super.onFinishInflate()

        // The child views exist once onFinishInflate runs, so initViews can look them up here.
        initViews()
    }

    companion object
}

/*
 * Renders one ad-free privilege card: its coin cost, an exchange button whose label and enabled
 * state depend on login state and the user's coins, and a colour, icon and background chosen by
 * the card's position in the row. onFinishInflate looks up the child views, dims the background in
 * dark mode and sizes the button text; bindConfig then fills those views for one config.
 * setOnExchangeBtnClick attaches to the button found in onFinishInflate, so it has no effect
 * before inflation finishes.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import account2.LoginState
import app.util5.DisplayHelper
import app.util5.DeviceUtils
import app.util4.setNightMode
import ui.ViewUtils.isDarkMode
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.WindowModeUtils
import com.vivo.minigamecenter.core.util.setRoundRadius
import com.vivo.minigamecenter.page.welfare.bean.AdFreePrivilegeConfig
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import com.vivo.minigamecenter.reslibs.VTextButton
import accessibility.setButtonDescriptionFromText
import ui.text.applyTextSize

/**
 * 去广告卡片
 */

class AdPrivilegeCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var iconImage: ImageView? = null


    private var costText: MiniGameTextView? = null

    private var exchangeButton: VTextButton? = null
    private var bgImage: ImageView? = null

    private var contentLayout: ConstraintLayout? = null  // 获取到单个卡片布局 给其圆角的背景色圆角处理


    init {
        LayoutInflater.from(context).inflate(R.layout.mini_view_ad_privilege_card, this)
    }

    fun bindConfig(config: AdFreePrivilegeConfig?, index: Int, coins: Int) {

        // A null config or a missing reward counts as a cost of 0, which is treated as free.
        val costCoins: Int = config?.actualReward ?: 0

        costText?.text = context.resources.getString(R.string.mini_ad_privilege_exchange_cost, costCoins)

        // The whole card is disabled whenever the cost exceeds the coins, whether or not the user
        // is logged in.
        isEnabled = costCoins <= coins

        val loggedIn = LoginState.isLoggedIn()

        // A logged-out user always gets an enabled button, so a tap still reaches the click
        // handler; only a logged-in user who is short of coins gets a disabled one.
        exchangeButton?.isEnabled = if (loggedIn) {
            costCoins <= coins
        } else {
            true
        }

        // Label choice: a cost of 0 shows the free label, and an affordable cost shows the
        // exchange-now label. A logged-in user with cost 50 and 30 coins sees the disabled label.
        // Logged-out users never see the disabled label.
        if (loggedIn) {
            if (costCoins <= coins) {

                if (costCoins == 0) {
                    exchangeButton?.text = context.resources.getString(R.string.mini_ad_privilege_exchange_free)
                } else {
                    exchangeButton?.text = context.resources.getString(R.string.mini_ad_privilege_exchange_immediately)
                }
            } else {

                exchangeButton?.text = context.resources.getString(R.string.mini_ad_privilege_exchange_immediately_disable)
            }
        }else {

            if (costCoins == 0) {
                exchangeButton?.text = context.resources.getString(R.string.mini_ad_privilege_exchange_free)
            } else {
                exchangeButton?.text = context.resources.getString(R.string.mini_ad_privilege_exchange_immediately)
            }
        }


        // This runs after the label is set, so the accessibility description follows the final
        // text.
        exchangeButton?.let { setButtonDescriptionFromText(it) }

        // The index picks the corner colour, icon and background; any index other than 0, 1 or 2
        // reuses the first card's look.
        when (index) {
            0 -> {

                // 添加圆角
                contentLayout.setRoundRadius(ColorUtils.getColorFromResource(R.color.mini_bg_single_exchange_ad_privilege_first), DisplayHelper.getPixelSizeById(R.dimen.mini_size_10))

                iconImage?.setImageResource(R.drawable.mini_icon_welfare_free_ad_one_day)

                bgImage?.setImageResource(R.drawable.mini_bg_welfare_free_ad_one_day)
            }
            1 -> {

                // 添加圆角
                contentLayout.setRoundRadius(ColorUtils.getColorFromResource(R.color.mini_bg_single_exchange_ad_privilege_second), DisplayHelper.getPixelSizeById(R.dimen.mini_size_10))

                iconImage?.setImageResource(R.drawable.mini_icon_welfare_free_ad_three_day)

                bgImage?.setImageResource(R.drawable.mini_bg_welfare_free_ad_three_day)
            }
            2 -> {

                // 添加圆角
                contentLayout.setRoundRadius(ColorUtils.getColorFromResource(R.color.mini_bg_single_exchange_ad_privilege_third), DisplayHelper.getPixelSizeById(R.dimen.mini_size_10))

                iconImage?.setImageResource(R.drawable.mini_icon_welfare_free_ad_seven_day)

                bgImage?.setImageResource(R.drawable.mini_bg_welfare_free_ad_seven_day)
            }
            else -> {

                // 添加圆角
                contentLayout.setRoundRadius(ColorUtils.getColorFromResource(R.color.mini_bg_single_exchange_ad_privilege_first), DisplayHelper.getPixelSizeById(R.dimen.mini_size_10))

                iconImage?.setImageResource(R.drawable.mini_icon_welfare_free_ad_one_day)

                bgImage?.setImageResource(R.drawable.mini_bg_welfare_free_ad_one_day)
            }
        }

    }


    override fun onFinishInflate() {

        super.onFinishInflate()

        contentLayout = findViewById(R.id.cl_ad_privilege_info)

        bgImage = findViewById(R.id.iv_bg)

        // Dark mode is checked only once, at inflation, and this class never resets the alpha
        // afterwards.
        if (isDarkMode(context)) {
            bgImage?.alpha = 0.3f
        }

        iconImage = findViewById(R.id.iv_icon)

        costText = findViewById(R.id.tv_cost)

        exchangeButton = findViewById(R.id.tv_exchange_btn)
        exchangeButton?.setNightMode(0)

        // Every branch uses 13f. Only a non-excluded fold width in split-screen mode passes 3
        // instead of 4 as the last argument.
        if (DeviceUtils.isNonExcludedFoldWidth(context)) {

            if (WindowModeUtils.isSplitScreenMode(context)) {
                applyTextSize(exchangeButton, 13f, 3)
            }else {
                applyTextSize(exchangeButton, 13f, 4)
            }
        }else {

            applyTextSize(exchangeButton, 13f, 4)
        }
    }


    /**
     * Each call replaces the button's earlier listener; if the button was not found, the call does
     * nothing.
     */
    fun setOnExchangeBtnClick(action: () -> Unit) {

        exchangeButton?.setOnClickListener {

            action()
        }
    }
}

/*
 * Holds the mine page's row of gift pack, ticket and ad-free cards, sizes it to an expanded or
 * compact layout, and reports card exposures. initView looks up the cards, lets
 * AppLaunchHelper.checkFlagBit1 run one of two callbacks that set the layout and the gift card's
 * visibility, and installs an exposure data provider. bindData refreshes the cards and, through
 * bindAdFreeCard, caches the ad-free info and state that the exposure callback later sends.
 */
package com.vivo.minigamecenter.page.mine.holder

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import account2.LoginState
import app.grid.BaseViewHolder
import app.grid.TypedItem
import app.mygame.item.SpacerItem
import app.util5.AppLaunchHelper
import app.util5.DisplayHelper
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.bean.AdFreeCardUserInfo
import com.vivo.minigamecenter.core.util.DeviceUtils
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.page.mine.MineFragment
import com.vivo.minigamecenter.page.mine.view.MineAdFreeCardView
import com.vivo.minigamecenter.page.mine.view.MineGiftCardView
import com.vivo.minigamecenter.page.mine.view.MineTicketCardView
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import exposure.ExposureReporter
import exposure2.AdFreeCardExposure
import exposure2.NoParamClickExposure
import exposure2.NoParamExposure
import exposure2.RedPointExposure

class MineCardsViewHolder(parent: ViewGroup, layoutId: Int) :
    BaseViewHolder<SpacerItem>(parent, layoutId) {
    private var clContainer: ConstraintLayout? = null
    private var giftCardView: MineGiftCardView? = null
    private var adFreeCardView: MineAdFreeCardView? = null
    private var ticketCardView: MineTicketCardView? = null
    /**
     * Together with adFreeState, cached by bindAdFreeCard for the ad-free exposure; before the
     * first bind the exposure sends null info and state 0.
     */
    private var adFreeUserInfo: AdFreeCardUserInfo? = null
    private var adFreeState: Int? = 0

    override fun initView(itemView: View) {
        clContainer = itemView.findViewById<ConstraintLayout>(R.id.cl_container)
        giftCardView = itemView.findViewById<MineGiftCardView>(R.id.gift_pack_card_view)
        adFreeCardView = itemView.findViewById<MineAdFreeCardView>(R.id.ad_free_card_view)
        ticketCardView = itemView.findViewById<MineTicketCardView>(R.id.ticket_card_view)
        // Receives a package name string and two callbacks: the first applies a device-dependent
        // layout and shows the gift card, the second forces the compact layout and hides the gift
        // card.
        AppLaunchHelper.checkFlagBit1(
            itemView.context,
            "com.vivo.game",
            {
                // 设置样式
                clContainer?.let {
                    val layoutParams = it.layoutParams
                    // On pads only the fifth selectByScreenStyle callback picks expanded and the
                    // first four pick compact; large screens that are neither foldable nor flip
                    // get compact, foldables and flips get expanded, and any other device gets
                    // expanded.
                    if (DeviceUtils.isPadDevice()) {
                        app.util5.DeviceUtils.selectByScreenStyle(
                            itemView.context,
                            { applyCompactLayout() },
                            { applyCompactLayout() },
                            { applyCompactLayout() },
                            { applyCompactLayout() },
                            { applyExpandedLayout() }
                        )
                    } else if (DeviceUtils.isLargeScreen()) {
                        if (!DeviceUtils.isFoldable() && !DeviceUtils.isFlip()) {
                            applyCompactLayout()
                        } else {
                            applyExpandedLayout()
                        }
                    } else {
                        applyExpandedLayout()
                    }
                    // Reassigning the params captured before the branch makes the container
                    // request layout again after the chosen apply method changed the height.
                    it.layoutParams = layoutParams
                }
                giftCardView?.visibility = View.VISIBLE
            },
            {
                applyCompactLayout()
                giftCardView?.visibility = View.GONE
            }
        )

        ticketCardView.setClickAnim()
        giftCardView.setClickAnim()
        adFreeCardView.setClickAnim()


        // Only an ExposureConstraintLayout root gets the provider; other roots report nothing.
        if (itemView is ExposureConstraintLayout) {
            itemView.setDataProvider(object : ListContainer {
                override fun getContainerView(): ViewGroup? {
                    return null
                }

                // Used only for its side effects and always returns null. While the page is
                // visible it adds the click exposure first, then one exposure per visible card in
                // the order ad-free, ticket, gift, skipping hidden or missing cards.
                override fun getExtras(): ExtraInfo? {
                    if (MineFragment.isPageVisible()) {
                        ExposureReporter.getInstance().addExposure(
                            NoParamClickExposure(),
                            emptyList()
                        )
                        adFreeCardView?.let {
                            if (it.visibility == View.VISIBLE) {
                                // Sends the state and info cached at the last bind, not the card's
                                // live state.
                                ExposureReporter.getInstance().addExposure(
                                    AdFreeCardExposure(adFreeState, adFreeUserInfo),
                                    emptyList()
                                )
                            }
                        }
                        ticketCardView?.let {
                            if (it.visibility == View.VISIBLE) {
                                ExposureReporter.getInstance()
                                    .addExposure(RedPointExposure(it.hasRedPoint()), emptyList())
                            }
                        }
                        giftCardView?.let {
                            if (it.visibility == View.VISIBLE) {
                                ExposureReporter.getInstance()
                                    .addExposure(NoParamExposure(), emptyList())
                            }
                        }
                    }
                    return null
                }

                override fun getItemKey(position: Int): String? {
                    return null
                }

                override fun getItemSources(position: Int): List<JsonSource> {
                    return emptyList()
                }
            })
        }
    }

    /**
     * data and position are ignored; every bind refreshes all three cards.
     */
    override fun bindData(data: TypedItem?, position: Int) {
        ticketCardView?.refreshData()
        giftCardView?.refreshData()
        bindAdFreeCard()
    }

    fun bindAdFreeCard() {
        val userInfo = LoginState.getUserInfo()
        val bean = userInfo?.adFreeCardUserInfoEntity
        adFreeUserInfo = bean
        adFreeCardView?.bindUserInfo(bean, LoginState.getUserInfo()?.checkLatestDevice)
        // Read after bindUserInfo, which sets the card's state; reading it earlier would cache the
        // previous state. A missing card view leaves the cached state null.
        adFreeState = adFreeCardView?.getCurrentAdFreeState()
    }

    /**
     * Uses container height mini_size_73 and title margin mini_size_8; applyCompactLayout differs
     * only in using mini_size_57 and mini_size_12, and whichever runs last wins.
     */
    fun applyExpandedLayout() {
        clContainer?.let {
            val layoutParams = it.layoutParams
            layoutParams.height = DisplayHelper.getPixelSizeById(R.dimen.mini_size_73)
            it.setLayoutParams(layoutParams)
        }
        giftCardView?.setTitleMarginTop(DisplayHelper.getPixelSizeById(R.dimen.mini_size_8))
        ticketCardView?.setTitleMarginTop(DisplayHelper.getPixelSizeById(R.dimen.mini_size_8))
        adFreeCardView?.setTitleMarginTop(DisplayHelper.getPixelSizeById(R.dimen.mini_size_8))
    }

    fun applyCompactLayout() {
        clContainer?.let {
            val layoutParams = it.layoutParams
            layoutParams.height = DisplayHelper.getPixelSizeById(R.dimen.mini_size_57)
            it.setLayoutParams(layoutParams)
        }
        giftCardView?.setTitleMarginTop(DisplayHelper.getPixelSizeById(R.dimen.mini_size_12))
        ticketCardView?.setTitleMarginTop(DisplayHelper.getPixelSizeById(R.dimen.mini_size_12))
        adFreeCardView?.setTitleMarginTop(DisplayHelper.getPixelSizeById(R.dimen.mini_size_12))
    }
}

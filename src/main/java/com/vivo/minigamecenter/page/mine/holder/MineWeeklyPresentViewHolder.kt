/*
 * Binds a list item holding a weekly summary card, a ticket card and an ad-free card, and lays
 * them out per device form. onBindData refreshes the summary and ticket cards, then fetches or
 * reads the global config in an app-wide coroutine. From its adFreeCardUser flag it calls
 * bindStyle with 1 or 0. bindStyle routes to a fold, phone or pad variant that sets visibility and
 * backgrounds; the phone and pad-portrait variants also swap constraints. Exposure is reported
 * from the item view's data provider, using the adFreeState field that updateAdFreeState fills.
 */
package com.vivo.minigamecenter.page.mine.holder

import adapter.BaseViewHolder
import adapter.ItemData
import anim.addPressEffect
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.bean.AdFreeCardUserInfo
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.bean.GlobalConfigBean
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.page.mine.MineFragment
import com.vivo.minigamecenter.page.mine.view.MineAdFreeCardView
import com.vivo.minigamecenter.page.mine.view.MineTicketCardView
import com.vivo.minigamecenter.page.mine.view.MineWeeklySummaryCardView
import api.ApiUrls
import exposure.ExposureReporter
import item.MineWeeklyPresentItem
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import login.LoginManager
import network.RequestHelper
import provider.ExposureData
import provider.ExposureDataProvider
import provider.ExposureItem
import report.AdFreeCardExposureData
import report.TicketCardExposureData
import report.WeeklySummaryExposureData
import utils.DeviceUtils
import utils.GlobalConfigCache
import utils.ThreadExecutor

/**
 * 我的周报 ViewHolder
 */
class MineWeeklyPresentViewHolder(parent: ViewGroup, viewType: Int) :
    BaseViewHolder<MineWeeklyPresentItem>(parent, viewType) {

    companion object

    private var containerLayout: ConstraintLayout? = null
    private var weeklySummaryCardView: MineWeeklySummaryCardView? = null
    private var adFreeCardView: MineAdFreeCardView? = null
    private var ticketCardView: MineTicketCardView? = null
    /**
     * Assigned only in updateAdFreeState, so it stays null until a bind where adFreeCardUser is
     * true.
     */
    private var adFreeCardUserInfo: AdFreeCardUserInfo? = null
    /**
     * Holds the state read back from the ad-free card, not the 0/1 style selector that bindStyle
     * takes under the same name. It starts at 0 and is read by the exposure report.
     */
    private var adFreeState: Int? = 0

    /**
     * The two card refreshes run at once. Styling waits for the coroutine, so the layout switch
     * lands only after the request or cache read finishes.
     */
    override fun onBindData(item: ItemData?, position: Int) {
        weeklySummaryCardView?.updateDateRange()
        ticketCardView?.refreshData()

        BaseApplication.getAppScope().launch {
            var entity: GlobalConfigBean? = null
            // A request is made only when the item asks for a refresh or nobody is logged in. A
            // failed request resumes with null and falls through to the cache. Example: logged in
            // with needRefresh false skips the request and reads GlobalConfigCache directly.
            if ((item as MineWeeklyPresentItem?)?.needRefresh() == true || !LoginManager.isLogin()) {
                entity = requestGlobalConfig()
            }
            if (entity == null) {
                entity = GlobalConfigCache.getConfig()
            }
            // The style is applied before updateAdFreeState binds the card, so with the flag true
            // the card is shown first and gets its data right after.
            if (entity.adFreeCardUser) {
                bindStyle(1)
                updateAdFreeState()
            } else {
                bindStyle(0)
            }
        }
    }

    override fun initView(itemView: View) {
        containerLayout = itemView.findViewById(R.id.cl_container)
        weeklySummaryCardView = itemView.findViewById(R.id.weekly_summary_card_view)
        adFreeCardView = itemView.findViewById(R.id.ad_free_card_view)
        ticketCardView = itemView.findViewById(R.id.ticket_card_view)
        addPressEffect(ticketCardView)
        addPressEffect(weeklySummaryCardView)
        addPressEffect(adFreeCardView)

        // The exposure hook is attached only when the root view is an ExposureConstraintLayout.
        if (itemView is ExposureConstraintLayout) {
            itemView.setDataProvider(object : ExposureDataProvider {
                override fun getExposureContainer(): ViewGroup? {
                    return null
                }

                override fun getExposureItems(rank: Int): List<ExposureItem> {
                    return emptyList()
                }

                override fun getItemKey(rank: Int): String? {
                    return null
                }

                // Reports are sent from here as a side effect and null is returned. The summary
                // card is reported whenever MineFragment.isPageVisible is true. The ad-free and
                // ticket cards are reported only while VISIBLE, and the ad-free report carries the
                // values from the last updateAdFreeState.
                override fun getExposureData(): ExposureData? {

                    if (MineFragment.isPageVisible()) {
                        ExposureReporter.getInstance().report(WeeklySummaryExposureData(), emptyList())
                        if (adFreeCardView?.visibility == View.VISIBLE) {
                            ExposureReporter.getInstance().report(
                                AdFreeCardExposureData(
                                    adFreeState,
                                    adFreeCardUserInfo
                                ), emptyList()
                            )
                        }
                        if (ticketCardView?.visibility == View.VISIBLE) {
                            ExposureReporter.getInstance()
                                .report(TicketCardExposureData(ticketCardView?.hasTicket()), emptyList())
                        }
                    }
                    return null
                }

            })
        }
    }

    /**
     * 绑定样式
     */
    fun bindStyle(
        adFreeState: Int
    ) {
        // Without multi-screen only the fold or phone style can run. Otherwise dispatchByScreen
        // gets five callbacks, in the order pad portrait, pad landscape, pad landscape alt, fold
        // and phone, and decides which one runs. adFreeState 0 picks the two-card variants and
        // hides the ad-free card; any other value shows it.
        if (!DeviceUtils.isMultiScreen()) {
            if (DeviceUtils.isFoldScreen(itemView.context as? Activity)) {
                bindFoldStyle(adFreeState)
            } else {
                bindPhoneStyle(adFreeState)
            }
        } else {
            DeviceUtils.dispatchByScreen(
                itemView.context,
                {
                    bindPadWeeklyStyle(adFreeState)
                },
                {
                    bindPadLandscapeStyle(adFreeState)
                },
                {
                    bindPadLandscapeAltStyle(adFreeState)
                },
                {
                    bindFoldStyle(adFreeState)
                },
                {
                    bindPhoneStyle(adFreeState)
                }
            )
        }
    }

    /**
     * 平板 竖版 周报和任务卡片
     */
    private fun bindPadWeeklyStyle(adFreeState: Int) {
        // Constraints are swapped in place rather than re-inflating the layout, so the existing
        // card views and their listeners stay. The visibility calls follow applyConstraintLayout
        // because ConstraintSet.applyTo also writes the visibility stored in the cloned set.
        val layoutId =
            if (adFreeState == 0) {
                R.layout.mini_item_mine_weekly_present_pad_two
            } else {
                R.layout.mini_item_mine_weekly_present_pad
            }
        applyConstraintLayout(layoutId)
        updateAdFreeCardVisibility(adFreeState)
        weeklySummaryCardView?.updateStyle(adFreeState)
        ticketCardView?.visibility = View.VISIBLE
        weeklySummaryCardView?.visibility = View.VISIBLE
        weeklySummaryCardView?.background = if (adFreeState == 0
        ) ContextCompat.getDrawable(itemView.context, R.drawable.mini_mine_weekly_summary_pad_two_bg)
        else ContextCompat.getDrawable(
            itemView.context,
            R.drawable.mini_mine_weekly_summary_pad_bg
        )

    }

    /**
     * 平板横屏页面
     */
    private fun bindPadLandscapeStyle(adFreeState: Int) {
        // The landscape and fold styles keep the current constraints and skip updateStyle. Only
        // ad-free visibility and the ticket and summary backgrounds change.
        updateAdFreeCardVisibility(adFreeState)
        ticketCardView?.background = if (adFreeState == 0
        ) ContextCompat.getDrawable(itemView.context, R.drawable.mini_mine_ticket_pad_landscape_two_bg)
        else ContextCompat.getDrawable(
            itemView.context,
            R.drawable.mini_mine_ticket_pad_landscape_bg
        )

        weeklySummaryCardView?.background =
            if (adFreeState == 0
            ) ContextCompat.getDrawable(
                itemView.context,
                R.drawable.mini_mine_weekly_summary_pad_landscape_two_bg
            )
            else ContextCompat.getDrawable(
                itemView.context,
                R.drawable.mini_mine_weekly_summary_pad_landscape_bg
            )
    }

    /**
     * 与平板横屏样式相同
     */
    private fun bindPadLandscapeAltStyle(adFreeState: Int) {
        // Same drawables and steps as bindPadLandscapeStyle, reached through a different
        // dispatchByScreen slot.
        updateAdFreeCardVisibility(adFreeState)
        ticketCardView?.background = if (adFreeState == 0
        ) ContextCompat.getDrawable(itemView.context, R.drawable.mini_mine_ticket_pad_landscape_two_bg)
        else ContextCompat.getDrawable(
            itemView.context,
            R.drawable.mini_mine_ticket_pad_landscape_bg
        )

        weeklySummaryCardView?.background =
            if (adFreeState == 0
            ) ContextCompat.getDrawable(
                itemView.context,
                R.drawable.mini_mine_weekly_summary_pad_landscape_two_bg
            )
            else ContextCompat.getDrawable(
                itemView.context,
                R.drawable.mini_mine_weekly_summary_pad_landscape_bg
            )
    }

    /**
     * 折叠屏
     */
    private fun bindFoldStyle(adFreeState: Int) {
        updateAdFreeCardVisibility(adFreeState)
        ticketCardView?.background = if (adFreeState == 0
        ) ContextCompat.getDrawable(itemView.context, R.drawable.mini_mine_ticket_fold_two_bg)
        else ContextCompat.getDrawable(itemView.context, R.drawable.mini_mine_ticket_fold_bg)
        weeklySummaryCardView?.background = if (adFreeState == 0
        ) ContextCompat.getDrawable(
            itemView.context,
            R.drawable.mini_mine_weekly_summary_two_fold_bg
        )
        else ContextCompat.getDrawable(itemView.context, R.drawable.mini_mine_weekly_summary_fold_bg)

    }

    /**
     * 手机
     */
    private fun bindPhoneStyle(adFreeState: Int) {
        // Example: adFreeState 0 picks mini_item_mine_weekly_present_two and the summary two
        // background, and hides the ad-free card. 1 picks mini_item_mine_weekly_present and shows
        // it.
        val layoutId =
            if (adFreeState == 0) {
                R.layout.mini_item_mine_weekly_present_two
            } else {
                R.layout.mini_item_mine_weekly_present
            }
        applyConstraintLayout(layoutId)
        updateAdFreeCardVisibility(adFreeState)
        weeklySummaryCardView?.updateStyle(adFreeState)
        ticketCardView?.visibility = View.VISIBLE
        weeklySummaryCardView?.visibility = View.VISIBLE
        weeklySummaryCardView?.background = if (adFreeState == 0
        ) ContextCompat.getDrawable(itemView.context, R.drawable.mini_mine_weekly_summary_two_bg)
        else ContextCompat.getDrawable(itemView.context, R.drawable.mini_mine_weekly_summary_bg)
    }


    /**
     * adFreeState is copied back from the card after bindData, so it holds whatever state the card
     * computed from the user info and checkLatestDevice.
     */
    private fun updateAdFreeState() {
        adFreeCardUserInfo = LoginManager.getLoginBean()?.adFreeCardUserInfoEntity
        adFreeCardView?.bindData(adFreeCardUserInfo, LoginManager.getLoginBean()?.checkLatestDevice)
        adFreeState = adFreeCardView?.currentAdFreeState
    }

    private fun updateAdFreeCardVisibility(adFreeState: Int) {
        if (adFreeState == 0) {
            adFreeCardView?.visibility = View.GONE
        } else {
            adFreeCardView?.visibility = View.VISIBLE
        }
    }


    /**
     * 设置约束布局
     */
    private fun applyConstraintLayout(layoutId: Int) {
        // clone inflates the layout resource only to copy its constraints. applyTo then applies
        // them to the children of containerLayout that share those ids.
        val constraintSet = ConstraintSet()
        constraintSet.clone(itemView.context, layoutId)
        constraintSet.applyTo(containerLayout)
    }

    /**
     * Turns the callback request into a suspend call: onFailure resumes with null and onSuccess
     * resumes with the parsed bean. onComplete does not resume. The request sends the current
     * openId and token from LoginManager.
     */
    private suspend fun requestGlobalConfig(): GlobalConfigBean? {
        return suspendCoroutine {
            RequestHelper.newRequest(ApiUrls.globalConfig()).params(HashMap<String, String>().apply {
                put("openId", LoginManager.getOpenId())
                put("vivoToken", LoginManager.getToken())
            }).parseClass(GlobalConfigBean::class.java).callback(GlobalConfigCallback(it)).execute()
        }
    }

    private class GlobalConfigCallback(val continuation: Continuation<GlobalConfigBean?>) :
        RequestHelper.Callback<GlobalConfigBean> {
        override fun onFailure(code: Int, msg: String?) {
            continuation.resume(null)
        }

        override fun onComplete() {
        }

        override fun onSuccess(entity: GlobalConfigBean) {
            // currentTime is stamped with the wall-clock millis when the bean arrives. The save is
            // queued on ThreadExecutor while the continuation resumes at once, so the cache may
            // not yet hold this bean when the caller goes on.
            entity.currentTime = System.currentTimeMillis()
            ThreadExecutor.execute(CacheConfigRunnable(entity))
            continuation.resume(entity)
        }

        private class CacheConfigRunnable(val bean: GlobalConfigBean) : Runnable {
            override fun run() {
                GlobalConfigCache.saveConfig(bean)
            }
        }

    }
}

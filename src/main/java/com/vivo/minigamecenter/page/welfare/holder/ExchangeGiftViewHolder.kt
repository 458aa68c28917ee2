/*
 * Binds a welfare-page card that shows a grid of exchangeable gifts and a "go to exchange" entry,
 * and reports clicks and exposure for it. initViews runs per holder: it looks up the views and
 * picks the corner shape, column count, spacing and margins by device type (phone, foldable or
 * tablet). bindData runs per item: it stores the item in bindItem and installs the click handlers
 * and a fresh adapter. Both click paths report an event, save the click time through ThreadHelper,
 * and open the "/webview" route with the card's url, logging in first when the user is signed out.
 * The exposure callback reads bindItem only when asked, so it reflects the latest bind.
 */
package com.vivo.minigamecenter.page.welfare.holder

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ic.VLog
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.page.welfare.WelfareFragment
import com.vivo.minigamecenter.page.welfare.bean.ExchangeGiftBean
import app.router.dsl.openPath
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager
import e.f.a.a.f.b
import minigame.framework.core.analytics.exposure.data.ExposureItemData
import login.LoginCallback
import minigame.framework.core.base.utils.DensityUtils
import minigame.framework.core.base.utils.ThreadHelper
import minigame.framework.core.base.utils.exposure.helper.ExposureHelper
import minigame.framework.core.base.utils.exposure.model.ExposureCallback
import minigame.framework.core.base.utils.exposure.model.ExposureItem
import minigame.framework.core.base.utils.exposure.model.ExposureItemHolder
import minigame.framework.core.base.utils.exposure.report.DataReporter
import minigame.framework.core.data.login.LoginFlow
import minigame.framework.core.data.login.UserManager
import minigame.framework.core.data.settings.CacheSettings
import minigame.framework.core.page.welfare.adapter.ExchangeGiftAdapter
import minigame.framework.core.page.welfare.bean.ExchangeGiftsBean
import app.router.VRouter
import minigame.framework.core.ui.holder.BaseViewHolder
import minigame.framework.core.ui.holder.ListItem
import minigame.framework.core.ui.utils.ActivityChecker
import minigame.framework.core.ui.utils.RecyclerViewUtils
import minigame.framework.core.widget.decoration.GridSpaceItemDecoration
import minigame.framework.core.widget.decoration.SpaceItemDecoration

class ExchangeGiftViewHolder(parent: ViewGroup, layoutId: Int) : BaseViewHolder<ExchangeGiftsBean>(parent, layoutId) {
    private var giftsRecycler: RecyclerView? = null
    private var goToExchangeText: TextView? = null
    private var moreExchangeText: TextView? = null
    /**
     * Latest bound card, read later by the exposure callback; it stays null until the first
     * successful bind.
     */
    private var bindItem: ExchangeGiftsBean? = null
    /**
     * Gift list from the last bind; it is only assigned in bindData.
     */
    private var gifts: List<ExchangeGiftBean>? = null
    private var containerView: View? = null

    override fun bindData(listItem: ListItem?, position: Int) {
        // A null item returns early and keeps the previous listeners and adapter; a non-null item
        // of another type throws ClassCastException, since this is not a safe cast.
        val item = listItem as ExchangeGiftsBean? ?: return
        bindItem = item
        goToExchangeText?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val eventParam = HashMap<String, String?>()
                // module_type is "0" when getModuleType() returns 3 and "1" for any other value;
                // the item click and the exposure data use the same rule.
                eventParam["module_type"] = if (getModuleType() == 3) "0" else "1"
                val loginInfo = UserManager.getLoginBean()
                eventParam["openid"] = loginInfo?.openId
                DataReporter.reportEvent("026|011|01|113", 2, eventParam, null, true)
                // The click time is saved through ThreadHelper.execute rather than inline, so the
                // write does not run in the click handler itself.
                ThreadHelper.execute { CacheSettings.saveClickTime(System.currentTimeMillis()) }
                // Open the exchange page directly when logged in, otherwise log in first
                if (UserManager.isLoggedIn()) {
                    // The interceptor adds FLAG_ACTIVITY_NEW_TASK and passes the card's url as the
                    // "url" extra; when url is null the route opens with no url extra.
                    VRouter.openPath(rootView.context, "/webview") {
                        interceptor = { intent ->
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            item.url?.let { intent.putExtra("url", it) }
                        }
                    }
                } else {
                    // When signed out, the route opens only from onLoginSucceeded; a failed login
                    // is only logged and leaves the user on this page.
                    var callback = object : LoginCallback {
                        override fun onLoginSucceeded() {
                            VLog.d("WelfareFragment", "login succeed")
                            VRouter.openPath(rootView.context, "/webview") {
                                interceptor = { intent ->
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    item.url?.let { intent.putExtra("url", it) }
                                }
                            }
                        }

                        override fun onLoginFailed(msg: String?) {
                            VLog.d("WelfareFragment", "login failed")
                        }
                    }
                    // Every link of this chain is null-safe, so if LoginFlow.getInstance() returns
                    // null the click does nothing more after reporting.
                    LoginFlow.getInstance()?.withDialog(false)?.withCallback(callback)?.login(rootView.context, true)
                }
            }
        })

        gifts = item.gifts
        // A new adapter is built on every bind and replaces the previous one; 5 is passed here
        // whatever column count initViews chose.
        val adapter = ExchangeGiftAdapter(rootView.context, item.gifts, 5)
        adapter.setOnItemClickListener(object: ExchangeGiftAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, giftBean: ExchangeGiftBean) {
                val eventParam = HashMap<String, String?>()
                eventParam["module_type"] = if (getModuleType() == 3) "0" else "1"
                val loginInfo = UserManager.getLoginBean()
                eventParam["openid"] = loginInfo?.openId
                // position is the value handed to onItemClick and is reported as a string together
                // with the gift name.
                eventParam["prize_position"] = position.toString()
                eventParam["prize_name"] = giftBean.name
                DataReporter.reportEvent("026|010|01|113", 2, eventParam, null, true)
                ThreadHelper.execute { CacheSettings.saveClickTime(System.currentTimeMillis()) }
                if (UserManager.isLoggedIn()) {
                    // The route opens the card-level item.url, not an address taken from the gift;
                    // giftBean only feeds the reported parameters.
                    VRouter.openPath(rootView.context, "/webview") {
                        interceptor = { intent ->
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            item.url?.let { intent.putExtra("url", it) }
                        }
                    }
                } else {
                    var callback = object : LoginCallback {
                        override fun onLoginSucceeded() {
                            VLog.d("WelfareFragment", "login succeed")
                            VRouter.openPath(rootView.context, "/webview") {
                                interceptor = { intent ->
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    item.url?.let { intent.putExtra("url", it) }
                                }
                            }
                        }

                        override fun onLoginFailed(msg: String?) {
                            VLog.d("WelfareFragment", "login failed")
                        }
                    }
                    LoginFlow.getInstance()?.withDialog(false)?.withCallback(callback)?.login(rootView.context, true)
                }
            }
        })
        giftsRecycler?.adapter = adapter
    }

    override fun initViews(itemView: View) {
        giftsRecycler = itemView.findViewById(R.id.recycler_funds_exchange_gifts)
        goToExchangeText = itemView.findViewById(R.id.tv_go_to_exchange_gifts)
        moreExchangeText = itemView.findViewById(R.id.tv_funds_exchange_more)
        containerView = itemView.findViewById(R.id.container_id)
        // The casts to Activity throw if the item context is not an Activity. Phones get
        // setCornerRadii with two 0 values and two 16dp values; foldables and tablets get one 16dp
        // radius.
        if(!ActivityChecker.isPad(itemView.context as Activity)) {
            if (!ActivityChecker.isFoldScreen(itemView.context as Activity)) {
                ExposureHelper.setCornerRadii(containerView, 0f, 0f, DensityUtils.dp2px(itemView.context, 16f), DensityUtils.dp2px(itemView.context, 16f))
            } else {
                ExposureHelper.setCornerRadius(containerView, DensityUtils.dp2px(itemView.context, 16f))
            }
        } else {
            ExposureHelper.setCornerRadius(containerView, DensityUtils.dp2px(itemView.context, 16f))
        }
        goToExchangeText?.let { b.c(it, 0) }
        // Nested scrolling is turned off, so the grid does not take part in nested scrolling with
        // its parent list.
        giftsRecycler?.setNestedScrollingEnabled(false)
        // Five columns on a phone; three on a foldable or tablet, for example six gifts fill two
        // rows of three on a tablet.
        if(!ActivityChecker.isFoldScreen(itemView.context as? Activity) && !ActivityChecker.isPad(rootView.context as? Activity)) {
            giftsRecycler?.layoutManager = SuperGridLayoutManager(rootView.context, 5)
        } else {
            giftsRecycler?.layoutManager = SuperGridLayoutManager(rootView.context, 3)
        }
        // Foldables are checked before tablets, so a device reporting both gets the foldable
        // branch. Both get 5.66dp spacing, and phones get grid spacing built for 5 columns to
        // match the span count above.
        if (ActivityChecker.isFoldScreen(itemView.context as Activity)) {
            giftsRecycler?.addItemDecoration(SpaceItemDecoration(DensityUtils.dp2px(itemView.context, 5.66f)))
        } else if (ActivityChecker.isPad(rootView.context as? Activity)) {
            giftsRecycler?.addItemDecoration(SpaceItemDecoration(DensityUtils.dp2px(rootView.context, 5.66f)))
        } else {
            giftsRecycler?.addItemDecoration(
                GridSpaceItemDecoration(DensityUtils.dimenPx(R.dimen.mini_widgets_base_size_55), 5))
        }
        if (ActivityChecker.isFoldScreen(itemView.context as Activity)) {
            // The cast assumes the container's layout params are RecyclerView.LayoutParams; a
            // missing container or another params type throws here.
            val lp = containerView?.layoutParams as RecyclerView.LayoutParams
            lp.leftMargin = 0
            lp.rightMargin = 0
            // On foldables the left and right margins are cleared and the start margin is 6dp, the
            // top margin is 19dp, and the horizontal padding is 12dp with the vertical padding
            // kept.
            lp.marginStart = DensityUtils.dp2px(itemView.context, 6f)
            lp.topMargin = DensityUtils.dp2px(itemView.context, 19f)
            containerView?.setPadding(DensityUtils.dp2px(itemView.context, 12f),
                containerView?.paddingTop ?: 0,
                DensityUtils.dp2px(itemView.context, 12f),
                containerView?.paddingBottom ?: 0
            )
        } else if (ActivityChecker.isPad(itemView.context as? Activity)) {
            val lp = containerView?.layoutParams as RecyclerView.LayoutParams
            // Tablets only get a 5dp start margin; the other margins stay as they were.
            lp.marginStart = DensityUtils.dp2px(itemView.context, 5f)
        }
        if (itemView is ExposureConstraintLayout) {
            // The provider gives no container, items or tag, so this callback only supplies
            // card-level data from getExposureData.
            itemView.setDataProvider(object : ExposureCallback {
                override fun getExposureContainer(): ViewGroup? {
                    return null
                }

                override fun getExposureItems(pos: Int): List<ExposureItem> {
                    return emptyList()
                }

                override fun getExposureTag(pos: Int): String? {
                    return null
                }

                override fun getExposureData(): ExposureItemHolder? {
                    val data = bindItem
                    // Data is returned only after a bind and while WelfareFragment reports the
                    // page as visible; otherwise null is returned.
                    if (data != null && WelfareFragment.isPageVisible()) {
                        val loginInfo = UserManager.getLoginBean()
                        return ExposureItemData("2", loginInfo?.openId, if (getModuleType() == 3) "0" else "1")
                    }
                    return null
                }
            })
        }
        // The whole card gets one accessibility description, and the "go to exchange" text is
        // marked as a heading for screen readers.
        RecyclerViewUtils.setTalkback(itemView, R.string.talkback_page_welfare_exchange_gift)
        goToExchangeText?.let { RecyclerViewUtils.setHeading(it) }
    }

    companion object
}

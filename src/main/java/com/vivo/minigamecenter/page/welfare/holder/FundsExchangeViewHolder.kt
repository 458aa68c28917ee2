/*
 * Binds one welfare-list item that shows ad-privilege exchange offers in a nested RecyclerView,
 * with a status line about the ad-free state. initView sets corners, layout manager, spacing,
 * title text and padding from pad, landscape and portrait checks, and registers an exposure
 * provider that reads the fields bindData fills later. bindData stores the bean, builds a
 * PrivilegeAdapter whose item and child clicks both go through handleExchangeClick, and sets the
 * status text. A logged-in click reaches startExchange, which shows the confirm dialog or an
 * upgrade path. A logged-out click starts a login and parks the position in pendingPosition until
 * a later bindData with isAutoExchange consumes it.
 */
package com.vivo.minigamecenter.page.welfare.holder

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ui.widget.dialog.CustomDialogBuilder
import com.vivo.ic.VLog
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.utils.DensityUtils
import com.vivo.minigamecenter.core.utils.PackageUtils
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import login.LoginCallback
import com.vivo.minigamecenter.foundation.utils.ConfigManager
import com.vivo.minigamecenter.foundation.utils.DensityUtils2
import com.vivo.minigamecenter.foundation.utils.track.model.ExposureCallback
import com.vivo.minigamecenter.foundation.utils.track.model.ExposureItem
import com.vivo.minigamecenter.foundation.utils.track.model.ExposureItemHolder
import com.vivo.minigamecenter.foundation.utils.track.report.DataReporter
import com.vivo.minigamecenter.foundation.utils.track.style.ExposureHelper
import com.vivo.minigamecenter.module.welfare.adapter.PrivilegeAdapter
import com.vivo.minigamecenter.module.welfare.bean.FundsExchangeBean
import com.vivo.minigamecenter.module.welfare.report.ExchangeReporter
import com.vivo.minigamecenter.page.welfare.WelfareFragment
import com.vivo.minigamecenter.page.welfare.bean.ExchangeAdPrivilegeBean
import com.vivo.minigamecenter.page.welfare.dialog.ExchangeConfirmDialog
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import com.vivo.minigamecenter.service.hybrid.engine.ConnectivityUtils
import com.vivo.minigamecenter.service.login.LoginRequest
import com.vivo.minigamecenter.service.login.UserManager
import com.vivo.minigamecenter.stat.exposure.AdPrivilegeExposureItem
import com.vivo.minigamecenter.stat.exposure.holder.AdPrivilegeExposureHolder
import com.vivo.minigamecenter.ui.decoration.GridSpacingDecoration
import com.vivo.minigamecenter.ui.decoration.HorizontalSpacingDecoration
import com.vivo.minigamecenter.view.helper.ActivityChecker
import com.vivo.minigamecenter.view.helper.RecyclerViewUtils
import com.vivo.minigamecenter.view.holder.BaseViewHolder
import com.vivo.minigamecenter.view.holder.ListItem
import com.vivo.minigamecenter.view.holder.utils.ClickGuard
import com.vivo.minigamecenter.view.holder.utils.ListUtils
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

/**
 * 基金兑换广告特权入口ViewHolder
 */
internal class FundsExchangeViewHolder(
    parent: ViewGroup,
    viewType: Int
) : BaseViewHolder<FundsExchangeBean>(parent, viewType) {

    // region View 相关
    private var adPrivilegeRecycler: RecyclerView? = null
    /**
     * Replaced by a new dialog on each showExchangeDialog call, so only the latest one is held.
     */
    private var exchangeDialog: ExchangeConfirmDialog? = null
    /**
     * Last bean passed to bindData; while it is null, getExposureHolder returns null and no
     * exposure holder is produced.
     */
    private var data: FundsExchangeBean? = null
    /**
     * Set by bindData to the list the adapter shows, so exposure items describe what was last
     * displayed.
     */
    private var adPrivileges: List<ExchangeAdPrivilegeBean>? = null
    private var container: View? = null
    private var titleTipsView: MiniGameTextView? = null
    private var stateView: TextView? = null
    /**
     * Formats the ad-free end time in the device locale as year.month.day hour:minute.
     */
    private val dateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault())
    // 记录待兑换的position（登录成功后自动兑换）
    private var pendingPosition: Int = -1
    // endregion

    // region 生命周期方法
    override fun initView(itemView: View) {
        // Views are looked up once here; every later use goes through these nullable references.
        adPrivilegeRecycler =
            itemView.findViewById(R.id.recycler_funds_exchange_ad_privilege)
        container = itemView.findViewById(R.id.container_id)
        titleTipsView = itemView.findViewById(R.id.tv_exchange_module_ad_privilege_title_tips)
        stateView = itemView.findViewById(R.id.tv_exchange_module_ad_privilege_state)
        val context = itemView.context
        // Pads and landscape phones round all four corners by 16dp. Portrait phones round only the
        // two corners passed first, with the last two radii set to 0.
        if (ActivityChecker.isPad(context as? Activity)) {
            ExposureHelper.setCornerRadius(container, DensityUtils2.dpToPx(context, 16f))
        } else {
            if (ActivityChecker.isLandscape(context as? Activity)) {
                ExposureHelper.setCornerRadius(container, DensityUtils2.dpToPx(context, 16f))
            } else {
                ExposureHelper.setCornerRadii(
                    container,
                    DensityUtils2.dpToPx(context, 16f),
                    DensityUtils2.dpToPx(context, 16f),
                    0f,
                    0f
                )
            }
        }
        // 设置无障碍朗读文本
        RecyclerViewUtils.setTalkBackText(itemView, R.string.talkback_page_welfare_exchange_privilege)
        adPrivilegeRecycler?.let {
            RecyclerViewUtils.disableOverScroll(it)
        }
        // 禁用嵌套滑动
        adPrivilegeRecycler?.isNestedScrollingEnabled = false
        // Landscape is checked before pad. A landscape device gets a horizontal list with 8dp
        // spacing, a portrait pad gets a horizontal list with 4dp spacing, and anything else gets
        // a 3-column grid.
        if (ActivityChecker.isLandscape(context as Activity)) {
            adPrivilegeRecycler?.layoutManager =
                SuperLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // 宽度需在布局完成后获取
            container?.post {
                // Runs after layout, when width is known. The fallback of 270dp is used only if
                // container is null. spaceWidth removes 10dp on each side, matching the 10dp
                // horizontal padding set below. For example, with a 900px container where 10dp is
                // 30px, spaceWidth is 840.
                val containerWidth = container?.width ?: DensityUtils2.dpToPx(270f)
                val spaceWidth = containerWidth - DensityUtils2.dpToPx(10f) * 2
                adPrivilegeRecycler?.addItemDecoration(
                    HorizontalSpacingDecoration(DensityUtils2.dpToPx(itemView.context, 8f), spaceWidth)
                )
            }
        } else if (ActivityChecker.isPad(context as Activity)) {
            adPrivilegeRecycler?.layoutManager =
                SuperLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // Same width-based spacing as the landscape branch, deferred to ItemSpacingRunnable
            // with a 4dp gap.
            container?.post(ItemSpacingRunnable(container!!, this, itemView))
        } else {
            // Three columns, the same as the most entries bindData keeps.
            adPrivilegeRecycler?.layoutManager = SuperGridLayoutManager(context, 3)
            // 增加间距
            adPrivilegeRecycler?.addItemDecoration(
                GridSpacingDecoration(
                    context.resources.getDimensionPixelSize(R.dimen.mini_widgets_base_size_90),
                    3
                )
            )
        }
        // The big-font title is used in landscape only with big font on a foldable in pad mode. In
        // portrait it is used only with big font and a density level of at least LEVEL_4. Every
        // other case gets the standard title.
        if (ActivityChecker.isLandscape(context as Activity)) {
            if (MiniGameFontUtils.isBigFont(rootView.context, 5)) {
                if (ActivityChecker.isFoldScreen(context as? Activity) && ActivityChecker.isPadMode(itemView.context)) {
                    titleTipsView?.text =
                        rootView.context.getString(R.string.mini_ad_privilege_exchange_title_tips_big_font)
                } else {
                    titleTipsView?.text =
                        rootView.context.getString(R.string.mini_ad_privilege_exchange_title_tips)
                }
            } else {
                titleTipsView?.text =
                    rootView.context.getString(R.string.mini_ad_privilege_exchange_title_tips)
            }
        } else {
            if (MiniGameFontUtils.isBigFont(rootView.context, 5) &&
                DensityUtils.getDensityLevel() >= DensityUtils.DensityLevel.LEVEL_4
            ) {
                titleTipsView?.text =
                    rootView.context.getString(R.string.mini_ad_privilege_exchange_title_tips_big_font)
            } else {
                titleTipsView?.text =
                    rootView.context.getString(R.string.mini_ad_privilege_exchange_title_tips)
            }
        }

        // Landscape only: module background, 10dp horizontal padding, a 6dp end margin, a
        // wrap_content recycler and an 11sp title with no font padding.
        if (ActivityChecker.isLandscape(context as Activity)) {
            container?.setBackgroundResource(R.drawable.mini_bg_exchange_ad_privilege_module)
            container?.setPadding(
                DensityUtils2.dpToPx(itemView.context, 10f),
                container?.paddingTop ?: 0,
                DensityUtils2.dpToPx(itemView.context, 10f),
                container?.paddingBottom ?: 0
            )
            // This cast needs container to carry RecyclerView.LayoutParams; any other params type
            // throws ClassCastException here.
            val params = container?.layoutParams as RecyclerView.LayoutParams
            params.marginEnd = DensityUtils2.dpToPx(itemView.context, 6f)

            val recyclerParams = adPrivilegeRecycler?.layoutParams as ConstraintLayout.LayoutParams
            recyclerParams.let {
                it.width = ViewGroup.LayoutParams.WRAP_CONTENT
                it.marginEnd = 1
            }
            titleTipsView?.let {
                it.textSize = 11f
                val tipsParams = it.layoutParams as ConstraintLayout.LayoutParams
                tipsParams.marginStart = DensityUtils2.dpToPx(it.context, 8f)
                it.includeFontPadding = false
            }
        } else {
            // In portrait, after layout, the status text is capped at the container width minus
            // 20dp. Pads also get a 5dp end margin.
            if (ActivityChecker.isPad(context as? Activity)) {
                container?.post {
                    container?.let {
                        val stateView = stateView
                        stateView?.maxWidth =
                            it.width - DensityUtils2.dpToPx(itemView.context, 10f) * 2
                    }
                }
                val params = container?.layoutParams as RecyclerView.LayoutParams
                params.marginEnd = DensityUtils2.dpToPx(itemView.context, 5f)
            } else {
                container?.post {
                    container?.let {
                        val stateView = stateView
                        stateView?.maxWidth =
                            it.width - DensityUtils2.dpToPx(itemView.context, 10f) * 2
                    }
                }
            }
        }
        // Exposure data is supplied only when the item view is an ExposureConstraintLayout.
        if (itemView is ExposureConstraintLayout) {
            itemView.setDataProvider(object : ExposureCallback {
                override fun getExposureItems(position: Int): List<ExposureItem> {
                    // Returns an empty list before the first bind or when the bound list was
                    // empty.
                    if (ListUtils.isEmpty(adPrivileges)) {
                        return emptyList()
                    }
                    val temp: MutableList<ExposureItem> = ArrayList()
                    // 最多上报前8个
                    for (i in 0 until (adPrivileges?.size ?: 0)) {
                        // At most the first eight entries are reported.
                        if (i >= 8) {
                            break
                        }
                        val bean = adPrivileges!!.get(i)
                        // The free-day value is forced to "0" when actualReward is 0. For example,
                        // actualReward 0 with freeDays 7 reports ("0","0"), while actualReward 5
                        // with freeDays 7 reports ("7","5").
                        val freeDay: String = if (bean.actualReward == 0) {
                            "0"
                        } else {
                            bean.freeDays.toString()
                        }
                        temp.add(
                            AdPrivilegeExposureItem(
                                freeDay,
                                bean.actualReward.toString()
                            )
                        )
                    }
                    return temp
                }

                // No container and no tag are supplied; only the items and the holder carry data.
                override fun getExposureContainer(): ViewGroup? {
                    return null
                }

                override fun getExposureHolder(): ExposureItemHolder? {
                    // A holder is built only after a bind and when
                    // WelfareFragment.isExposureEnabled() is true. openId is null when there is no
                    // login bean. The third argument is "0" when m() returns 2 and "1" otherwise.
                    return if (data != null && WelfareFragment.isExposureEnabled()) {
                        AdPrivilegeExposureHolder(
                            "1",
                            UserManager.LoginManager.getLoginBean()?.openId,
                            if (m() == 2) {
                                "0"
                            } else {
                                "1"
                            }
                        )
                    } else {
                        null
                    }
                }

                override fun getExposureTag(position: Int): String? {
                    return null
                }
            })
        }
    }

    override fun bindData(item: ListItem?, position: Int) {
        if (item is FundsExchangeBean) {
            data = item
            // A null or empty list passes through unchanged. Longer lists are cut to their first
            // three entries through subList, a view over exchangeList; for example, five entries
            // keep indices 0 to 2.
            val privileges = if (ListUtils.isEmpty(item.exchangeList)) {
                item.exchangeList
            } else { // 列表模式最多显示3条兑换广告特权
                if ((item.exchangeList?.size ?: 0) > 3) {
                    item.exchangeList?.subList(0, 3)
                } else {
                    item.exchangeList
                }
            }
            adPrivileges = privileges

            val context = rootView.context
            // A new adapter is built on every bind. Its listeners capture this bind's privileges
            // and item, so a click's position indexes the list that was actually shown.
            val adapter = PrivilegeAdapter(
                context,
                privileges,
                3
            )
            adapter.setOnItemClickListener(object : PrivilegeAdapter.OnItemClickListener {
                override fun onItemClick(
                    pos: Int,
                    bean: ExchangeAdPrivilegeBean
                ) {
                    // Item clicks and child clicks differ only in which ExchangeReporter method
                    // gets the clicked bean.
                    handleExchangeClick(privileges, pos, item) { clickedBean ->
                        ExchangeReporter.onItemClick(clickedBean)
                    }
                }
            })

            // Logged in with adFreeState present shows the open text. Logged in with freeTime
            // above 0 shows the timing text with an end time. Every other case, including logged
            // out, shows the not-open text.
            if (isLoggedIn()) { // 已登录
                if (isAdFreeOpen(item)) { // 免广告已开通
                    stateView?.visibility = View.VISIBLE
                    stateView?.text = rootView.context.getString(R.string.mini_ad_privilege_exchange_ad_free_open)
                } else {
                    if (isAdFreeTiming(item)) { // 免广告计时中
                        // End time is now plus freeTime seconds, converted to milliseconds;
                        // freeTime 3600 gives one hour from bind time. The text is fixed until the
                        // next bind.
                        val dateStr1 = dateFormat.format(
                            System.currentTimeMillis().plus((item.adPrivilege?.freeTime ?: 0) * 1000L)
                        )
                        // The string is built only when stateView exists, so fullStr is null only
                        // when stateView is null.
                        val fullStr =
                            stateView?.let {
                                rootView.context.getString(R.string.mini_ad_privilege_exchange_ad_free_time)
                                    .format(dateStr1)
                            }
                        stateView?.visibility = View.VISIBLE
                        stateView?.text = fullStr
                    } else { // 免广告未开通
                        stateView?.visibility = View.VISIBLE
                        stateView?.text = rootView.context.getString(R.string.mini_ad_privilege_exchange_ad_free)
                    }
                }
            } else { // 未登录
                stateView?.visibility = View.VISIBLE
                stateView?.text = rootView.context.getString(R.string.mini_ad_privilege_exchange_ad_free)
            }

            adapter.setOnItemChildClickListener(object : PrivilegeAdapter.OnItemChildClickListener {
                override fun onItemChildClick(
                    pos: Int,
                    bean: ExchangeAdPrivilegeBean
                ) {
                    handleExchangeClick(privileges, pos, item) { clickedBean ->
                        ExchangeReporter.onItemChildClick(clickedBean)
                    }
                }
            })

            // Listeners are attached before the adapter is set on the recycler.
            adPrivilegeRecycler?.adapter = adapter

            // 登录成功后：自动兑换
            if (pendingPosition >= 0 && item.isAutoExchange) {
                // The position is copied and reset before startExchange, so a rebind does not
                // start the exchange twice. If this bean lacks isAutoExchange, the position stays
                // pending for a later bind. It indexes the newly trimmed privileges list.
                val position = pendingPosition
                pendingPosition = -1
                startExchange(item, privileges, position)
            }
        }
    }

    /**
     * Any non-null adFreeState counts as open.
     */
    private fun isAdFreeOpen(item: FundsExchangeBean?): Boolean
        = item?.adFreeState != null

    /**
     * A missing adPrivilege or freeTime counts as 0, which means not timing.
     */
    private fun isAdFreeTiming(item: FundsExchangeBean?): Boolean
        = (item?.adPrivilege?.freeTime ?: 0) > 0

    private fun isLoggedIn(): Boolean
        = UserManager.LoginManager.isLoggedIn()
    // endregion

    // region 兑换相关
    /**
     * 处理兑换点击
     */
    private fun handleExchangeClick(
        list: List<ExchangeAdPrivilegeBean>?,
        position: Int,
        item: FundsExchangeBean,
        callback: (ExchangeAdPrivilegeBean?) -> Unit
    ) {
        // Fast repeat clicks are dropped before reporting, so neither the report nor the exchange
        // runs.
        if (ClickGuard.isFastClick()) {
            return
        }
        // The report runs before the login check, so logged-out clicks are reported too. It
        // receives null when position is outside the list.
        callback.invoke(list?.getOrNull(position))
        if (UserManager.LoginManager.isLoggedIn()) {
            // 已登录：执行兑换
            startExchange(item, list, position)
        } else {
            // 未登录：触发登录，记录position等回调后自动兑换
            LoginRequest.create()?.setNeedUi(false)?.setCallback(object : LoginCallback {
                // A failed login leaves pendingPosition unchanged and starts no exchange.
                override fun onLoginFailed(msg: String?) {
                    VLog.d("WelfareFragment", "login failed")
                }

                // No exchange starts here; it runs only when bindData later sees this position
                // together with isAutoExchange.
                override fun onLoginSucceed() {
                    VLog.d("WelfareFragment", "login succeed")
                    // 保存兑换位置，重新绑定数据时执行兑换
                    pendingPosition = position
                }
            })?.login(rootView.context, true)
        }
    }

    /**
     * 显示兑换弹窗
     */
    private fun showExchangeDialog(
        item: FundsExchangeBean,
        list: List<ExchangeAdPrivilegeBean>?,
        position: Int
    ) {
        val context = rootView.context
        // The dialog gets coinCount, balance, the whole list and the position, and picks the entry
        // from those.
        exchangeDialog = ExchangeConfirmDialog(context)
        exchangeDialog?.setData(
            item.coinCount,
            item.balance,
            list,
            position
        )
        exchangeDialog?.show()
    }

    /**
     * 引导更新小游戏引擎弹窗
     */
    private fun showUpgradeDialog(url: String) {
        // The map is shared by both buttons and filled by whichever one is pressed before
        // reporting.
        val reportParams: HashMap<String, String> = HashMap()
        // The positive button reports btn_position "1" and opens the given url. The negative
        // button reports btn_position "0" and does nothing else.
        val dialog = CustomDialogBuilder(rootView.context, -2).setTitle(R.string.mini_welfare_upgrade_title).setMessage(
            R.string.mini_welfare_upgrade_message
        ).setPositiveButton(R.string.mini_welfare_upgrade_positive_button, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                reportParams["btn_position"] = "1"
                reportParams["btn_name"] = rootView.context.getResources().getString(R.string.mini_welfare_upgrade_positive_button)
                DataReporter.reportEvent(
                    "026|019|01|113", 2,
                    reportParams, null, true
                )
                PackageUtils.openUrl(rootView.context, url)
            }
        })
            .setNegativeButton(R.string.mini_common_game_dialog_cancel, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    reportParams["btn_position"] = "0"
                    reportParams["btn_name"] = rootView.context.getResources().getString(R.string.mini_common_game_dialog_cancel)
                    DataReporter.reportEvent(
                        "026|019|01|113", 2,
                        reportParams, null, true
                    )
                }
            })
            .create()
        // Touching outside does not dismiss the dialog.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * 开始兑换：检查混合引擎版本
     */
    private fun startExchange(
        item: FundsExchangeBean,
        list: List<ExchangeAdPrivilegeBean>?,
        position: Int
    ) {
        val config = ConfigManager.getGlobalConfig()
        // If the version check on this context passes, the confirm dialog opens and the exchange
        // is reported. Otherwise the user is sent either to the upgrade dialog or to a toast plus
        // the download page.
        if (ConnectivityUtils.isVersionAtLeast(
                rootView.context,
                10840600
            )
        ) {
            showExchangeDialog(item, list, position)
            ExchangeReporter.onExchange(list?.getOrNull(position))
        } else {
            // The upgrade dialog needs both the browser flag and a non-null engineApkUrl; an entry
            // event is reported before it is shown.
            if (config.isGoToBrowserForHybridPlat && null != config.engineApkUrl) {
                DataReporter.reportEntry(
                    "026|019|02|113",
                    1, null, null, true
                )
                config.engineApkUrl?.let {
                    showUpgradeDialog(it)
                }
            } else {
                // Fallback when no upgrade url applies: a short toast, then the download page
                // opens.
                Toast.makeText(
                    rootView.context,
                    R.string.mini_common_hybrid_not_support,
                    Toast.LENGTH_SHORT
                ).show()
                ConnectivityUtils.openDownloadPage(rootView.context)
            }
        }
    }
    // endregion

    companion object

    /**
     * This is a nested class, not an inner one, so it gets the holder explicitly. Kotlin still
     * lets it reach the holder's private adPrivilegeRecycler. It is posted on container so that
     * width is read after layout.
     */
    class ItemSpacingRunnable(private val containerView: View,
                                                   private val holder: FundsExchangeViewHolder,
                                                   private val itemView: View
    ): Runnable {
        override fun run() {
            val containerWidth: Int = containerView.width
            // Same formula as the landscape branch: container width minus 10dp on each side, with
            // a 4dp item gap.
            val spaceWidth = containerWidth - DensityUtils2.dpToPx(10f) * 2
            holder.adPrivilegeRecycler?.addItemDecoration(
                HorizontalSpacingDecoration(
                    DensityUtils2.dpToPx(
                        itemView.context,
                        4f
                    ), spaceWidth
                )
            )
        }
    }
}

/*
 * Shows one welfare activity's gift packs as a horizontal list, with a title, an optional
 * countdown and description, and a button that starts the game. The host calls bindAdapter, which
 * builds the list adapter and its click handler, and then bindData, which stores the bean and
 * feeds the adapter; if bindData runs first, the list stays empty because the adapter is still
 * null. A tapped gift goes through handleReceive. Depending on privilege type, receive state,
 * template and inventory, it shows a dialog, copies a code, or requests the gift, possibly after
 * an SDK verification round. A successful receive copies the code, shows the receive dialog, asks
 * the enclosing detail view to reload and posts an event.
 */
package com.vivo.minigamecenter.page.welfare.view.game.welfare

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.torviria.widget.dialog.e_2
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.ActivityUtils2
import com.vivo.minigamecenter.core.util.ClipboardUtils
import com.vivo.minigamecenter.core.util.DeviceUtils
import com.vivo.minigamecenter.core.util.createSymbolDrawable
import com.vivo.minigamecenter.core.util.size14
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.core.util.setRoundRadius
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.page.welfare.bean.GiftPack
import com.vivo.minigamecenter.page.welfare.bean.GiftPackBean
import com.vivo.minigamecenter.page.welfare.bean.ReceiveGiftPackBean

import app.ui2.DoubleClickChecker
import content.GiftPackContentData
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import app.state.SingletonA
import expose.GiftPackExposeKey
import ui.text.applyTextSize
import app.welfare2.GiftPackAdapter
import app.welfare.GiftPackReceiver
import app.report.welfare.GiftPopReport
import app.privolix.PrivoLixController
import app.privolix.VerifyCallback
import app.ui.base.TickTimer
import app.util5.DisplayHelper
import app.util5.EventBusUtils
import ui.ViewUtils

class GiftPackView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ExposureConstraintLayout(context, attrs, defStyleAttr) {

    private var recyclerView: RecyclerView? = null
    private var titleView: TextView? = null
    private var countdownView: WelfareActivityCountdownView? = null
    private var fastOpenView: TextView? = null
    private var descView: TextView? = null
    private var adapter: GiftPackAdapter? = null
    /**
     * Latest bean from bindData. The click handler, the exposure extras and the receive requests
     * read it when they run, so they always follow the most recent bind.
     */
    private var giftPackBean: GiftPackBean? = null
    /**
     * Set by bindAdapter and read only by the exposure extras.
     */
    private var reportId: String? = null
    /**
     * Invoked by the fast-open button and by the receive dialog's game button; nothing happens
     * while it is null.
     */
    var onStartGameCallBack: (() -> Unit)? = null
    /**
     * One verifier per view. Its activity is refreshed on every attach, and TicketVerifyCallback
     * dismisses its dialog when loading fails.
     */
    private val verifier = PrivoLixController()

    init {
        LayoutInflater.from(context).inflate(R.layout.mini_item_gift_pack, this)
        val paddingDefault = DisplayHelper.getPixelSizeById(R.dimen.mini_size_13)
        setPadding(0, paddingDefault, 0, paddingDefault)

        recyclerView = findViewById<RecyclerView?>(R.id.recycler)?.apply {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            itemAnimator = null
        }
        titleView = findViewById<TextView?>(R.id.tv_title)?.apply {
            applyTextSize(this, 14f, 6)
            // On TV, watch, foldable and flip devices the title width is capped at mini_size_130;
            // elsewhere it is unbounded.
            maxWidth = if (DeviceUtils.isTv() || DeviceUtils.isWatch() || DeviceUtils.isFoldable() || DeviceUtils.isFlip()) DisplayHelper.getPixelSizeById(R.dimen.mini_size_130) else Int.MAX_VALUE
        }
        countdownView = findViewById(R.id.view_activity_count_down)
        fastOpenView = findViewById<TextView?>(R.id.tv_fast_open)?.apply { applyTextSize(this, 13f, 5) }
        descView = findViewById(R.id.tv_desc)

        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        titleView?.setClickAnim()
        ViewUtils.setMode(this@GiftPackView, 0)
        setRoundRadius(ColorUtils.getColorFromResource(R.color.mini_color_welfare_item_bg),
            DisplayHelper.getPixelSizeById(R.dimen.mini_size_10))

        fastOpenView?.setOnClickListener {
            onStartGameCallBack?.invoke()
        }

        // 设置数据提供者
        bindProvider(object : ListContainer {
            override fun getTitle(position: Int): String = "GiftPackView"
            override fun getRowItems(position: Int): List<JsonSource> = emptyList()
            override fun getContainer(): ViewGroup? = null
            // Built on each call, so exposure reports carry whatever activity id and report id are
            // current at that moment.
            override fun getExtras(): ExtraInfo = GiftPackExposeKey(giftPackBean?.activityId?.toString(), reportId)
        }, false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resolves the hosting activity from the context again on each attach, because the view
        // can be re-attached under a different activity.
        verifier.setActivity(context?.let { ActivityUtils2.getActivity(it) })
    }

    fun bindData(data: GiftPackBean?) {
        if (data == null) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE
        giftPackBean = data
        // Picks the first gift with canReceive 0 and at least one code. For example, with gifts
        // [canReceive 1, canReceive 0 with codes ["A"]], the second one is picked and the button
        // switches to the redeem label.
        val singleGift = data.giftPackList?.firstOrNull { gift ->
            val canReceive = gift?.canReceive
            canReceive != null && canReceive == 0 &&
                !gift?.giftPackCodeList.isNullOrEmpty()
        }
        fastOpenView?.text = if (singleGift != null) "去兑换" else "秒玩"

        val serverTime = data.timestamp
        val endTime = data.endTime
        // The countdown is hidden when either time is missing or the activity has already ended,
        // e.g. timestamp 500 with endTime 400.
        if (serverTime == null || endTime == null || serverTime >= endTime) {
            countdownView?.visibility = View.GONE
        } else {
            countdownView?.visibility = View.VISIBLE
            // The end time and the timer are set only when the server time is positive.
            if (serverTime > 0) {
                countdownView?.setEndTime(endTime)
                TickTimer.apply {
                    // The offset is the server timestamp minus the device's time since boot, e.g.
                    // 1,000,000 − 400,000 = 600,000.
                    setOffset(serverTime - SystemClock.elapsedRealtime())
                    start()
                }
            }
        }

        val description = data.actionDescription
        if (description.isNullOrEmpty()) {
            descView?.visibility = View.GONE
        } else {
            descView?.text = description
            descView?.visibility = View.VISIBLE
        }

        titleView?.text = data.activityName ?: ""
        // Does nothing until bindAdapter has created the adapter.
        adapter?.submitList(data.giftPackList)
    }

    fun bindAdapter(welfarePkg: String?, welfareId: String?, activityId: Long?,
                    entryFrom: String?, blockTemplate: Int) {
        this.reportId = welfareId
        // Each call creates a fresh adapter, replacing the previous adapter and its click handler.
        val newAdapter = GiftPackAdapter(welfarePkg.orEmpty(), isPrivilegeType(entryFrom), blockTemplate)
        newAdapter.clickListener = { position, giftPackId ->
            if (!DoubleClickChecker.isDoubleClick()) {
                val gift = giftPackBean?.giftPackList?.getOrNull(position)
                handleReceive(gift, welfareId, entryFrom, blockTemplate, activityId, giftPackId)
            }
        }
        adapter = newAdapter
        recyclerView?.adapter = newAdapter
    }

    /**
     * Bridges verifier results back to the view. Only success continues the receive flow. A load
     * failure closes the dialog, and a verify failure only shows a toast.
     */
    private class TicketVerifyCallback(
        private val callback: (String, String) -> Unit,
        private val view: GiftPackView
    ) : VerifyCallback {
        override fun onLoadFail(reason: String) {
            view.verifier.dismissDialog()
        }

        override fun onVerifyFail(reason: String) {
            Toast.makeText(view.context, "当前验证失败，请再次尝试", Toast.LENGTH_SHORT).show()
        }

        override fun onVerifySuccess(clientSecretToken: String, challenge: String) {
            callback.invoke(clientSecretToken, challenge)
        }
    }

    private fun isPrivilegeType(entryFrom: String?): Boolean {
        return entryFrom == "P"
    }

    /**
     * Both fields must be present for the receive flow to go through SDK verification.
     */
    private fun hasSdkParams(result: ReceiveGiftPackBean): Boolean =
        result.sdkUrl != null && result.sdkParams != null

    /**
     * The privilege entry always shows the receive dialog and never copies a code. For other
     * entries, canReceive 0 copies the first code or shows details. canReceive 1 shows an
     * inventory notice on template 0; on other templates it requests the gift when stock exists.
     * Any other state does nothing beyond the report.
     */
    private fun handleReceive(giftPack: GiftPack?, welfareId: String?, entryFrom: String?,
                              blockTemplate: Int, activityId: Long?, giftPackId: String?) {
        val isPrivilege = isPrivilegeType(entryFrom)

        if (isPrivilege) {
            giftPack?.let { showReceiveDialog(it, entryFrom, blockTemplate) }
        } else {
            val canReceive = giftPack?.canReceive
            // For example, canReceive 1, blockTemplate 3 and hasInventory true lead to
            // requestReceive. The same gift with hasInventory false shows the restock notice
            // instead.
            if (giftPack == null || canReceive == null || canReceive != 0) {
                if (giftPack != null && canReceive != null && canReceive == 1) {
                    if (blockTemplate == 0) {
                        if (giftPack.hasInventory == true) {
                            showGiftDialog(giftPack, entryFrom, blockTemplate, "待下发兑换码")
                        } else {
                            showGiftDialog(giftPack, entryFrom, blockTemplate, "补充库存后下发")
                        }
                    } else {
                        if (giftPack.hasInventory == true) {
                            requestReceive(giftPack, welfareId, entryFrom, blockTemplate)
                        } else {
                            showGiftDialog(giftPack, entryFrom, blockTemplate, "补充库存后下发")
                        }
                    }
                }
            } else {
                val giftCodeList = giftPack.giftPackCodeList
                // With no codes, only the detail dialog is shown. Otherwise the first code is
                // copied before the receive dialog opens.
                if (giftCodeList.isNullOrEmpty()) {
                    showGiftDialog(giftPack, entryFrom, blockTemplate, "礼包详情")
                } else {
                    ClipboardUtils.copyText(context, giftCodeList[0])
                    showReceiveDialog(giftPack, entryFrom, blockTemplate)
                }
            }
        }

        // Sent for every branch, including the ones that show nothing.
        GiftPopReport.reportActiContentShow(activityId?.toString(), giftPackId, welfareId)
    }

    private fun requestReceive(giftPack: GiftPack, welfarePkg: String?, entryFrom: String?, blockTemplate: Int) {
        // The first request goes out without a token or challenge. Failures show the error text as
        // a toast, and empty messages are dropped.
        requestReceiveGift(giftPack, welfarePkg, null, null, { result ->
            if (hasSdkParams(result)) {
                verifyWithSdk(result, giftPack, welfarePkg, entryFrom, blockTemplate)
            } else {
                handleReceiveSuccess(result, entryFrom, blockTemplate, welfarePkg)
            }
        }, { _, error -> showToast(error) })
    }

    private fun verifyWithSdk(result: ReceiveGiftPackBean, giftPack: GiftPack, welfarePkg: String?,
                              entryFrom: String?, blockTemplate: Int) {
        // Reached only after hasSdkParams returned true, so both values are non-null here. A
        // successful verification repeats the request with the token and challenge.
        verifyTicket(result.sdkUrl!!, result.sdkParams!!) { token, challenge ->
            requestReceiveGift(giftPack, welfarePkg, token, challenge, { verifiedResult ->
                handleReceiveSuccess(verifiedResult, entryFrom, blockTemplate, welfarePkg)
            }, { _, error -> showToast(error) })
        }
    }

    private fun verifyTicket(url: String, params: String, callback: (String, String) -> Unit) {
        verifier.showVerifyDialog(url, params, TicketVerifyCallback(callback, this))
    }

    private fun requestReceiveGift(giftPack: GiftPack, welfarePkg: String?, token: String?, challenge: String?,
                                   onSuccess: (ReceiveGiftPackBean) -> Unit,
                                   onError: (Int, String?) -> Unit) {
        // Parent id, activity id and activity type come from the current bean and are null if no
        // bean has been bound.
        GiftPackReceiver.receiveGiftPack(giftPack.giftPackId, giftPackBean?.parentId,
            giftPackBean?.activityId, giftPackBean?.activityType, welfarePkg,
            giftPack.strategyId, token, challenge, onSuccess, onError)
    }

    private fun handleReceiveSuccess(result: ReceiveGiftPackBean, entryFrom: String?,
                                     blockTemplate: Int, welfarePkg: String?) {
        val currentData = giftPackBean ?: return
        // Returns silently if no bean is bound or the returned gift id is not in the current list,
        // for example after a rebind.
        val giftPack = currentData.giftPackList?.find { it?.giftPackId == result.giftPackId } ?: return

        ClipboardUtils.copyText(context, result.giftPackCode)
        showReceiveDialog(giftPack, entryFrom, blockTemplate)
        // Lets the enclosing detail view reload so the list reflects the new receive state.
        notifyParentDetail(welfarePkg)

        try {
            EventBusUtils.postEvent(SingletonA.getInstance())
        } catch (e: Exception) {
            // Failing to notify listeners does not affect the received gift pack
        }
    }

    private fun notifyParentDetail(welfarePkg: String?) {
        // Only a WelfareDetailView grandparent is notified; any other hierarchy is left alone.
        val parentView = parent?.parent
        if (parentView is WelfareDetailView) {
            parentView.requestWelfareByPkg(welfarePkg.orEmpty())
        }
    }

    private fun showReceiveDialog(giftPack: GiftPack, entryFrom: String?, blockTemplate: Int) {
        val isPrivilege = isPrivilegeType(entryFrom)
        val popText = if (isPrivilege) "礼包详情" else "兑换码已复制"
        // Type 2 marks the privilege entry and type 1 every other entry. The same values are used
        // in showGiftDialog.
        val popType = if (isPrivilege) "2" else "1"

        val dialog = e_2(context, -7).t(popText)
            .r("进游戏兑换") { _, _ ->
                onStartGameCallBack?.invoke()
                GiftPopReport.reportGiftPopShow("进游戏兑换", popType, popText)
            }
            .q("关闭") { _, _ ->
                GiftPopReport.reportGiftPopShow("关闭", popType, popText)
            }
            .c()

        val contentView = GiftPackContentView(context)
        contentView.bind(GiftPackContentData(giftPack, isPrivilege, blockTemplate))
        dialog.r(contentView)
        dialog.q(2)
        dialog.show()

        // Only non-privilege dialogs get the copied-code text with a copy icon, and the restyle is
        // applied after show.
        if (!isPrivilege) {
            dialog.h()?.apply {
                text = popText
                val drawable = this@GiftPackView.createSymbolDrawable(
                    size14, 1060878,
                    R.color.mini_widgets_primary_color, R.drawable.mini_welfare_gift_pack_copy,
                    weight = 7, isFilled = true
                )
                setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
                (layoutParams as ViewGroup.LayoutParams).width = -2
                // Reassigning the same params object makes the view take the wrap-content width it
                // was just given.
                layoutParams = layoutParams
                compoundDrawablePadding = DisplayHelper.dipToPx(1f)
                includeFontPadding = false
            }
        }

        // Reported each time this dialog is shown, separately from the button reports.
        GiftPopReport.reportGiftPopClick(popType, popText)
    }

    private fun showGiftDialog(giftPack: GiftPack, entryFrom: String?, blockTemplate: Int, buttonText: String) {
        val isPrivilege = isPrivilegeType(entryFrom)
        val popType = if (isPrivilege) "2" else "1"

        val dialog = e_2(context, -7)
            .t(buttonText)
            .q("我知道了") { _, _ ->
                GiftPopReport.reportGiftPopShow("我知道了", popType, buttonText)
            }
            .c()

        val contentView = GiftPackContentView(context)
        // The content is always bound as non-privilege, while popType still follows the entry.
        contentView.bind(GiftPackContentData(giftPack, false, blockTemplate))
        dialog.r(contentView)
        dialog.q(2)
        dialog.show()

        GiftPopReport.reportGiftPopClick(popType, buttonText)
    }

    private fun showToast(message: String?) {
        // Null or empty messages are skipped, so failures without text show nothing.
        if (!message.isNullOrEmpty()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
}

/*
 * Asks the user to confirm exchanging points for an ad-free privilege, and sends the exchange
 * request when they confirm. The constructor builds the dialog around an
 * ExchangeDialogContentView. Callers then call setData to bind a config and base time, and
 * showDialog to display it. Confirm reads the content view's current item, reports the button
 * text, sends the request and dismisses the dialog. On a successful response the callback may
 * offer a notification prompt, passes a computed due time on and posts a timestamp event. Failures
 * show a toast.
 */
package page.welfare.exchange

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.widget.Toast
import api.ApiUrls
import account2.LoginState
import app.evtenia.CommonHybridDataModel2
import app.net.RequestFactory
import app.prompt.NotifyDialogHelper
import app.prompt.NotifyDialogPolicy
import app.report.welfare.WelfareReport
import app.state.TimestampHolder
import app.ui2.DoubleClickChecker
import app.util5.NetworkUtil
import com.torviria.widget.dialog.d_2
import com.torviria.widget.dialog.e_2
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.permission.PermissionView
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.page.welfare.bean.AdFreePrivilegeConfig
import com.vivo.minigamecenter.page.welfare.bean.ExchangeAdPrivilegeResultBean
import com.vivo.minigamecenter.page.welfare.dialog.ExchangeDialogContentView
import org.greenrobot.eventbus.EventBus

class ExchangeDialog(val context: Context?) {
    private var contentView: ExchangeDialogContentView? = null
    private var dialog: d_2? = null
    /**
     * Used to compute the privilege due time. It stays 0 unless setData received a non-empty list.
     */
    private var baseTime = 0

    init {
        // context!! throws on null, so the object cannot be built without a context even though
        // the property is nullable.
        contentView = ExchangeDialogContentView(context!!)
        dialog = e_2(context, -5)
            .t(context?.getString(R.string.mini_exchange_confirm_dialog_title))
            .u(contentView)
            .r(context?.getString(R.string.mini_exchange_confirm_dialog_confirm)) { dialog, _ ->
                onPositiveClick(dialog, 0)
            }
            .q(context?.getString(R.string.mini_common_game_dialog_cancel)) { dialog, _ ->
                onNegativeClick(dialog, 0)
            }
            .c()

        // Any dismissal, by button or otherwise, cancels the content view's animations.
        dialog?.setOnDismissListener { dialog ->
            onDialogDismiss(dialog)
        }
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.q(2)
    }

    private fun onPositiveClick(dialog: DialogInterface?, which: Int) {
        onConfirm()
    }

    private fun onNegativeClick(dialog: DialogInterface?, which: Int) {
        onCancel()
    }

    private fun onDialogDismiss(dialog: DialogInterface?) {
        contentView?.cancelAnimations()
    }

    fun dismissDialog() {
        // Returns early when the dialog exists but is not showing, or when the Activity context is
        // finishing or destroyed.
        if (dialog != null && !dialog!!.isShowing) {
            return
        }
        if (context is Activity) {
            if (context.isDestroyed || context.isFinishing) {
                return
            }
        }
        dialog?.dismiss()
    }

    fun requestAdFreePrivilege(bean: AdFreePrivilegeConfig?) {
        // A null config sends nothing. A missing openId or token is sent as an empty string.
        if (bean == null) return
        val params = HashMap<String, String>().apply {
            put("openId", LoginState.getOpenId() ?: "")
            put("vivoToken", LoginState.getToken() ?: "")
            // Sends "1" when actualReward is 0, and "0" for any other value.
            put("freeAccess", if (bean.actualReward == 0) "1" else "0")
            put("id", bean.id.toString())
        }
        RequestFactory.newRequest(ApiUrls.getExchangeAdPrivilegeUrl())
            .requestWithMode(params, 1)
            .request(ExchangeAdPrivilegeResultBean::class.java)
            .setCallBack(object : RequestFactory.Callback<ExchangeAdPrivilegeResultBean> {
                override fun onSuccess(entity: ExchangeAdPrivilegeResultBean) {
                    // Only code 0 counts as success. Any other code shows the server toast, or a
                    // fallback string when that toast is blank.
                    if (entity.code == 0) {
                        if (NotifyDialogPolicy.shouldShow(
                                context,
                                1
                            )
                        ) {
                            context?.let { mContext ->
                                val view = PermissionView(mContext)
                                view.setData(
                                    R.drawable.mini_welfale_dialog_ad_free_bg,
                                    "特权到期，广告又来！开启提醒保特权！"
                                )
                                NotifyDialogHelper.showDialog(
                                    mContext,
                                    1,
                                    view,
                                    "开启特权到期通知",
                                    "取消"
                                )
                            }
                        }
                        context?.let { mContext ->
                            val dueTime =
                                baseTime + ((bean.freeDays?.times(24L * 60 * 60)) ?: 0) // 到期时间是兑换时间加上天数
                            CommonHybridDataModel2.requestAdPrivilege(
                                mContext,
                                dueTime,
                                LoginState.getOpenId() ?: ""
                            )
                            // 5 * 60 gives 300, which is posted through EventBus after being
                            // passed to TimestampHolder.setTimestamp.
                            val timestamp = 5 * 60L
                            EventBus.getDefault().post(TimestampHolder.setTimestamp(timestamp))
                        }
                    } else {
                        val toast = if (entity.toast.isNullOrBlank()) {
                            BaseApplication.appContext?.getString(R.string.mini_common_task_toast_receive_success_tips_empty)
                        } else {
                            entity.toast
                        }
                        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onError(code: Int, exception: String?) {
                    // With a network, the exchange-failure message is shown; without one, the same
                    // fallback string used for a blank server toast is shown.
                    if (NetworkUtil.isNetworkAvailable()) {
                        Toast.makeText(context, R.string.mini_exchange_ad_privilege_fail, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(context, R.string.mini_common_task_toast_receive_success_tips_empty, Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onComplete() {
                }
            }).execute2()
    }

    fun onCancel() {
        val text: String? =
            dialog?.f(DialogInterface.BUTTON_NEGATIVE)?.getButtonTextView()?.text?.toString()
        WelfareReport.reportBannerContentClick(text)
        dismissDialog()
    }


    fun onConfirm() {
        // Repeated taps are ignored. The request goes out before dismissDialog, and its callback
        // uses context rather than the dialog, so results still appear after the dialog closes.
        if (DoubleClickChecker.isDoubleClick()) {
            return
        }
        val bean = contentView?.currentItem
        val button = dialog?.f(DialogInterface.BUTTON_POSITIVE)
        val text = button?.getButtonTextView()?.text?.toString()
        WelfareReport.reportBannerContentClick(text)
        requestAdFreePrivilege(bean)
        dismissDialog()
    }


    fun setData(
        pointCount: Int,
        baseTime: Int,
        datas: List<AdFreePrivilegeConfig>?,
        dialogShowIndex: Int,
        exchangeType: String?
    ): ExchangeDialog {
        // With null or empty datas, neither baseTime nor the content changes. An out-of-range
        // dialogShowIndex passes null to bindData through getOrNull. Returning this lets callers
        // chain into showDialog.
        if (datas != null && datas.isNotEmpty()) {
            this.baseTime = baseTime
            val dialogBean = datas.getOrNull(dialogShowIndex)
            this.contentView?.bindData(pointCount, dialogBean, exchangeType)
        }
        return this
    }

    fun showDialog() {
        // These guards match dismissDialog: there is no second show while the dialog is visible,
        // and no show on a finishing or destroyed Activity.
        if (dialog != null && dialog!!.isShowing) {
            return
        }
        if (context is Activity) {
            if (context.isDestroyed || context.isFinishing) {
                return
            }
        }
        dialog?.show()
    }
}

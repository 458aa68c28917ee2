/*
 * Inflates the sign-in title layout. It handles a boolean `checked` callback by calling
 * MiniPushSdk.subscribe() when on, reporting the new state, and keeping a saved sign-in note
 * status in step with whether system notifications are enabled. Turning it on while notifications
 * are off saves true and shows a dialog: its positive button opens notification settings, and its
 * negative button saves false, with each press and the dialog display reported. When notifications
 * are on, a toast is shown and the status is saved on a worker thread.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.Toast
import account2.LoginState
import app.report.DataReportUtils
import app.util5.DisplayHelper
import app.util5.WorkerThread
import com.torviria.widget.components.switches.VLoadingMoveBoolButton
import com.torviria.widget.dialog.d_2
import com.torviria.widget.dialog.e_2
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.push.MiniPushSdk
import com.vivo.minigamecenter.utils.PreferencesManager
import permission.NotificationUtil

class SignInTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), VLoadingMoveBoolButton.c_2 {
    /**
     * Starts as "2", becomes "1" after a checked callback and "2" after an unchecked one, and is
     * read only as btn_status in the toggle report.
     */
    private var btnStatus = "2"

    init {
        inflateLayout()
    }

    @SuppressLint("UseCompatLoadingForColorStateLists")
    private fun inflateLayout() {
        // Passing this as the root attaches the inflated views directly as children of this
        // RelativeLayout.
        inflate(context, R.layout.mini_welfare_sign_in_title_view, this)
    }

    fun showNotificationDialog() {
        // Both button lambdas share this map, so each press overwrites btn_position and btn_name
        // and reuses the openid read when the dialog was built.
        val reportMap: HashMap<String, String?> = HashMap<String, String?>()
        reportMap["openid"] = LoginState.getUserInfo()?.openId
        val dialog: d_2 = e_2(this@SignInTitleView.context, -2)
            .W(R.string.mini_notification_dialog_title)
            .h0(R.string.mini_notification_dialog_content)
            .S(R.string.mini_notification_dialog_positive) { _: DialogInterface?, _: Int ->
                // 点击确定
                reportMap["btn_position"] = "1"
                reportMap["btn_name"] =
                    this@SignInTitleView.context.resources.getString(R.string.mini_notification_dialog_positive)
                // After reporting, the positive button opens notification settings, which needs
                // this view's context to be an Activity, or the cast throws.
                DataReportUtils.reportTraceImmediate("026|021|01|113", 2, reportMap, null, true)
                // 跳转到通知设置页面
                NotificationUtil.openNotificationSettings(this@SignInTitleView.context as Activity)
            }
            .Q(R.string.mini_notification_dialog_negative) { _: DialogInterface?, _: Int ->
                // 点击取消
                reportMap["btn_position"] = "0"
                reportMap["btn_name"] =
                    this@SignInTitleView.context.resources.getString(R.string.mini_notification_dialog_negative)
                DataReportUtils.reportTraceImmediate("026|021|01|113", 2, reportMap, null, true)
                // 保存已关闭标识
                PreferencesManager.saveSignInNoteStatus(false)
            }
            .c()
        // Touches outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

        // The display report uses its own map with a fresh openid read, separate from the button
        // reports.
        val showDialogMap = HashMap<String, String?>()
        showDialogMap["openid"] = LoginState.getUserInfo()?.openId
        DataReportUtils.reportTraceDelay("026|021|02|113", 1, showDialogMap, null, true)
    }

    override fun h0(button: VLoadingMoveBoolButton?, checked: Boolean) {
        val toastMsg: String
        if (checked) {
            btnStatus = "1"
            toastMsg = DisplayHelper.getStringById(R.string.mini_sign_in_note_open)
            MiniPushSdk.subscribe()
            // Subscription happens whether or not notifications are enabled; only the save of true
            // and the dialog depend on them being off.
            if (!NotificationUtil.isNotificationEnabled(context)) {
                // 保存开启标识
                PreferencesManager.saveSignInNoteStatus(true)
                // 弹出通知提示框
                showNotificationDialog()
            }
        } else {
            btnStatus = "2"
            toastMsg = DisplayHelper.getStringById(R.string.mini_sign_in_note_close)
            // Unchecking with notifications off saves false right away, since the later
            // worker-thread save runs only when notifications are on.
            if (!NotificationUtil.isNotificationEnabled(context)) {
                // 保存已关闭标识
                PreferencesManager.saveSignInNoteStatus(false)
            }
        }

        val map: HashMap<String, String?> = HashMap<String, String?>()
        map["openid"] = LoginState.getUserInfo()?.openId
        map["btn_status"] = btnStatus
        // is_login is "1" when logged in, otherwise "0".
        map["is_login"] = if (LoginState.isLoggedIn()) "1" else "0"
        DataReportUtils.traceImmediateEvent(
            "026|008|01|113",
            1, map
        )

        // An empty message returns after the report has been sent, which skips both the toast and
        // the worker-thread save.
        if (TextUtils.isEmpty(toastMsg)) return

        // The toast and saved status depend on notifications being enabled. When they are off,
        // only the earlier saves in the on and off branches apply.
        if (NotificationUtil.isNotificationEnabled(context)) {
            Toast.makeText(
                context,
                toastMsg,
                Toast.LENGTH_SHORT
            ).show()
            // 通知通道打开才要设置此标识
            // 后台设置为离线推送
            WorkerThread.post(Runnable {
                // 保存开启标识
                PreferencesManager.saveSignInNoteStatus(checked)
                // Push state is only ever set to true here, and only when it is not already on;
                // unchecking leaves it unchanged.
                if (checked && !PreferencesManager.isPushState()) {
                    // 保存离线推送设置
                    PreferencesManager.savePushState(true)
                }
            })
        }
    }

    companion object
}

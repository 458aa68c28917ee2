/*
 * Builds and shows the real-name and anti-addiction dialogs for the running game, and handles
 * their button clicks and closing. Each show method first checks that the origin activity is still
 * alive and that the same dialog is not already on screen. It then creates a new dialog on the
 * runtime activity with the app's orientation, fills in its text and listeners, and sends a report
 * event. The tourist and quit-warning dialogs lead into the registration dialog. The flags
 * mForceRealnameRegister and mHasRealname decide whether closing that dialog also finishes the
 * origin activity.
 */
package com.vivo.hybrid.game.runtime.realname;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.R;
import com.vivo.hybrid.game.runtime.analytics.GameReportHelper;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;
import com.vivo.hybrid.game.runtime.realname.utils.DesensitizeUtil;
import com.vivo.hybrid.game.runtime.realname.utils.UserInfoCheckUtil;

import d.j.f.e.q.s;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名弹窗逻辑
 */
public class RealNamePresenter {
    /**
     * The key passed to both s.k().b calls in showRealnameIndulgingEnterDialog. The result of the
     * one-argument call picks between the countdown and no-countdown branches.
     */
    public static final String HAS_REAL_NAME_INDULGING_ENTER_COUNT = "has_real_name_indulging_enter_count";
    /**
     * Read once in the constructor and never refreshed. Every dialog takes its device orientation
     * from this object, so it must be non-null before any show method runs.
     */
    public AppInfo mAppInfo;

    // 防沉迷进入弹窗
    public RealnameIndulgingEnterDialog mRealnameIndulgingEnterDialog;
    // 防沉迷退出提醒弹窗
    public RealnameQuitWarnDialog mRealnameQuitWarnDialog;
    // 防沉迷时间提醒弹窗
    public RealnameTimeUpDialog mRealnameTimeUpDialog;
    // 防沉迷游客体验模式进入弹窗
    public RealnameTouristEnterDialog mRealnameTouristEnterDialog;
    // 实名认证注册确认弹窗
    public RealnameRegisterConfirmDialog mRealnameRegisterConfirmDialog;
    // 实名认证录入注册弹窗
    public RealnameRegisterDialog mRealnameRegisterDialog;
    // 强制实名认证
    public boolean mForceRealnameRegister;
    //是否已经实名认证过
    public boolean mHasRealname;

    /**
     * Other code sets this flag. It is read only in the registration dialog's dismiss listener.
     * After a successful forced registration it must be true before that dialog closes, or the
     * origin activity is finished.
     */
    public void setHasRealname(boolean hasRealname) {
        mHasRealname = hasRealname;
    }

    /**
     * Captures the runtime's AppInfo at construction. A later replacement of the runtime's AppInfo
     * is not seen by this presenter.
     */
    public RealNamePresenter() {
        mAppInfo = GameRuntime.getInstance().getAppInfo();
    }

    /**
     * Resolves text through getActivity(), the same activity the dialogs are built on. isActive()
     * and finish() use getOriginActivity() instead.
     */
    private String getString(int resId) {
        return GameRuntime.getInstance().getActivity().getString(resId);
    }

    /**
     * 防沉迷-未成年模式进入确认弹窗
     *
     * @param keepTime 可游戏时长
     */
    public boolean showRealnameIndulgingEnterDialog(String keepTime) {
        // 判断游戏页面是否被关闭
        if (!isActive()) {
            return false;
        }
        // This guard recurs in every show method: a dialog already on screen is not stacked again.
        // A dismissed dialog whose field was not nulled reports isShowing() false, so the method
        // builds a fresh one.
        if (mRealnameIndulgingEnterDialog != null && mRealnameIndulgingEnterDialog.isShowing()) {
            return false;
        }
        mRealnameIndulgingEnterDialog = new RealnameIndulgingEnterDialog(
                GameRuntime.getInstance().getActivity(), mAppInfo.getDeviceOrientation());
        mRealnameIndulgingEnterDialog.setTitle(getString(R.string.indulg_game_mode));
        mRealnameIndulgingEnterDialog.setHeader(getString(R.string.dear_game_user));
        mRealnameIndulgingEnterDialog.setOutlineText(getString(R.string.realname_indulging_enter_outline));
        mRealnameIndulgingEnterDialog.setStatementText(keepTime);
        mRealnameIndulgingEnterDialog.setConfirmText(getString(R.string.i_know));
        // 确认按钮
        mRealnameIndulgingEnterDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nulling the field after dismiss lets the next call rebuild the dialog. It also
                // drops the reference to the dialog and its activity.
                mRealnameIndulgingEnterDialog.dismiss();
                mRealnameIndulgingEnterDialog = null;
            }
        });

        // 第一次进入，强制等待弹窗，第二次进入直接弹出弹框，点击关闭
        if (s.k().b(HAS_REAL_NAME_INDULGING_ENTER_COUNT)) {
            mRealnameIndulgingEnterDialog.setNeedCount(false);
            mRealnameIndulgingEnterDialog.show();
        } else {
            // show() runs before startCountDown(), so the countdown starts once the dialog is on
            // screen.
            mRealnameIndulgingEnterDialog.show();
            mRealnameIndulgingEnterDialog.startCountDown();
            // 已经弹过一次弹框
            s.k().b(HAS_REAL_NAME_INDULGING_ENTER_COUNT, true);
        }
        return true;
    }

    /**
     * 防沉迷-游客模式或未成年模式退出提醒弹窗
     *
     * @param underAge 是否是未成年用户
     * @param message  离游戏结束时间或发起认证的小时
     */
    public boolean showRealnameQuitWarnDialog(final boolean underAge, String message) {
        // 判断游戏页面是否被关闭
        if (!isActive()) {
            return false;
        }
        if (mRealnameQuitWarnDialog != null && mRealnameQuitWarnDialog.isShowing()) {
            return false;
        }

        mRealnameQuitWarnDialog = new RealnameQuitWarnDialog(
                GameRuntime.getInstance().getActivity(), mAppInfo.getDeviceOrientation());
        // underAge picks both the title and the confirm text. For example, underAge=false gives
        // the tourist-mode title and a go-to-authentication button, and underAge=true gives the
        // indulging-mode title and a plain confirm button.
        mRealnameQuitWarnDialog.setTitle(getString(underAge ? R.string.indulg_game_mode : R.string.tourist_experience_mode));
        mRealnameQuitWarnDialog.setHeader(getString(R.string.dear_game_user));
        mRealnameQuitWarnDialog.setStatementText(message);

        // 确定按钮
        mRealnameQuitWarnDialog.setConfirmText(getString(underAge ? R.string.dialog_confirm : R.string.go_to_authentication));
        mRealnameQuitWarnDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In tourist mode the force flag is set before the registration dialog is built.
                // Closing that dialog without a real name then finishes the origin activity. In
                // under-age mode, confirming simply finishes the activity.
                if (!underAge) {
                    // 游客模式，去认证
                    mForceRealnameRegister = true;
                    showRealnameRegisterDialog();
                } else {
                    // 未成年，确认按钮
                    finish();

                }
                // The registration dialog uses its own field, so dismissing the warning here
                // leaves the newly shown registration dialog open.
                if (mRealnameQuitWarnDialog != null) {
                    mRealnameQuitWarnDialog.dismiss();
                    mRealnameQuitWarnDialog = null;
                }
            }
        });
        mRealnameQuitWarnDialog.show();
        // One of two fixed event IDs is picked by underAge. The same ID is sent each time this
        // dialog is shown.
        String reportId = underAge?"00126|068":"00123|068";
        GameReportHelper.reportSingle(GameRuntime.getInstance().getActivity(), reportId,
                null, false);
        return true;
    }

    /**
     * Finishes the origin activity, not the one the dialogs are attached to. Does nothing when the
     * runtime has no origin activity.
     */
    private void finish() {
        Activity activity = GameRuntime.getInstance().getOriginActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 防沉迷-游客模式用户实名认证确认弹窗
     */
    public boolean showRealnameRegisterConfirmDialog(final boolean adult, String username, String userid) {
        // 判断游戏页面是否被关闭
        if (!isActive()) {
            return false;
        }
        if (mRealnameRegisterConfirmDialog != null && mRealnameRegisterConfirmDialog.isShowing()) {
            return false;
        }

        mRealnameRegisterConfirmDialog = new RealnameRegisterConfirmDialog(
                GameRuntime.getInstance().getActivity(), mAppInfo.getDeviceOrientation());
        mRealnameRegisterConfirmDialog.setTitle(getString(R.string.realname_authentication));
        mRealnameRegisterConfirmDialog.setStatementText(getString(R.string.realname_authentication_statement));
        mRealnameRegisterConfirmDialog.setRemind(getString(R.string.authentication_success));
        // The name and ID pass through DesensitizeUtil with the counts shown before being
        // displayed.
        mRealnameRegisterConfirmDialog.setRegName(DesensitizeUtil.left(username, 1));
        mRealnameRegisterConfirmDialog.setRegId(DesensitizeUtil.around(userid, 1, 1));
        // 确定按钮
        mRealnameRegisterConfirmDialog.setConfirmText(getString(R.string.dialog_confirm));
        mRealnameRegisterConfirmDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRealnameRegisterConfirmDialog.dismiss();
                mRealnameRegisterConfirmDialog = null;
            }
        });

        // 退出游戏按钮
        mRealnameRegisterConfirmDialog.setOnExitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRealnameRegisterConfirmDialog.dismiss();
                mRealnameRegisterConfirmDialog = null;
            }
        });
        // Confirm and exit both call dismiss(), so either button leads to
        // refreshRealNameInfo(adult). Closing through dismissDialog() clears this listener first,
        // so no refresh happens on that path.
        mRealnameRegisterConfirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                RealNameManager.getInstance().refreshRealNameInfo(adult);
            }
        });
        mRealnameRegisterConfirmDialog.show();
        GameReportHelper.reportSingle(GameRuntime.getInstance().getActivity(), "00125|068",
                null, false);
        return true;
    }

    /**
     * 防沉迷-实名认证信息录入弹窗
     */
    public boolean showRealnameRegisterDialog() {
        // 判断游戏页面是否被关闭
        if (!isActive()) {
            return false;
        }
        if (mRealnameRegisterDialog != null && mRealnameRegisterDialog.isShowing()) {
            return false;
        }

        mRealnameRegisterDialog = new RealnameRegisterDialog(
                GameRuntime.getInstance().getActivity(), mAppInfo.getDeviceOrientation());
        mRealnameRegisterDialog.setTitle(getString(R.string.supplementary_information_on_realname));
        mRealnameRegisterDialog.setHeader(getString(R.string.dear_game_user));
        mRealnameRegisterDialog.setStatementText(getString(R.string.realname_register_statement));
        mRealnameRegisterDialog.setRemind(getString(R.string.realname_register_remind));
        // 确定按钮
        mRealnameRegisterDialog.setConfirmText(getString(R.string.dialog_confirm));
        mRealnameRegisterDialog.setOnConfirmListener(new RealnameRegisterDialog.OnConfirmListener() {
            @Override
            public void onConfirm(View v, String userName, String userId) {
                // The name is checked before the ID. The first failure shows a toast and returns,
                // leaving the dialog open for correction.
                if (!UserInfoCheckUtil.checkUserName(userName)) {
                    Toast.makeText(GameRuntime.getInstance().getActivity(),
                            R.string.please_enter_realname, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The isEmpty check comes first, so a null or empty ID never reaches
                // toLowerCase(). The ID is lower-cased before validation, so an upper-case letter
                // in it, such as X, is checked in lower case.
                if (TextUtils.isEmpty(userId) || !UserInfoCheckUtil.checkUserID(userId.toLowerCase())) {
                    // 校验证件号码
                    Toast.makeText(GameRuntime.getInstance().getActivity(),
                            R.string.enter_valid_id_number_warn, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The loading state is shown and the request is sent, but the dialog is not
                // dismissed here. It stays open until other code closes it.
                showRegisterLoading(true);
                RealNameManager.getInstance().addRealName(userId, userName);
            }
        });
        // 退出游戏按钮
        mRealnameRegisterDialog.setOnExitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit dismisses the dialog without nulling the field. The dismiss listener below
                // still runs and may finish the game.
                if (mRealnameRegisterDialog != null) {
                    mRealnameRegisterDialog.dismiss();
                }
            }
        });
        mRealnameRegisterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 强制实名认证且尚未认证时，关闭游戏
                if (!mHasRealname && mForceRealnameRegister) {
                    finish();
                }
            }
        });
        mRealnameRegisterDialog.show();
        GameReportHelper.reportSingle(GameRuntime.getInstance().getActivity(), "00124|068",
                null, false);
        return true;
    }

    /**
     * 防沉迷-时间提醒弹窗
     *
     * @param message 文案
     */
    public boolean showRealnameTimeUpDialog(String message) {
        // 判断游戏页面是否被关闭
        if (!isActive()) {
            return false;
        }
        if (mRealnameTimeUpDialog != null && mRealnameTimeUpDialog.isShowing()) {
            return false;
        }
        mRealnameTimeUpDialog = new RealnameTimeUpDialog(
                GameRuntime.getInstance().getActivity(), mAppInfo.getDeviceOrientation());
        mRealnameTimeUpDialog.setHeader(getString(R.string.time_reminder));
        mRealnameTimeUpDialog.setStatementText(message);
        mRealnameTimeUpDialog.show();
        // dismissDelay() is called only after show(), on the instance just shown. No listener is
        // set, so this dialog has no buttons wired here.
        mRealnameTimeUpDialog.dismissDelay();
        return true;
    }

    /**
     * 防沉迷-游客模式进入提示弹窗
     */
    public boolean showRealnameTouristEnterDialog(String message) {
        // 判断游戏页面是否被关闭
        if (!isActive()) {
            return false;
        }
        if (mRealnameTouristEnterDialog != null && mRealnameTouristEnterDialog.isShowing()) {
            return false;
        }
        // The app ID is captured once. The show report and both button reports send the same
        // package value.
        final String pkgName = GameRuntime.getInstance().getAppId();
        mRealnameTouristEnterDialog = new RealnameTouristEnterDialog(
                GameRuntime.getInstance().getActivity(), mAppInfo.getDeviceOrientation());
        mRealnameTouristEnterDialog.setTitle(getString(R.string.tourist_experience_mode));
        mRealnameTouristEnterDialog.setHeader(getString(R.string.tourist_enter_header));
        mRealnameTouristEnterDialog.setStatementText(message);
        // 知道了按钮
        mRealnameTouristEnterDialog.setCancelText(getString(R.string.i_know));
        mRealnameTouristEnterDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRealnameTouristEnterDialog.dismiss();
                mRealnameTouristEnterDialog = null;
                Map<String, String> reportParams = new HashMap<>();
                reportParams.put("package", pkgName);
                GameReportHelper.reportSingle(GameRuntime.getInstance().getActivity(), "00137|068",
                        reportParams, false);
            }
        });
        // 去认证按钮
        mRealnameTouristEnterDialog.setConfirmText(getString(R.string.go_authentication));
        mRealnameTouristEnterDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRealnameTouristEnterDialog.dismiss();
                mRealnameTouristEnterDialog = null;
                // Registration from this dialog is optional. Clearing the flag means closing the
                // registration dialog unverified does not finish the game.
                mForceRealnameRegister = false;
                showRealnameRegisterDialog();
                Map<String, String> reportParams = new HashMap<>();
                reportParams.put("package", pkgName);
                GameReportHelper.reportSingle(GameRuntime.getInstance().getActivity(), "00138|068",
                        reportParams, false);
            }
        });
        mRealnameTouristEnterDialog.show();
        // dismissDelay() runs after show(), as in the time-up dialog. Both buttons still null the
        // field when clicked.
        mRealnameTouristEnterDialog.dismissDelay();

        Map<String, String> reportParams = new HashMap<>();
        reportParams.put("package", pkgName);
        GameReportHelper.reportSingle(GameRuntime.getInstance().getActivity(), "00127|068",
                reportParams, false);

        return true;
    }

    /**
     * 防沉迷-无实名信息用户，实名认证加载loading
     */
    public void showRegisterLoading(boolean showLoading) {
        // Does nothing when the registration dialog is not on screen. A result that arrives after
        // the dialog closes is therefore ignored.
        if (mRealnameRegisterDialog != null && mRealnameRegisterDialog.isShowing()) {
            mRealnameRegisterDialog.showLoading(showLoading);
        }
    }

    /**
     * 防沉迷-无实名信息用户，实名认证弹窗关闭
     */
    public void dismissRealnameRegisterDialog() {
        // 判断游戏页面是否被关闭
        if (!isActive()) {
            return;
        }
        // Unlike the private dismissDialog(Dialog), this keeps the dismiss listener and nulls the
        // field. The forced-registration check still runs on this path.
        if (mRealnameRegisterDialog != null && mRealnameRegisterDialog.isShowing()) {
            mRealnameRegisterDialog.dismiss();
            mRealnameRegisterDialog = null;
        }
    }

    /**
     * The tourist entry dialog is not in this list and stays up until the game activity is
     * destroyed (dismissTouristEnterDialog). Fields are not nulled; the next show call rebuilds
     * them because isShowing() is false.
     */
    public void dismissDialog() {
        dismissDialog(mRealnameRegisterConfirmDialog);
        dismissDialog(mRealnameRegisterDialog);
        dismissDialog(mRealnameIndulgingEnterDialog);
        dismissDialog(mRealnameQuitWarnDialog);
        dismissDialog(mRealnameTimeUpDialog);
    }

    /**
     * Called when the game activity is destroyed, so the tourist entry dialog's window does not
     * outlive it.
     */
    public void dismissTouristEnterDialog() {
        dismissDialog(mRealnameTouristEnterDialog);
    }

    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            // Clearing the listener first keeps the confirm dialog's refresh and the registration
            // dialog's finish() from running on this path. The listener stays cleared on this
            // instance, but each show call builds a new instance with its listeners set again.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
    }

    private boolean isActive() {
        Activity activity = GameRuntime.getInstance().getOriginActivity();
        // A finishing or destroyed origin activity counts as inactive, as does a null one. In
        // those cases the show methods return false without creating anything.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}

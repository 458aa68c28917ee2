/*
 * Turns the JSON reply of an account-info network request into a JSON string delivered to an
 * AccountInfoCallback. onResponse sorts replies by their "stat" field into three paths: success,
 * invalid token, or other errors. Network failures and unparseable bodies arrive as stat 13
 * through reportStat. A success reply is compared field by field with the stored system account,
 * and changed values are written back before a summary map is built. All results go through
 * postResult, which hands them to the callback on the main thread.
 */
package account;

import android.app.Activity;

import java.util.HashMap;

import org.json.JSONObject;

import core.AppContext;
import net.NetResponseListener;
import presenter.BaseResultPresenter;
import app.account2.AccountInfoCallback;
import app.account2.BbkAccountManager;
import util.AccountUtils;
import util.Logger;
import util.MainThreadHandler;

/**
 * 获取账号结果
 */
public class AccountInfoResultPresenter extends BaseResultPresenter implements NetResponseListener {
    /**
     * Set by the caller before the request, and cleared by unregisterListener. postResult checks
     * this field when it runs, not when it is queued.
     */
    public AccountInfoCallback callback;
    // 为true时，token失效会弹出核验窗口
    public boolean sessionFlag;
    public boolean canPromptLogin;
    // openid未更新时返回的值
    public String fallbackOpenid;
    /**
     * Used only as the host for the verify dialog. A null or finishing activity skips the dialog,
     * but the result is still posted.
     */
    public Activity activity;

    @Override
    public void onResponse(int status, String body) {
        // Any exception while parsing or handling the reply, including one thrown inside
        // handleSuccess, is reported as stat 13.
        try {
            JSONObject jSONObject = new JSONObject(body);
            int optInt = jSONObject.optInt("stat");
            if (optInt == 200) {
                handleSuccess(jSONObject);
            } else if (optInt == 441 || optInt == 20002) {
                Logger.i("AccountInfoResultPresenter", "callbackForVivoTokenInvalid");
                if (this.sessionFlag) {
                    Activity currentActivity = this.activity;
                    if (currentActivity != null && !currentActivity.isFinishing()) {
                        BbkAccountManager.getInstance(AppContext.getContext()).showVerifyDialog(1, AppContext.getContext().getPackageName(), this.activity, null);
                    }
                }
                postResult(body);
            } else {
                // For any other stat the server's "msg" is forwarded. If the reply has no "stat",
                // optInt returns 0, which also lands here.
                reportStat(optInt, jSONObject.optString("msg"));
            }
        } catch (Exception e) {
            Logger.e("AccountInfoResultPresenter", "", e);
            Logger.i("AccountInfoResultPresenter", "callBackFailed failed");
            reportStat(13, "网络连接错误");
        }
    }

    @Override
    public void unregisterListener() {
        Logger.i("AccountInfoResultPresenter", "unregisterListener");
        this.callback = null;
    }

    @Override
    public void onError(int i, Exception exc) {
        Logger.i("AccountInfoResultPresenter", "callBackFailed failed");
        reportStat(13, "网络连接错误");
    }

    /**
     * Builds a new two-field JSON object, for example {"stat":13,"msg":"网络连接错误"}, and posts it. A
     * failure while building it is only logged, so the callback then gets nothing.
     */
    public final void reportStat(int stat, String msg) {
        Logger.i("AccountInfoResultPresenter", "callBackStat stat:" + stat + ",failed: " + msg);

        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("stat", stat);
            jSONObject.put("msg", msg);
            postResult(jSONObject.toString());
        } catch (Exception e) {
            Logger.e("AccountInfoResultPresenter", "", e);
        }
    }

    /**
     * The callback is read when the runnable runs on the main thread. If unregisterListener runs
     * before that, the result is dropped.
     */
    public final void postResult(final String result) {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (AccountInfoResultPresenter.this.callback != null) {
                    Logger.i("AccountInfoResultPresenter", "callBackResult callback");
                    AccountInfoResultPresenter.this.callback.onResult(result);
                }
            }
        });
    }

    /**
     * Each non-empty field from the server that differs from the stored account data is written
     * back through updateAccountInfo. Equal or empty fields are left alone.
     */
    public final void handleSuccess(JSONObject jSONObject) {
        Logger.i("AccountInfoResultPresenter", "callBackSuccess");
        String optString = jSONObject.optString("email");
        String empty = "";
        if (AccountUtils.isNotEmpty(optString)) {
            if (!optString.equals(AccountInfoSysApp.getInstance().getAccountInfo("email"))) {
                AccountInfoSysApp accountInfoSysApp = AccountInfoSysApp.getInstance();
                accountInfoSysApp.updateAccountInfo("email", optString);
            }
            empty = optString;
        }
        String phoneNum = jSONObject.optString("phonenum");
        if (AccountUtils.isNotEmpty(phoneNum)) {
            if (!phoneNum.equals(AccountInfoSysApp.getInstance().getAccountInfo("phonenum"))) {
                AccountInfoSysApp accountInfoSysApp = AccountInfoSysApp.getInstance();
                accountInfoSysApp.updateAccountInfo("phonenum", phoneNum);
            }
            empty = phoneNum;
        }
        String name = jSONObject.optString("name");
        if (AccountUtils.isNotEmpty(name)) {
            if (!name.equals(AccountInfoSysApp.getInstance().getAccountInfo("name"))) {
                AccountInfoSysApp accountInfoSysApp = AccountInfoSysApp.getInstance();
                accountInfoSysApp.updateAccountInfo("name", name);
            }
            // The username follows the last non-empty field among email, phone number and name.
            // For example, with email "a@x" and name "Bob" but no phone number, the username
            // becomes "Bob".
            empty = name;
        }
        String sk = jSONObject.optString("sk");
        if (AccountUtils.isNotEmpty(sk) && !sk.equals(AccountInfoSysApp.getInstance().getAccountInfo("sk"))) {
            AccountInfoSysApp accountInfoSysApp = AccountInfoSysApp.getInstance();
            accountInfoSysApp.updateAccountInfo("sk", sk);
        }
        String openId = jSONObject.optString("openid");
        // Only an openid that is non-empty and different from the stored one is saved and
        // returned. If it is empty, or equal to the stored one, fallbackOpenid is returned
        // instead, and that value may be null.
        if (AccountUtils.isNotEmpty(openId) && !openId.equals(AccountInfoSysApp.getInstance().getAccountInfo("openid"))) {
            AccountInfoSysApp accountInfoSysApp = AccountInfoSysApp.getInstance();
            accountInfoSysApp.updateAccountInfo("openid", openId);
        } else {
            // 设置fallback
            openId = this.fallbackOpenid;
        }
        // optString returns "" for missing fields, so "phonenum", "email" and "sk" are always
        // present, possibly as empty strings. The token is read after the write-backs above.
        HashMap hashMap = new HashMap();
        hashMap.put("username", empty);
        hashMap.put("openid", openId);
        hashMap.put("phonenum", phoneNum);
        hashMap.put("email", optString);
        hashMap.put("sk", sk);
        hashMap.put("vivotoken", AccountInfoSysApp.getInstance().getVivoToken());
        postResult(AccountUtils.toJson(hashMap).toString());
    }

}

/*
 * Posts a user info request and turns the JSON reply into a Bundle for an AccountResponseCallback.
 * requestUserInfo sends the client id, package name, scene and both category fields, with this
 * object as the response listener; onResponse or onError then answers the callback. In a
 * successful reply the nested objects are flattened into one Bundle, which is written to
 * AccountInfoStore and to shared preferences keyed by user id. The bundle is then returned whole
 * (mode 0) or cut down to scopeKeys (mode 1). release clears the callback, so a response that
 * arrives later reaches no one.
 */
package account;

import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import app.account2.AccountResponseCallback;
import app.account2.AccountResponse;
import com.evmerel.account.base.net.HttpMethod;
import app.account.AccountMasker;
import core.AppContext;
import data.AccountInfoStore;
import request.RequestLifecycle;
import net.NetResponseListener;
import net.NetworkRequester;
import session.AccountSession;
import util.Logger;

public class GetUserInfoPresenter implements NetResponseListener, RequestLifecycle {
    public String baseInfoCategory;
    public AccountResponseCallback callback;
    public String extendInfoCategory;
    /**
     * 0 returns all parsed fields and 1 returns only scopeKeys. Any other value, or mode 1 with no
     * keys or no data, still parses and stores the fields but never calls the callback.
     */
    public int mode;
    public String[] scopeKeys;

    @Override
    public void onResponse(int responseCode, String response) {
        Logger.debug("GetUserInfoPresenter", "responseCode: " + responseCode);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The outer code is required: getInt throws if it is missing, which lands in the catch
            // as -3. msg is optional and defaults to an empty string.
            int resultCode = jsonObject.getInt("code");
            String resultMsg = jsonObject.optString("msg");
            JSONObject dataObject = jsonObject.optJSONObject("data");
            // Without a data object, the outer code and message are passed on with no bundle.
            if (dataObject == null) {
                this.callback.onResult(new AccountResponse(resultCode, resultMsg), null);
            } else if (dataObject.getInt("code") != 0) {
                this.callback.onResult(new AccountResponse(dataObject.getInt("code"), dataObject.getString("msg")), null);
            } else {
                // Expected shape: data.data maps each category to an object of string fields. For
                // example, {"base":{"nick":"a"},"ext":{"age":"3"}} flattens to a bundle with nick
                // and age. A key repeated across categories keeps the last value read.
                JSONObject userInfoObject = dataObject.optJSONObject("data");
                Bundle userInfoBundle = null;
                if (userInfoObject != null) {
                    userInfoBundle = new Bundle();
                    Iterator<String> it = userInfoObject.keys();
                    while (it.hasNext()) {
                        // getJSONObject throws when a value is not an object, so one such category
                        // fails the whole response with -3.
                        JSONObject subJsonObject = userInfoObject.getJSONObject(it.next());
                        if (subJsonObject == null) {
                            userInfoBundle = null;
                            break;
                        }
                        Iterator<String> subJsonObjectKeys = subJsonObject.keys();
                        while (subJsonObjectKeys.hasNext()) {
                            String key = subJsonObjectKeys.next();
                            // getString returns numbers and booleans in their text form.
                            userInfoBundle.putString(key, subJsonObject.getString(key));
                        }
                    }
                    // Missing or empty user info is not cached. In mode 0 the callback still
                    // receives the outer code with that null or empty bundle.
                    if (!(userInfoBundle == null || userInfoBundle.isEmpty())) {
                        AccountInfoStore.getInstance().putAll(userInfoBundle);
                        saveUserInfo(userInfoBundle);
                    }
                }
                if (this.callback != null) {
                    if (this.mode == 0) {
                        // Mode 0 reports the outer code and message, not the inner ones.
                        this.callback.onResult(new AccountResponse(resultCode, resultMsg), userInfoBundle);
                    } else if (this.scopeKeys != null && this.scopeKeys.length != 0 && this.mode == 1 && userInfoBundle != null && !userInfoBundle.isEmpty()) {
                        Bundle scopeBundle = new Bundle();
                        for (String key2 : this.scopeKeys) {
                            // A scope key absent from the reply is stored as null.
                            scopeBundle.putString(key2, userInfoBundle.getString(key2));
                        }
                        this.callback.onResult(new AccountResponse(resultCode, resultMsg), scopeBundle);
                    }
                }
            }
        } catch (Exception e) {
            if (this.callback != null) {
                this.callback.onResult(new AccountResponse(-3, e), null);
            }
        }
    }

    @Override
    public void onError(int responseCode, Exception exception) {
        Logger.warn("GetUserInfoPresenter", "responseCode : " + responseCode + ", exception :" + (exception != null ? exception.toString() : "null"));
        if (this.callback != null) {
            // Transport errors pass the response code and exception through unchanged, with no
            // bundle.
            this.callback.onResult(new AccountResponse(responseCode, exception), null);
        }
    }

    @Override
    public void release() {
        this.callback = null;
    }

    public final void saveUserInfo(Bundle bundle) {
        if (bundle != null && !bundle.isEmpty()) {
            for (String key : bundle.keySet()) {
                String value = bundle.getString(key);
                try {
                    // Each field is stored under its name followed by the current user id, so
                    // different users' values do not overwrite each other. A failed write is
                    // skipped and the loop goes on.
                    String userInfoKey = key + AccountSession.getInstance().getUserId();
                    SharedPreferences.Editor editor = AppContext.get().getSharedPreferences("accountSdk_shared_info", 0).edit();
                    editor.putString(userInfoKey, value);
                    editor.apply();
                } catch (Exception exception) {
                }
            }
            // Both timestamps are keyed by baseInfoCategory and hold the current time in
            // milliseconds. They are written only for a non-empty bundle.
            AccountMasker.putLong("time_baseInfo_" + this.baseInfoCategory, System.currentTimeMillis());
            AccountMasker.putLong("time_extendInfo_" + this.baseInfoCategory, System.currentTimeMillis());
        }
    }

    public final void requestUserInfo(String clientId, String scopeString, int operationType) {
        Logger.info("GetUserInfoPresenter", "------requestUserInfo------");
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("clientId", clientId);
        postParams.put("packageName", AppContext.get().getPackageName());
        postParams.put("scene", scopeString);
        postParams.put("baseInfoCategory", this.baseInfoCategory);
        postParams.put("extendInfoCategory", this.extendInfoCategory);
        postParams.put("operationType", String.valueOf(operationType));
        // Because this object is passed as the listener, the reply comes back through onResponse
        // or onError. baseInfoCategory and extendInfoCategory are sent as they stand, so they
        // should be set before this call.
        NetworkRequester.getInstance().request(HttpMethod.POST, "https://accountinfo.vendor.example/userplatform/sdk/category/userinfo", postParams, true, this);
    }
}

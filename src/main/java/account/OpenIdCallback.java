/*
 * Login callback that copies the openid of each login result into AccountInfoStore, and leaves the
 * stored value untouched when the openid is null or empty.
 */
package account;

import android.text.TextUtils;

import app.account2.LoginCallback;
import data.AccountInfoStore;
import presenter.OpenIdState;

public class OpenIdCallback implements LoginCallback {
    public OpenIdCallback(OpenIdState presenter) {
    }

    @Override
    public void onLoginResult(String userName, String openid, String token, boolean isFromSystem) {
        if (!TextUtils.isEmpty(openid)) {
            AccountInfoStore.getInstance().put("openid", openid);
        }
    }
}

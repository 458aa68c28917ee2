/*
 * Collects the account details kept for recovery into a Bundle. getRecoveryInfo chooses the source
 * with an AccountUtils capability check. Newer account apps are read through a content provider
 * query, and older ones through the AccountInfoSysApp getters. Both paths return an empty Bundle
 * rather than null when nothing is found, and only non-empty values are stored.
 */
package account;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import core.AppContext;
import util.AccountUtils;
import util.Logger;

public class AccountRecoveryPresenter {
    public static final Uri RECOVERY_URI = Uri.parse("content://com.evmerel.account.accountinfo/recoveryAccountInfo");
    public static final Uri REINSTALL_URI = Uri.parse("content://com.evmerel.account.accountinfo/reinstallRomAccountInfo");

    public Bundle getRecoveryInfo() {
        Logger.info("AccountRecoveryPresenter", "getAccountRecovery");
        if (AccountUtils.isAccountSupportAIDLVerifyPassword()) {
            Logger.info("AccountRecoveryPresenter", "isAccountSupportAIDLVerifyPassword");
            return getAccountNewRecovery();
        }
        return getAccountOldRecovery();
    }

    private Bundle getAccountNewRecovery() {
        Logger.debug("AccountRecoveryPresenter", "getAccountNewRecovery");
        Bundle data = new Bundle();
        Cursor cursor = null;
        try {
            // With a null projection the provider chooses the columns, and the loop below relies
            // on column 0 and column 1 only.
            cursor = AppContext.get().getContentResolver().query(RECOVERY_URI, null, null, null, null);
            Logger.info("AccountRecoveryPresenter", "cursor is null " + (cursor == null));
            if (cursor != null && cursor.moveToFirst()) {
                Logger.info("AccountRecoveryPresenter", "cursor has data");
                do {
                    // Each row is one key/value pair. For example, a row ("openid", "x") becomes
                    // data["openid"] = "x", and a later row with the same key overwrites it.
                    String key = cursor.getString(0);
                    String value = cursor.getString(1);
                    // A row with an empty key or an empty value is skipped instead of being
                    // stored.
                    if (!(TextUtils.isEmpty(key) || TextUtils.isEmpty(value))) {
                        data.putString(key, value);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any failure is logged, and the pairs already read are still returned.
            Logger.error("AccountRecoveryPresenter", "", e);
        } finally {
            // Closed in finally, so the cursor is released on both success and exception.
            if (!(cursor == null || cursor.isClosed())) {
                cursor.close();
            }
        }
        return data;
    }

    private Bundle getAccountOldRecovery() {
        Logger.debug("AccountRecoveryPresenter", "getAccountOldRecovery");
        Bundle data = new Bundle();
        // When nobody is logged in, nothing is read and the empty Bundle is returned.
        if (AccountInfoSysApp.getInstance().isLogin()) {
            Logger.debug("AccountRecoveryPresenter", "isLogin true");
            String encryptPhone = AccountInfoSysApp.getInstance().getPhonenum(true);
            String encryptEmail = AccountInfoSysApp.getInstance().getEmail(true);
            String name = AccountInfoSysApp.getInstance().getUserName(true);
            // The keys written below ("encryptPhone", "encryptEmail", "name", "openid") are the
            // names callers look up. RecoveryOpenIdTask, for one, reads "openid".
            String openId = AccountInfoSysApp.getInstance().getAccountInfo("openid");
            if (!TextUtils.isEmpty(encryptPhone)) {
                Logger.debug("AccountRecoveryPresenter", "encryptPhone not empty");
                data.putString("encryptPhone", encryptPhone);
            }
            if (!TextUtils.isEmpty(encryptEmail)) {
                Logger.debug("AccountRecoveryPresenter", "encryptEmail not empty");
                data.putString("encryptEmail", encryptEmail);
            }
            if (!TextUtils.isEmpty(name)) {
                Logger.debug("AccountRecoveryPresenter", "name not empty");
                data.putString("name", name);
            }
            if (!TextUtils.isEmpty(openId)) {
                data.putString("openid", openId);
            }
        }
        return data;
    }
}

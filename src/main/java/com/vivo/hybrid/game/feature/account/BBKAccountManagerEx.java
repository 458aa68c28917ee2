/*
 * Process-wide account facade that picks one account backend and forwards every call to it.
 * getInstance uses double-checked locking on the volatile sInstance with sLock as the monitor, so
 * only the first caller's Context is used and later contexts are ignored. The constructor picks
 * OpenPlatformAccountImpl when PlatformUtils reports an open platform, otherwise BBKAccountImpl,
 * and that choice holds for the instance's life.
 */
package com.vivo.hybrid.game.feature.account;

import android.app.Activity;
import android.content.Context;

import com.evmerel.account.base.OnAccountsChangeListener;
import com.vivo.hybrid.game.feature.account.internal.BBKAccountImpl;
import com.vivo.hybrid.game.feature.account.internal.IAccount;
import com.vivo.hybrid.game.feature.account.internal.OpenPlatformAccountImpl;

import shared.sdk.game.engine.utils.PlatformUtils;

public class BBKAccountManagerEx {

    public IAccount mAccountImpl;

    public static volatile BBKAccountManagerEx sInstance;

    /**
     * Zero-length array used only as a lock object.
     */
    public static final byte[] sLock = new byte[0];

    public static BBKAccountManagerEx getInstance(Context context) {
        // Fast path with no locking once the instance exists; volatile makes the fully built
        // object visible to other threads.
        if (sInstance != null) {
            return sInstance;
        }

        synchronized (sLock) {
            if (sInstance == null) {
                sInstance = new BBKAccountManagerEx(context);
            }
            return sInstance;
        }
    }

    public BBKAccountManagerEx(Context context){
        if (PlatformUtils.isOpenPlatform(context)) {
            mAccountImpl = new OpenPlatformAccountImpl(context);
        } else {
            mAccountImpl = new BBKAccountImpl(context);
        }
    }

    public void accountLogin(String pkg, String appid, String cpName, Activity act) {
        mAccountImpl.accountLogin(pkg, appid, cpName, act);
    }

    public String getOpenid() {
        return mAccountImpl.getOpenid();
    }

    public String getvivoToken() {
        return mAccountImpl.getvivoToken();
    }

    public boolean isLogin() {
        return mAccountImpl.isLogin();
    }

    public void registeOnAccountsChangeListeners(OnAccountsChangeListener listener) {
        mAccountImpl.registeOnAccountsChangeListeners(listener);
    }


    public void unRegistOnAccountsChangeListeners(OnAccountsChangeListener listener) {
        mAccountImpl.unRegistOnAccountsChangeListeners(listener);
    }
}

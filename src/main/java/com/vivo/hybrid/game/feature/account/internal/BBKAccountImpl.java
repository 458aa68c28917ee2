/*
 * Implements the account interface by forwarding every call unchanged to one BBKAccountManager,
 * which is obtained from the context at construction. It adds no checks, caching or state of its
 * own.
 */
package com.vivo.hybrid.game.feature.account.internal;

import android.app.Activity;
import android.content.Context;

import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnAccountsChangeListener;

/**
 * 账号管家封装账号调用
 */
public class BBKAccountImpl implements IAccount {

    public BBKAccountManager mBBKAccountManager;

    public BBKAccountImpl(Context context) {
        // The manager is fetched once here, and every later call goes through this field.
        mBBKAccountManager = BBKAccountManager.getInstance(context);
    }

    @Override
    public void accountLogin(String gameCode, String packageName,String gameExtInfo, Activity activity) {
        // Arguments are passed on in the order they arrive. The interface names the first two
        // classPath and gameCode, so callers must follow the interface's positions, not these
        // parameter names.
        mBBKAccountManager.accountLogin(gameCode, packageName,gameExtInfo, activity);
    }

    @Override
    public String getOpenid() {
        return mBBKAccountManager.getOpenid();
    }

    @Override
    public String getvivoToken() {
        return mBBKAccountManager.getvivoToken();
    }

    @Override
    public boolean isLogin() {
        return mBBKAccountManager.isLogin();
    }

    @Override
    public void registeOnAccountsChangeListeners(OnAccountsChangeListener listener) {
        mBBKAccountManager.registeOnAccountsChangeListeners(listener);
    }

    @Override
    public void unRegistOnAccountsChangeListeners(OnAccountsChangeListener listener) {
        mBBKAccountManager.unRegistOnAccountsChangeListeners(listener);
    }
}

/*
 * Declares the account operations that both implementations provide: starting a login, reading the
 * openid and token, checking login state, and adding or removing a change listener.
 */
package com.vivo.hybrid.game.feature.account.internal;

import android.app.Activity;

import com.evmerel.account.base.OnAccountsChangeListener;

/**
 * 登陆登出、账号监听相关定义
 */
public interface IAccount {

    void accountLogin(String classPath, String gameCode, String gameExtInfo, Activity activity);

    String getOpenid();

    String getvivoToken();

    boolean isLogin();

    void registeOnAccountsChangeListeners(OnAccountsChangeListener listener);

    void unRegistOnAccountsChangeListeners(OnAccountsChangeListener listener);
}

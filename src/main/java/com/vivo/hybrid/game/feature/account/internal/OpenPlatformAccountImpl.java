/*
 * Implements account access for the open platform. Login is handed to the object returned by
 * e_2.a(), and the openid and token are read through s.i() under the keys "OPENID" and
 * "VIVOTOKEN". Account changes arrive as a broadcast with ACCOUNT_RECEIVER_ACTION. A single
 * receiver turns each broadcast into a JSON string of the form {"stat": ...} and passes it to the
 * last registered listener. Registering must come before unregistering, because unregistering
 * always removes that same receiver.
 */
package com.vivo.hybrid.game.feature.account.internal;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.evmerel.account.base.OnAccountsChangeListener;

import d.j.f.e.d.a_2;
import d.j.f.e.d.e_2;
import d.j.f.e.q.s;

import org.json.JSONObject;

/**
 * 开放平台账号封装
 */
public class OpenPlatformAccountImpl implements IAccount{

    public static final String ACCOUNT_RECEIVER_ACTION = "vmini.openplatform.accountchanged";
    public static final String ACCOUNT_LOGIN_RESULT = "loginResult";

    public Context mContext;
    public a_2 mLoginInstance;
    public OnAccountsChangeListener mOnAccountsChangeListener;

    public OpenPlatformAccountImpl(Context context){
        mContext = context;
        mLoginInstance = e_2.a();
    }

    @Override
    public void accountLogin(String classPath, String token, String packageName, Activity activity) {
        // e_2.a() may return null, and then login is skipped without any error. The other three
        // arguments are not used.
        if (mLoginInstance != null){
            mLoginInstance.a(activity);
        }
    }

    @Override
    public String getOpenid() {
        return s.i().a("OPENID","");
    }

    @Override
    public String getvivoToken() {
        return s.i().a("VIVOTOKEN","");
    }

    @Override
    public boolean isLogin() {
        String openId = s.i().d("OPENID");
        String vivToken = s.i().d("VIVOTOKEN");
        // TextUtils.isEmpty treats null and "" the same way, so both values must be non-empty. A
        // user with only one of them counts as logged out.
        return !TextUtils.isEmpty(openId) && !TextUtils.isEmpty(vivToken);
    }

    @Override
    public void registeOnAccountsChangeListeners(OnAccountsChangeListener listener) {
        if (mContext != null && listener != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACCOUNT_RECEIVER_ACTION);
            // From API 33 on, the receiver is registered as not exported, so broadcasts from other
            // apps are not delivered to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(mAccountChangeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(mAccountChangeReceiver, intentFilter);
            }
            // The listener is stored only when both the context and the listener are non-null. A
            // later call replaces the stored listener, because one receiver serves one listener.
            mOnAccountsChangeListener = listener;
        }
    }

    @Override
    public void unRegistOnAccountsChangeListeners(OnAccountsChangeListener listener) {
        if (mContext != null) {
            mContext.unregisterReceiver(mAccountChangeReceiver);
        }
    }

    public BroadcastReceiver mAccountChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before any listener is set are dropped.
            if (mOnAccountsChangeListener == null) {
                return;
            }
            // A true loginResult extra maps to "-1", and a false or missing extra maps to "1". For
            // example, loginResult=true produces {"stat":"-1"}.
            String stat = "1";
            if (intent.getBooleanExtra(ACCOUNT_LOGIN_RESULT, false)) {
                stat = "-1";
            }

            JSONObject object = new JSONObject();
            try {
                object.put("stat", stat);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mOnAccountsChangeListener.onAccountsChanged(object.toString());
        }
    };
}

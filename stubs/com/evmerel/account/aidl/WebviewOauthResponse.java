/* Stand-in for the account app's AIDL (not served by any registry): the OAuth page's answer channel. The account app is absent, so no binder is ever given. */
package com.evmerel.account.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.evmerel.account.oauth.OauthResult;

public interface WebviewOauthResponse extends IInterface {
    void onResult(OauthResult result) throws RemoteException;

    void onEndLoading() throws RemoteException;

    abstract class Stub {
        public static WebviewOauthResponse asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface("com.evmerel.account.aidl.WebviewOauthResponse");
            return local instanceof WebviewOauthResponse ? (WebviewOauthResponse) local : null;
        }
    }
}

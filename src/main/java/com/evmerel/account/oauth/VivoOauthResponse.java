/*
 * Wraps a WebviewOauthResponse binder interface so it can travel inside a Parcel, and so results
 * and end-of-loading notices can be sent to it. Writing puts the binder into the Parcel, and
 * reading turns it back into an interface through Stub.asInterface, so the receiver's calls reach
 * the original object across processes.
 */
package com.evmerel.account.oauth;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmerel.account.aidl.WebviewOauthResponse;

import util.Logger;

public class VivoOauthResponse implements Parcelable {
    public WebviewOauthResponse webviewResponse;

    public VivoOauthResponse(WebviewOauthResponse webviewResponse) {
        this.webviewResponse = webviewResponse;
    }

    /**
     * Does nothing when no listener is held; an exception from the call, such as a RemoteException
     * when the remote process has gone, is printed and logged but not rethrown.
     */
    public void sendResult(OauthResult result) {
        if (webviewResponse != null) {
            try {
                webviewResponse.onResult(result);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log("VivoOauthResponse", "", e);
            }
        }
    }

    /**
     * Follows the same rule as sendResult: it skips a null listener and swallows call failures
     * after logging them.
     */
    public void notifyEndLoading() {
        if (webviewResponse != null) {
            try {
                webviewResponse.onEndLoading();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log("VivoOauthResponse", "", e);
            }

        }
    }

    public static final Creator<VivoOauthResponse> CREATOR = new Creator<VivoOauthResponse>() {
        @Override
        public VivoOauthResponse createFromParcel(Parcel in) {
            return new VivoOauthResponse(in);
        }

        @Override
        public VivoOauthResponse[] newArray(int size) {
            return new VivoOauthResponse[size];
        }
    };

    public VivoOauthResponse(Parcel in) {
        // asInterface returns the local object when the binder lives in this process, a proxy when
        // it does not, and null for a null binder.
        webviewResponse = WebviewOauthResponse.Stub.asInterface(in.readStrongBinder());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStrongBinder(webviewResponse.asBinder());
    }
}

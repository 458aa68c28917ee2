/*
 * Carries the outcome of an authorization request: a status code and message, plus the access
 * token, scope, expiry or code depending on the request. It can cross process boundaries as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same field order, because the
 * values are read back by position.
 */
package com.evmerel.account.oauth;

import android.os.Parcel;
import android.os.Parcelable;

public class OauthResult implements Parcelable{
    public int mStatusCode;
    public String mStatusMsg;
    public String mAccesstoken;
    public String mScope;
    public int mExpireIn;
    public String mCode;

    /**
     * Every field starts null or zero until the setters fill it.
     */
    public OauthResult() {
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(int statusCode) {
        this.mStatusCode = statusCode;
    }

    public String getStatusMsg() {
        return mStatusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.mStatusMsg = statusMsg;
    }

    public String getAccesstoken() {
        return mAccesstoken;
    }

    public void setAccesstoken(String mAccesstoken) {
        this.mAccesstoken = mAccesstoken;
    }

    public String getScope() {
        return mScope;
    }

    public void setScope(String scope) {
        this.mScope = scope;
    }

    public int getExpireIn() {
        return mExpireIn;
    }

    public void setExpireIn(int mExpireIn) {
        this.mExpireIn = mExpireIn;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    @Override
    public String toString() {
        return "OauthResult{" +
                "mStatusCode=" + mStatusCode +
                ", mStatusMsg='" + mStatusMsg + '\'' +
                ", mAccesstoken='" + mAccesstoken + '\'' +
                ", mScope='" + mScope + '\'' +
                ", mExpireIn=" + mExpireIn +
                ", mCode='" + mCode + '\'' +
                '}';
    }

    /**
     * createFromParcel rebuilds instances through the Parcel constructor; newArray only allocates
     * the array and leaves every slot null.
     */
    public static final Creator<OauthResult> CREATOR = new Creator<OauthResult>() {
        @Override
        public OauthResult createFromParcel(Parcel in) {
            return new OauthResult(in);
        }

        @Override
        public OauthResult[] newArray(int size) {
            return new OauthResult[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mStatusCode);
        dest.writeString(mStatusMsg);
        dest.writeString(mAccesstoken);
        dest.writeString(mScope);
        dest.writeInt(mExpireIn);
        dest.writeString(mCode);
    }

    /**
     * Strings read back can be null when null was written, since Parcel.writeString accepts null.
     */
    public OauthResult(Parcel in) {
        mStatusCode = in.readInt();
        mStatusMsg = in.readString();
        mAccesstoken = in.readString();
        mScope = in.readString();
        mExpireIn = in.readInt();
        mCode=in.readString();
    }

}

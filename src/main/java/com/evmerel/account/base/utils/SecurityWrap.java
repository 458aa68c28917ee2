/*
 * Keeps one static SecurityKeyCipher behind two flags. setEnable must turn the feature on, and
 * init must then create the cipher. Only when both have happened do toSecurityMap and
 * decryptResponse pass data through the cipher; otherwise both return their input unchanged. All
 * of this state is static, so it is shared by every caller in the process.
 */
package com.evmerel.account.base.utils;

import android.content.Context;

import com.vivo.seckeysdk.SecurityKeyCipher;
import com.vivo.seckeysdk.utils.SecurityKeyException;

import util.Logger;

import java.util.HashMap;

public class SecurityWrap {

    public static final String TAG = "SecurityMDSDK";

    /**
     * Created by the first init call that runs while enabled, and reused by later init calls; it
     * stays null if init only ever runs while disabled.
     */
    public static SecurityKeyCipher mSecurityKeyCipher;

    public static boolean mEnableSecuritySDK = false;
    public static boolean mInitSuccess = false;

    public static void setEnable(boolean enable) {
        mEnableSecuritySDK = enable;
    }

    /**
     * Does nothing but log while disabled, so setEnable(true) has to come first. Any Throwable
     * from creating or configuring the cipher is logged and leaves mInitSuccess as it was, so a
     * failed setup stays off until init is called again.
     */
    public static void init(Context ctx) {
        if (mEnableSecuritySDK) {
            try {
                if (mSecurityKeyCipher == null) {
                    mSecurityKeyCipher = SecurityKeyCipher.getInstance(ctx.getApplicationContext());
                    mSecurityKeyCipher.setCipherMode(4);
                }
                mInitSuccess = true;
            } catch (Throwable e) {
                Logger.log(TAG, "", e);
            }
        }
        Logger.log(TAG, "init security sdk mEnableSecuritySDK : " + mEnableSecuritySDK + ", mInitSuccess" + mInitSuccess);
    }

    public static boolean isInitSuccess() {
        return mInitSuccess;
    }

    public static boolean isEnable() {
        return mEnableSecuritySDK;
    }

    public static HashMap<String, String> toSecurityMap(HashMap<String, String> input) throws SecurityKeyException {
        Logger.log(TAG, "toSecurityMap");
        // Checking both flags lets setEnable(false) after a successful init turn the cipher off
        // again without dropping the instance.
        if (mEnableSecuritySDK && mInitSuccess) {
            Logger.log(TAG, "toSecurityMap yes");
            int keyGroup = 1;
            return (HashMap<String, String>) mSecurityKeyCipher.toSecurityMap(input, keyGroup);
        }
        return input;
    }

    public static String decryptResponse(String encryptData) throws SecurityKeyException {
        Logger.log(TAG, "decryptResponse");
        if (mEnableSecuritySDK && mInitSuccess) {
            Logger.log(TAG, "decryptResponse yes");
            return mSecurityKeyCipher.decryptResponse(encryptData);
        }
        return encryptData;
    }
}

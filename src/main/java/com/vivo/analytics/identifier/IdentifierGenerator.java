/*
 * Chooses an identifier source at init and forwards every getter and isSupported to it.
 * MiitIdentifier is used when the JLibrary class can be loaded, otherwise FallbackIdentifier. init
 * must run first, since mDdentifier stays null until then and the forwarding methods would throw
 * NullPointerException.
 */
package com.vivo.analytics.identifier;

import android.content.Context;

import com.vivo.analytics.NoPorGuard;
import com.vivo.analytics.util.LogUtil;

@NoPorGuard
public class IdentifierGenerator
implements Identifier {
    private static final String CLASS_MISS = "JLibrary class not found";
    public static final String TAG = "IdentifierGenerator";
    public Identifier mDdentifier;

    /**
     * Probes by class name; a lookup that throws is logged and taken as absent.
     */
    public static boolean isExternal() {
        Class<?> clazz;
        try {
            clazz = Class.forName("com.bun.miitmdid.core.JLibrary");
        }
        catch (Exception e) {
            LogUtil.e(TAG, CLASS_MISS);
            return false;
        }
        return clazz != null;
    }

    @Deprecated
    public static void setAndroidMinSdkVersion(int version) {
        if (IdentifierGenerator.isExternal()) {
            MiitIdentifier.setAndroidMinSdkVersion(version);
        }
    }

    @Override
    public String getAAID() {
        return this.mDdentifier.getAAID();
    }

    @Override
    public String getOAID() {
        return this.mDdentifier.getOAID();
    }

    @Override
    public String getUDID() {
        return this.mDdentifier.getUDID();
    }

    @Override
    public String getVAID() {
        return this.mDdentifier.getVAID();
    }

    @Override
    public void init(Context context) {
        // Each call builds a fresh delegate and replaces any earlier one before initialising it.
        if (IdentifierGenerator.isExternal()) {
            this.mDdentifier = new MiitIdentifier();
        } else {
            this.mDdentifier = new FallbackIdentifier();
        }
        this.mDdentifier.init(context);
    }

    @Override
    public boolean isSupported() {
        return this.mDdentifier.isSupported();
    }
}

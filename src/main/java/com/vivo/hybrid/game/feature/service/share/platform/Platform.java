package com.vivo.hybrid.game.feature.service.share.platform;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.hybrid.game.feature.service.share.PlatformNotSupportException;
import com.vivo.hybrid.game.jsruntime.GameRuntime;

import util.Logger;

/**
 * Abstract share platform.
 */
public abstract class Platform {
    public static final String NAME = "Platform";
    public Activity mActivity;
    public String mAppId;

    /**
     * The activity is read once here, before any subclass constructor body runs, so subclass
     * constructors can test isActivityActive and read metadata. It may be null.
     */
    public Platform() {
        mActivity = GameRuntime.getInstance().getActivity();
    }

    /**
     * Reads a string from the application's manifest meta-data. A missing package, an absent
     * meta-data block, a missing key or an empty value all give defaultValue. A lookup failure is
     * only logged. Needs a non-null mActivity.
     */
    public String getMetadataStr(String key, String defaultValue) {
        ApplicationInfo ai = null;
        try {
            ai = mActivity.getPackageManager()
                    .getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(this.getClass().getSimpleName(), "getMetadata -- NameNotFoundException: ", e);
        }
        String value = (ai != null && ai.metaData != null) ? ai.metaData.getString(key, null) : null;
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public boolean isActivityActive() {
        // False when the activity is null, finishing or destroyed.
        return mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed();
    }

    /**
     * Is configured with a valid app ID in manifest.
     *
     * @return true if configured
     */
    public boolean isConfig() {
        return true;
    }

    /**
     * Is the platform application install in the system.
     *
     * @return true if installed
     */
    public boolean isInstall() {
        return true;
    }

    /**
     * Is platform support share function a valid version.
     *
     * @return true if supported
     */
    public boolean isSupport() {
        return true;
    }

    /**
     * Is available.
     *
     * @return true if configured, installed and supported
     */
    public final boolean isAvailable() {
        // Checks run in this order and stop at the first false, so isSupport runs only once the
        // platform is configured and installed. Being final, every subclass shares this gate.
        return isConfig() && isInstall() && isSupport();
    }

    /**
     * Share platform id.
     *
     * @return share platform id
     */
    public String getShareId() {
        return "";
    }

    /**
     * Share content to the platform, will take a real share function.
     *
     * @param shareParams {@link ShareParams} should be inserted
     * @throws PlatformNotSupportException if platform is not available
     */
    public void share(ShareParams shareParams) throws PlatformNotSupportException {
        // doShare is meant to be reached through this gate, so subclasses can assume their own
        // configure, install and support checks passed.
        if (!isAvailable()) {
            throw new PlatformNotSupportException();
        }
        doShare(shareParams);
    }

    /**
     * Share content to the platform.
     *
     * @param shareParams {@link ShareParams} should be inserted
     */
    public abstract void doShare(ShareParams shareParams);

    /**
     * Parameters object for sharing.
     */
    public static class ShareParams {
        public static final int SHARE_WEBPAGE = 1;

        public String title;
        public String appName;
        public String text;
        public String targetUrl;
        public String imageUrl;
        public String imagePath;

        public String getAppName() {
            return appName;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}

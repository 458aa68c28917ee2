/*
 * Shares a webpage through the c_2 client built in the constructor from the "qq_appId" manifest
 * meta-data. share() reaches doShare only after isConfig (app ID non-empty) and isSupport
 * (AppUtils.isQQInstalled) pass; isInstall keeps the base class's true.
 */
package com.vivo.hybrid.game.feature.service.share.platform;

import android.os.Bundle;
import android.text.TextUtils;

import lib.common.device.utils.AppUtils;
import d.i.g.b_2;
import d.i.g.c_2;
import d.i.g.d_2;

import java.util.ArrayList;

/**
 * QQ space share.
 */
public class QZone extends Platform {
    public static final String NAME = "QZone";
    public static final String METADATA_QQ_KEY = "qq_appId";
    public c_2 mTencent;
    public b_2 mIUiListener;

    public QZone() {
        // When the activity is null, finishing or destroyed, mAppId and mTencent stay null, so
        // isConfig returns false and share() throws PlatformNotSupportException.
        if (isActivityActive()) {
            mAppId = getMetadataStr(METADATA_QQ_KEY, "YOUR_QQ_APP_ID");
            mTencent = c_2.a(mAppId, mActivity.getApplicationContext());
        }
    }

    @Override
    public void doShare(Platform.ShareParams shareParams) {
        mIUiListener =
                new b_2() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onComplete(Object arg0) {
                    }

                    @Override
                    public void onError(d_2 arg0) {
                    }
                };

        // The request Bundle holds req_type 1 plus title, summary, targetUrl and imageUrl, and is
        // passed with the listener to mTencent.b.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareParams.getTitle());
        params.putString("summary", shareParams.getText());
        params.putString("targetUrl", shareParams.getTargetUrl());
        String imageUrl = shareParams.getImageUrl();
        // The image list is always put, even when empty: a null imageUrl yields an empty list
        // rather than a list holding null.
        ArrayList<String> imageList = new ArrayList<String>();
        if (imageUrl != null) {
            imageList.add(imageUrl);
        }
        params.putStringArrayList("imageUrl", imageList);
        if (mTencent != null) {
            mTencent.b(mActivity, params, mIUiListener);
        }
    }

    @Override
    public boolean isConfig() {
        return !TextUtils.isEmpty(mAppId);
    }

    @Override
    public boolean isSupport() {
        return AppUtils.isQQInstalled(mActivity);
    }

    @Override
    public String getShareId() {
        return "1";
    }

}

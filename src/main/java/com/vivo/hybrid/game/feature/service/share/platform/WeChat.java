/*
 * Shares a webpage link to a WeChat chat session through the SDK's IWXAPI, created in the
 * constructor from the "wechat_appId" manifest meta-data. share() checks isConfig, isInstall and
 * isSupport in that order, and the last two need mApi. Only then does doShare build a
 * WXMediaMessage from ShareParams and send it with scene WXSceneSession.
 */
package com.vivo.hybrid.game.feature.service.share.platform;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.MediaUtils;

import java.io.File;

/**
 * WeChat share.
 */
public class WeChat extends Platform {
    public static final String NAME = "WeChat";
    public static final String METADATA_APP_ID = "wechat_appId";
    public IWXAPI mApi;

    public WeChat() {
        if (isActivityActive()) {
            mAppId = getMetadataStr(METADATA_APP_ID, "YOUR_WECHAT_APP_ID");
            mApi = WXAPIFactory.createWXAPI(mActivity, mAppId, false);
        }
    }

    /**
     * A null type yields the bare current millis; otherwise the type is prefixed, so "webpage" at
     * millis 12345 gives "webpage12345".
     */
    private String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) :
                type + System.currentTimeMillis();
    }

    @Override
    public void doShare(Platform.ShareParams shareParams) {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = shareParams.getTargetUrl();
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = shareParams.getTitle();
        msg.description = shareParams.getText();
        // Only imagePath is used here, not imageUrl. The file's thumbnail is requested under 32 *
        // 1024 = 32768 bytes, and a null result leaves msg.thumbData unset.
        String imagePath = shareParams.getImagePath();
        if (imagePath != null) {
            byte[] thumbData = MediaUtils.getImageThumbData(
                    mActivity, Uri.fromFile(new File(imagePath)), 32 * 1024);
            if (thumbData != null) {
                msg.thumbData = thumbData;
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // When reached through share(), mApi is non-null here, because isInstall returns false for
        // a null mApi.
        mApi.sendReq(req);
    }

    @Override
    public boolean isConfig() {
        return !TextUtils.isEmpty(mAppId);
    }

    @Override
    public boolean isInstall() {
        return mApi != null && mApi.isWXAppInstalled();
    }

    @Override
    public boolean isSupport() {
        return mApi != null && mApi.isWXAppSupportAPI();
    }

    @Override
    public String getShareId() {
        return "2";
    }

}

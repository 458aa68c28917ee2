/*
 * Shares a webpage link to WeChat Moments. It mirrors WeChat, reading the same "wechat_appId"
 * meta-data key and building the message the same way, and differs only in sending with scene
 * WXSceneTimeline and in share ID "3". share() reaches doShare only when the app ID is non-empty
 * and mApi reports WeChat installed and its API supported.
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
 * WeChat Moments share.
 */
public class WeChatMoments extends Platform {
    public static final String NAME = "WeChatMoments";
    public static final String METADATA_APP_ID = "wechat_appId";
    public IWXAPI mApi;

    public WeChatMoments() {
        // With an inactive activity, mAppId and mApi stay null, so isConfig and isInstall both
        // return false and share() throws PlatformNotSupportException.
        if (isActivityActive()) {
            mAppId = getMetadataStr(METADATA_APP_ID, "YOUR_WECHAT_APP_ID");
            mApi = WXAPIFactory.createWXAPI(mActivity, mAppId, false);
        }
    }

    /**
     * Example: "webpage" at millis 12345 gives "webpage12345"; a null type gives just "12345".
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

        String imagePath = shareParams.getImagePath();
        if (imagePath != null) {
            // The thumbnail is capped at 32 * 1024 = 32768 bytes; when none is produced, the
            // message is sent without one.
            byte[] thumbData = MediaUtils.getImageThumbData(
                    mActivity, Uri.fromFile(new File(imagePath)), 32 * 1024);
            if (thumbData != null) {
                msg.thumbData = thumbData;
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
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
        return "3";
    }
}

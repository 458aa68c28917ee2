package com.vivo.ad.video;

import com.vivo.mobilead.model.VivoAdError;

/**
 * 用于接收广告结果
 */
public interface VideoAdListener {

    /**
     * 广告加载失败回调
     * @param error  具体原因
     */
    void onAdFailed(VivoAdError error);

    /**
     * 广告加载成功回调
     * @param response 广告成功返回值，后续进行广告操作
     */
    void onAdLoad(VideoAdResponse response);

    /**
     * 视频关闭时的回调
     * @param playTime 播放时间
     */
    void onVideoClose(int playTime);

    /**
     * 开始播放视频的回调
     */
    void onVideoStart();

    /**
     * 视频播放出错回调
     */
    void onVideoError(VivoAdError error);

    /**
     * 视频播放完成回调
     */
    void onVideoCompletion();

    /**
     * 视频播放结束并关闭时的回调
     */
    void onVideoCloseAfterComplete();

}

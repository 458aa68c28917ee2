/*
 * Holds the one rewarded video ad for the process and passes its SDK callbacks on to registered
 * listeners. createRewadedAd makes the ad with this helper as its listener, so every load, play
 * and close event arrives here first. onAdLoad stores the response, the failure and close events
 * clear it, and playVideo plays only while a response is held. The listener list is copied under
 * the lock before each dispatch, so a listener may register or release during a callback.
 */
package com.vivo.hybrid.game.feature.ad.osvideoad;

import android.app.Activity;

import com.vivo.ad.video.VideoAdListener;
import com.vivo.ad.video.VideoAdResponse;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;

import java.util.ArrayList;
import java.util.List;

/**
 * In offscreen render mode, owns the one rewarded video ad and forwards its callbacks to every
 * registered listener (as InsertHelper does for the interstitial).
 */
public class VideoHelper implements VideoAdListener {
    public static VideoHelper sInstance;

    public final List<VideoAdListener> mListeners = new ArrayList<>();
    public VivoVideoAd mVideoAd;
    public VideoAdResponse mVideoAdResponse;

    /**
     * Lazily creates the shared instance; synchronized so two threads cannot each make one.
     */
    public static synchronized VideoHelper getInstance() {
        if (sInstance == null) {
            sInstance = new VideoHelper();
        }
        return sInstance;
    }

    /**
     * Drops any earlier response first, so playVideo cannot replay an old ad before the new one
     * loads.
     */
    public VivoVideoAd createRewadedAd(Activity activity, VideoAdParams.Builder builder) {
        mVideoAdResponse = null;
        mVideoAd = new VivoVideoAd(activity, builder.build(), this);
        return mVideoAd;
    }

    public synchronized void addListener(VideoAdListener listener) {
        mListeners.add(listener);
    }

    /**
     * Clears only the listeners; the ad and its response stay until destroy.
     */
    public synchronized void release() {
        mListeners.clear();
    }

    /** Plays the loaded ad over the given activity; without a loaded ad nothing is played. */
    public void playVideo(Activity activity) {
        if (mVideoAdResponse != null) {
            mVideoAdResponse.playVideoAD(activity);
        }
    }

    /**
     * Keeps the listeners, unlike release; after this playVideo does nothing until a new ad loads.
     */
    public void destroy() {
        mVideoAd = null;
        mVideoAdResponse = null;
    }

    /**
     * A snapshot taken under the same lock as addListener and release, so the dispatch loops never
     * iterate the live list.
     */
    private synchronized List<VideoAdListener> listeners() {
        return new ArrayList<>(mListeners);
    }

    @Override
    public void onAdFailed(VivoAdError error) {
        mVideoAdResponse = null;
        for (VideoAdListener listener : listeners()) {
            listener.onAdFailed(error);
        }
    }

    @Override
    public void onAdLoad(VideoAdResponse response) {
        mVideoAdResponse = response;
        for (VideoAdListener listener : listeners()) {
            listener.onAdLoad(response);
        }
    }

    @Override
    public void onVideoClose(int playTime) {
        mVideoAdResponse = null;
        for (VideoAdListener listener : listeners()) {
            listener.onVideoClose(playTime);
        }
    }

    /**
     * Start and completion keep the response; only the close, error and failure callbacks end it.
     */
    @Override
    public void onVideoStart() {
        for (VideoAdListener listener : listeners()) {
            listener.onVideoStart();
        }
    }

    @Override
    public void onVideoError(VivoAdError error) {
        mVideoAdResponse = null;
        for (VideoAdListener listener : listeners()) {
            listener.onVideoError(error);
        }
    }

    @Override
    public void onVideoCompletion() {
        for (VideoAdListener listener : listeners()) {
            listener.onVideoCompletion();
        }
    }

    @Override
    public void onVideoCloseAfterComplete() {
        mVideoAdResponse = null;
        for (VideoAdListener listener : listeners()) {
            listener.onVideoCloseAfterComplete();
        }
    }
}

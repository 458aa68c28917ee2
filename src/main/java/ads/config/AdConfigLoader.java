/*
 * Loads the media ad configuration, preferring a cached JSON copy in shared preferences and
 * falling back to a network request. loadConfig hands off to loadConfigWithCache, which parses the
 * cache on a background thread and reports a valid cached config at once. When the cache is
 * missing, invalid or older than its interval, it posts requestRemoteConfig to the main thread. A
 * remote response that passes isConfigValid is written back by saveConfigCache, which also stamps
 * the update time that isCacheExpired reads. Every outcome goes through notifyCallback, which
 * delivers onLoadResult on the main thread with code 0 for success and a negative or server code
 * for failure.
 */
package ads.config;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.pointsdk.PointSdk;
import com.vivo.pointsdk.bean.MediaConfigBean;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import callback.AdsConfigCallback;
import app.milerex.NetDataLoader;
import app.pointmanager.PointManager;
import app.request.BaseRequestExecutor;
import app.request.LoadResult;
import app.request.ResponseParser;
import util.BackgroundExecutor;
import util.Logger;
import util.SpUtils;
import util.Task;

public class AdConfigLoader {

    public AdConfigLoader(AdsConfigCallback adsConfigCallback, String mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    /**
     * Compares wall-clock milliseconds elapsed since the stored update time against the config's
     * interval. With an interval of 3,600,000 ms, 3,600,001 ms elapsed counts as expired, while
     * exactly 3,600,000 does not. It expects the bean and its data to be non-null, which
     * isConfigValid ensures at the only call site.
     */
    public final boolean isCacheExpired(MediaConfigBean mediaConfigBean) {

        long lastUpdateTime = SpUtils.getConfigUpdateTime(PointManager.getInstance().getAppContext());
        long intervalTime = mediaConfigBean.getData().getIntervalTime();
        if (intervalTime == 0) {
            intervalTime = 1000 * 60 * 60 * 24; // 默认24小时作为间隔时间
        }
        if (System.currentTimeMillis() - lastUpdateTime > intervalTime) {
            return true;
        } else {
            return false;
        }
    }

    public final String mediaInfo;

    public final void onLoadResult(boolean isSuccess, int code, String msg, MediaConfigBean mediaConfigBean) {

    }

    public final void requestRemoteConfig() {
        // load ads config

        Logger.info("PointAdsConfigLoader", "load remote ad config.");

        BaseRequestExecutor executor = new NetDataLoader<MediaConfigBean>(PointManager.getInstance().getAppContext());

        // The request carries mediaInfo as its single parameter.
        ConcurrentHashMap<String, String> param = new ConcurrentHashMap<>();
        param.put("mediaInfo", mediaInfo);
        executor.requestWithParam("https://api.example/sdk/config/media", param,
            new ResponseParser<MediaConfigBean>() {
                @Override
                public MediaConfigBean parseJson(JSONObject jsonObject) {
                    // Gson binds the JSONObject through its string form; fields absent from the
                    // body keep their defaults, which isConfigValid then rejects.
                    Gson gson = new Gson();
                    String raw = jsonObject.toString();
                    MediaConfigBean activityBean = gson.fromJson(raw, MediaConfigBean.class);
                    return activityBean;
                }
            }, new BaseRequestExecutor.RequestListener<MediaConfigBean>() {
                @Override
                public void onSuccess(LoadResult<MediaConfigBean> loadResult) {

                    if (loadResult == null) {
                        notifyCallback(false, -3, "loadResult is null", null);
                        return;
                    }

                    // Checked before caching because saveConfigCache writes through this same
                    // application context.
                    Context context = PointManager.getInstance().getAppContext();
                    if (context == null) {
                        Logger.info("PointAdsConfigLoader", "context is null, do not load remote ad config");
                        notifyCallback(false, -1, "context is null", null);
                        return;
                    }
                    MediaConfigBean mediaConfigBean = loadResult.getData();
                    // Only a valid config is cached. Anything else reports -3 with the response
                    // code in the message and leaves the existing cache as it was.
                    if (isConfigValid(mediaConfigBean)) {

                        saveConfigCache(loadResult);
                        notifyCallback(true, 0, "", mediaConfigBean);

                    } else {
                        String msg = "parse error: " + loadResult.getCode();
                        notifyCallback(false, -3, msg, null);
                    }
                }

                @Override
                public void onFailure(LoadResult<MediaConfigBean> loadResult) {
                    // -2 marks a failure that came with no result; otherwise the result's own code
                    // is passed through.
                    int code = -2;
                    if (loadResult != null) {
                        code = loadResult.getCode();
                    }
                    notifyCallback(false, code, "net load fail", null);
                }
            }, 5, 5000);
    }

    /**
     * Requires non-null data plus a non-empty activity URL, template URL and template reg. Null
     * input returns false rather than throwing, so callers can pass an unparsed or failed result
     * straight in.
     */
    public final boolean isConfigValid(MediaConfigBean mediaConfigBean) {
        if (mediaConfigBean == null || mediaConfigBean.getData() == null) {
            return false;
        } else if (TextUtils.isEmpty(mediaConfigBean.getData().getMediaActivityUrl())) {
            return false;
        } else if (TextUtils.isEmpty(mediaConfigBean.getData().getMediaTemplateUrl())) {
            return false;
        } else if (TextUtils.isEmpty(mediaConfigBean.getData().getMediaTemplateReg())) {
            return false;
        } else {
            return true;
        }
    }

    public void loadConfig() {
        loadConfigWithCache();
    }

    public final void loadConfigWithCache() {
        // Cache reading and parsing run off the main thread; a failure routed to onError is
        // reported as -4.
        BackgroundExecutor.execute(new Task() {

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                notifyCallback(false, -4, "load ad config error", null);
            }

            @Override
            public void runTask() {
                Logger.debug("PointAdsConfigLoader", "try loading ads configs.");
                Context context = PointManager.getInstance().getAppContext();
                if (context == null) {
                    Logger.info("PointAdsConfigLoader", "context is null, do not load remote ad config");
                    notifyCallback(false, -1, "context is null", null);
                    return;
                }

                String config = SpUtils.getAdsConfig(PointManager.getInstance().getAppContext());
                MediaConfigBean mediaConfigBean = null;

                if (!TextUtils.isEmpty(config)) {
                    // parse config
                    try {
                        Gson gson = new Gson();
                        mediaConfigBean = gson.fromJson(config, MediaConfigBean.class);
                    } catch (JsonSyntaxException err) {
                        // The corrupt cache is wiped so the next load does not hit the same parse
                        // error. mediaConfigBean stays null, so the remote request below follows.
                        Logger.error("PointAdsConfigLoader", "ads config load cache error. clean cache");
                        SpUtils.saveAdsConfig(PointSdk.getInstance().getContext(), "");
                    }
                }

                // A valid cache is reported as a success first, so callers get a result without
                // waiting on the network. If it has also expired, the refresh that follows
                // produces a second callback.
                if (isConfigValid(mediaConfigBean)) {

                    notifyCallback(true, 0, "", mediaConfigBean);

                    if (!isCacheExpired(mediaConfigBean)) {
                        return;
                    }
                    BackgroundExecutor.postToMain(new Task() {
                        @Override
                        public void runTask() {
                            requestRemoteConfig();
                        }
                    });
                } else {
                    // A missing, unparsable or invalid cache always leads to a remote fetch.
                    BackgroundExecutor.postToMain(new Task() {
                        @Override
                        public void runTask() {
                            requestRemoteConfig();
                        }
                    });
                }
            }
        });
    }

    public final void notifyCallback(final boolean isSuccess, final int code, final String msg, final MediaConfigBean mediaConfigBean) {
        Logger.debug("PointAdsConfigLoader", "load ad config onCallback , isSuccess:" + isSuccess + " code: " + code + ", msg: " + msg);
        // onLoadResult runs directly on the main thread and is posted from any other thread, so
        // the result always arrives on the main thread; when posted, it runs after the current
        // task returns.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            onLoadResult(isSuccess, code, msg, mediaConfigBean);
        } else {
            BackgroundExecutor.postToMain(new Task() {
                @Override
                public void runTask() {
                    onLoadResult(isSuccess, code, msg, mediaConfigBean);
                }
            });
        }
    }

    public final void saveConfigCache(LoadResult<MediaConfigBean> loadResult) {
        if (loadResult == null) {
            return;
        }

        // With no raw JSON nothing is stored and the timestamp is not refreshed, so expiry is
        // still judged from the previous save.
        if (TextUtils.isEmpty(loadResult.getRawJson())) {
            return;
        }
        // The raw response text, not the parsed bean, is cached so loadConfigWithCache can
        // re-parse it with Gson. The timestamp is written only after the text.
        SpUtils.saveAdsConfig(PointManager.getInstance().getAppContext(), loadResult.getRawJson());
        SpUtils.saveConfigUpdateTime(PointManager.getInstance().getAppContext());
    }

}

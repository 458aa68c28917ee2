/*
 * Keeps the notify config current with a time-based cache. A worker-thread load parses the cached
 * JSON. The main thread then publishes it to the config store and requests the server list only
 * when no cache exists or isCacheExpired finds the stored update time older than the valid period.
 * An accepted response is stored, stamped with a new update time and cached as raw text, and its
 * task icons are preloaded to disk through Glide. The constructor's foreground and network
 * callbacks share requestBlocked, requestState and retryCount with requestRemoteConfig, and they
 * also check expiry before replaying a request.
 */
package promo.config;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.pointsdk.PointSdk;
import com.vivo.pointsdk.bean.NotifyConfigBean;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import app.milerex.NetDataLoader;
import app.pointmanager.PointManager;
import app.request.BaseRequestExecutor;
import app.request.LoadResult;
import app.request.ResponseParser;

import callback.NetworkStateCallback;
import callback.PageCallback;

import util.CloseUtils;
import util.CollectionUtils;
import util.Logger;
import util.PopWinReporter;
import util.SpUtils;
import util.Task;

public class NotifyConfigManager extends BaseConfigManager{


    /**
     * Set by a request attempted in background; on foreground it is cleared, and the request is
     * replayed only if the cache has expired.
     */
    public volatile boolean requestBlocked = false;
    /**
     * Cached config read at start; responses write to a local of the same name, so they never
     * update this field.
     */
    public volatile NotifyConfigBean notifyConfig;
    //请求状态：0 未请求，1 请求中，2 成功，3 可重试的失败(202/205)，4 其他失败
    public volatile AtomicInteger requestState = new AtomicInteger(0);
    /**
     * Incremented before the expiry check, so a retry skipped for a still-valid cache uses up one
     * of the six attempts too.
     */
    public int retryCount = 0;

    public NotifyConfigManager(Context context) {
        super(context);
        //添加应用前后台切换监听
        //当由后台切换到前台且有被阻塞的请求时，检查config缓存是否过期，若过期，做一次请求
        PointManager.getInstance().addPageCallback(new PageCallback() {

            @Override
            public void onPageChanged(String s) {
            }

            @Override
            public void onAppForeground(String s) {
                //切换到前台
                if (requestBlocked) {
                    // Cleared even when the cache is still valid, so later foreground events do
                    // nothing until another request is blocked.
                    requestBlocked = false;
                    if (isCacheExpired()) {
                        Logger.info("NotifyConfigImpl", "app switch to foreground with blocked request, try load remote notify config after 1 second.");
                        //延时1000ms后请求
                        PointManager.getInstance().postToMainThreadDelayed(new Task() {
                            @Override
                            public void execute() {
                                requestRemoteConfig();
                            }
                        }, 1000L);
                    } else {
                        Logger.debug("NotifyConfigImpl", "app switch to foreground. but current notify config is still valid. skip request.");
                    }
                }
            }

            @Override
            public void onAppBackground(String s) {
            }
        });

        PointManager.getInstance().addNetworkStateCallback(new NetworkStateCallback() {
            @Override
            public void onNetworkChanged() {
                //当某次notify config请求网络错误，检测到网络变化后尝试重新请求
                if (requestState.compareAndSet(3, 1)) {
                    // The compareAndSet has already moved 3 to 1, so returning here, or skipping
                    // for a valid cache below, leaves the state at 1 and later network changes
                    // cannot match until another request completes.
                    if (retryCount > 5) {
                        Logger.info("NotifyConfigImpl", "exceed max retry count for first notify config request. stop trying when switch network.");
                        return;
                    }
                    retryCount++;
                    if (isCacheExpired()) {
                        Logger.info("NotifyConfigImpl", "first notify config request didn't success. detect network switch, retry request.");
                        //延时1000ms后请求
                        PointManager.getInstance().postToMainThreadDelayed(new Task() {
                            @Override
                            public void execute() {
                                requestRemoteConfig();
                            }
                        }, 1000L);
                    } else {
                        Logger.debug("NotifyConfigImpl", "first notify config request didn't success. detect network switch, but current notify config is valid. skip request. please check the code.");
                    }
                }
            }

        });
    }


    @Override
    public void loadCachedConfig() {
        // Parsing runs on the worker thread; refreshConfig is posted back whatever the outcome, so
        // a missing or broken cache still leads to a request.
        PointManager.getInstance().postToWorkThread(new Task() {
            @Override
            public void execute() {
                Logger.debug("NotifyConfigImpl", "try loading notify configs.");
                String notifyConfigStr = SpUtils.getNotifyConfigCache(context);
                try {
                    if (!TextUtils.isEmpty(notifyConfigStr)) {
                        //缓存中Config不为空
                        notifyConfig = new Gson().fromJson(notifyConfigStr, NotifyConfigBean.class);
                    }
                } catch (JsonSyntaxException ex) {
                    Logger.error("NotifyConfigImpl", "action config load cache error");
                    // A broken cache is cleared; notifyConfig keeps its earlier value, null on a
                    // first load, which makes refreshConfig request at once.
                    SpUtils.saveNotifyConfigCache(PointSdk.getInstance().getContext(), "");
                }
                PointManager.getInstance().postToMainThread(new Task() {
                    @Override
                    public void execute() {
                        refreshConfig();
                    }
                });
            }
        });
    }

    /**
     * Same rule as for action configs, checked against the store's notify config: no data gives
     * false, and missing stored data or a different version gives true. Example: stored 7 and
     * received 7 returns false.
     */
    public final boolean isNewConfig(NotifyConfigBean newConfig) {
        if (newConfig.getData() == null) {
            return false;
        }
        //原缓存或Data字段为空，认为无旧Config，即新Config需要使用
        boolean isOldDataNull = PointManager.getInstance().getConfigStore().getNotifyConfig() == null || PointManager.getInstance().getConfigStore().getNotifyConfig().getData() == null;
        //新Config的版本号与原来不一致，认为是新Config，即新Config需要使用
        boolean isNewVersion = !isOldDataNull && newConfig.getData().getVersion() != PointManager.getInstance().getConfigStore().getNotifyConfig().getData().getVersion();
        return isOldDataNull || isNewVersion;
    }

    public void requestRemoteConfig() {

        //如果当前应用进程不在前台，则block后续请求
        if (!CloseUtils.isAppForeground()) {
            Logger.info("NotifyConfigImpl", "app in background, do not load remote notify config");
            // No request is sent and the state is not touched; the foreground callback may replay
            // it once the app returns and the cache has expired.
            requestBlocked = true;
            return;
        }
        Logger.info("NotifyConfigImpl", "load remote notify config.");
        BaseRequestExecutor executor = new NetDataLoader(this.context);
        ConcurrentHashMap<String, String> hashMap = new ConcurrentHashMap<String, String>();
        hashMap.put("pkgName", context.getPackageName());

        // Only state 0 moves to 1, and the listeners only move the state away from 1, so a final 2
        // or 4 stays unchanged for later requests.
        requestState.compareAndSet(0, 1);
        executor.request("https://pointsdk.vivo.com.cn/sdk/config/notify/list", (java.util.Map) hashMap, (ResponseParser) (new ResponseParser<NotifyConfigBean>() {

            @Override // 解析响应json
            public NotifyConfigBean parseJson(JSONObject jSONObject) {
                return new Gson().fromJson(jSONObject.toString(), NotifyConfigBean.class);
            }
        }), (BaseRequestExecutor.RequestListener) new BaseRequestExecutor.RequestListener<NotifyConfigBean>() {

            @Override // 请求成功
            public void onSuccess(LoadResult<NotifyConfigBean> loadResult) {
                requestState.compareAndSet(1, 2);
                // This local shadows the field, so the cached copy in notifyConfig is not replaced
                // by responses.
                NotifyConfigBean notifyConfig = loadResult.getData();
                if (notifyConfig != null) {
                    // An unchanged version returns before markNotifyConfigUpdated, so the update
                    // time is not renewed and isCacheExpired keeps returning true; each later
                    // foreground replay or refresh then requests again.
                    if (!isNewConfig(notifyConfig)) {
                        return;
                    }
                    PointManager.getInstance().getConfigStore().setNotifyConfig(notifyConfig);
                    // Stamps the time isCacheExpired measures from; without it the newly accepted
                    // config would still count as expired.
                    SpUtils.markNotifyConfigUpdated(context);
                    //更新缓存（原始数据）
                    SpUtils.saveNotifyConfigCache(context, loadResult.getRawData());
                    //触发notify图片预加载
                    preloadTaskIcons(notifyConfig);
                } else {
                    //请求成功，但获得数据为null，上报错误
                    PopWinReporter.reportError(-1, 209, 2, null, null);
                }
            }

            @Override // 请求失败
            public void onFailure(LoadResult<NotifyConfigBean> loadResult) {
                // 202 and 205 set the retryable state 3 that the network callback waits for; any
                // other code sets the final state 4.
                if (loadResult.getCode() == 202 || loadResult.getCode() == 205) {
                    requestState.compareAndSet(1, 3);
                } else {
                    requestState.compareAndSet(1, 4);
                }
                PopWinReporter.reportError(-1, loadResult.getCode(), 2, null, null);
                Logger.error("NotifyConfigImpl", "load notify config error , code: " + loadResult.getCode());
            }
        }, 5);
    }

    /**
     * Returns early when there are no icons or the app context is not yet set, and skips empty
     * URLs. Each remaining URL is loaded through Glide with no target. skipMemoryCache and
     * DiskCacheStrategy.RESOURCE keep the decoded image in the disk cache only, not in memory.
     */
    public final void preloadTaskIcons(NotifyConfigBean notifyConfigBean) {
        if (notifyConfigBean == null || notifyConfigBean.getData() == null || CollectionUtils.isEmpty(notifyConfigBean.getData().getTaskNotifyIcons())) {
            return;
        }
        if (PointManager.getInstance().getAppContext() == null) {
            //尚未完成sdk初始化
            return;
        }
        for (String url : notifyConfigBean.getData().getTaskNotifyIcons()) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            //预加载图标
            ((RequestBuilder) ((RequestBuilder) Glide.with(PointManager.getInstance().getAppContext())
                    .load(url)
                    .skipMemoryCache(true))
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)).preload();
        }
    }

    /**
     * Called on the main thread after the cache load. The cached config is published before the
     * expiry check, so the store holds it even when no request follows, and isNewConfig compares
     * responses against it.
     */
    public void refreshConfig() {
        //当前缓存Config为空，直接去请求
        if (this.notifyConfig == null) {
            requestRemoteConfig();
            return;
        }

        Logger.debug("NotifyConfigImpl", "find & use notify config cache.");
        //缓存Config写入config store
        PointManager.getInstance().getConfigStore().setNotifyConfig(notifyConfig);

        if (isCacheExpired()) {
            requestRemoteConfig();
        } else {
            Logger.debug("NotifyConfigImpl", "notify config cache is still valid. skip request.");
        }
    }

    /**
     * Compares the milliseconds elapsed since the last accepted update with the valid period, read
     * as milliseconds. Example: update time 1,000,000, period 600,000 and now 1,700,000 give
     * 700,000 > 600,000, so the cache has expired. An elapsed time equal to the period still
     * counts as valid.
     */
    public final boolean isCacheExpired() {
        long modifyTime = SpUtils.getNotifyConfigUpdateTime(context);
        long validPeriod = PointManager.getInstance().getUiConfigValidPeriod();
        return System.currentTimeMillis() - modifyTime > validPeriod;
    }
}

/*
 * Keeps the action config current. A worker-thread load parses the cached JSON and dispatches it.
 * The main thread then publishes it to the config store, requests the server list and starts a
 * self-rescheduling timer with a random interval. Each response passes through isNewConfig; an
 * accepted config is dispatched, stored, handed to the event reporter and written back to the
 * cache as raw text. requestBlocked, requestState and retryCount are shared with the foreground
 * and network callbacks registered in the constructor, which replay a request that was blocked in
 * background or that failed with a retryable code; the inherited start() begins the chain.
 */
package promo.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.pointsdk.PointSdk;
import com.vivo.pointsdk.bean.ActionConfigBean;

import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import app.milerex.NetDataLoader;
import app.pointmanager.PointManager;
import app.popwin.PopWinManager;
import app.request.BaseRequestExecutor;
import app.request.LoadResult;
import app.request.ResponseParser;
import app.retry.RetryManager;

import callback.NetworkStateCallback;
import callback.PageCallback;

import util.CloseUtils;
import util.Logger;
import util.PopWinReporter;
import util.SpUtils;
import util.Task;

public class ActionConfigManager extends BaseConfigManager{

    /**
     * Set when requestRemoteConfig runs while the app is in background; the foreground callback
     * clears it and replays one request.
     */
    public volatile boolean requestBlocked = false;
    /**
     * Config parsed from the cache on the worker thread; volatile so the main-thread refreshConfig
     * sees it. It stays null while the cache is empty or unparsable.
     */
    public volatile ActionConfigBean actionConfig;
    //请求状态：0 未请求，1 请求中，2 成功，3 可重试的失败(202/205)，4 其他失败
    public volatile AtomicInteger requestState = new AtomicInteger(0);
    /**
     * Network-triggered retries so far; it is checked before the increment, so counts 0 through 5
     * each allow a retry, six in all.
     */
    public int retryCount = 0;

    /**
     * Both callbacks are registered per instance and post the request to the main thread after a
     * one-second delay instead of calling it inline.
     */
    public ActionConfigManager(Context context) {
        super(context);
        //添加应用前后台切换监听
        //当由后台切换到前台且有被阻塞的请求时，重新请求
        PointManager.getInstance().addPageCallback(new PageCallback() {
            @Override
            public void onPageChanged(String str) {
            }

            @Override
            public void onAppForeground(String str) {
                //切换到前台
                if (requestBlocked) {
                    Logger.info("ActionConfigImpl", "app switch to foreground with blocked request, try load remote action config after 1 second.");
                    // Cleared before posting so repeated foreground events queue only one replay;
                    // if the app is in background again when the replay runs, requestRemoteConfig
                    // sets it again.
                    requestBlocked = false;
                    //延时1000ms后请求
                    PointManager.getInstance().postToMainThreadDelayed(new Task() {
                        @Override
                        public void execute() {
                            requestRemoteConfig();
                        }
                    }, 1000L);
                }
            }

            @Override
            public void onAppBackground(String str) {
            }
        });
        PointManager.getInstance().addNetworkStateCallback(new NetworkStateCallback() {
            @Override
            public void onNetworkChanged() {
                //当某次action config请求网络错误，检测到网络变化后尝试重新请求
                if (requestState.compareAndSet(3, 1)) {
                    // By now the compareAndSet has moved the state from 3 to 1, so returning
                    // leaves it at 1 and later network changes cannot match 3 until another
                    // request completes.
                    if (retryCount > 5) {
                        Logger.info("ActionConfigImpl", "exceed max retry count for first action config request. stop trying when switch network.");
                        return;
                    }
                    Logger.info("ActionConfigImpl", "first action config request didn't success. detect network switch, retry request.");
                    retryCount++;
                    //延时1000ms后请求
                    PointManager.getInstance().postToMainThreadDelayed(new Task() {
                        @Override
                        public void execute() {
                            requestRemoteConfig();
                        }
                    }, 1000L);
                }
            }
        });
    }

    @Override
    public void loadCachedConfig() {
        // Parsing and the pre-init check run off the main thread; refreshConfig is posted back
        // whatever the outcome, so the remote request and the timer start even with no usable
        // cache.
        PointManager.getInstance().postToWorkThread(new Task() {
            @Override
            public void execute() {
                Logger.debug("ActionConfigImpl", "try loading action configs.");
                String actionConfigStr = SpUtils.getActionConfigCache(context);
                try {
                    // Stays false for an empty cache or a config without data, so pre-init needs
                    // the remote flag to equal exactly 1.
                    boolean allowPreInit = false;
                    if (!TextUtils.isEmpty(actionConfigStr)) {
                        //缓存中Config不为空
                        actionConfig = new Gson().fromJson(actionConfigStr, ActionConfigBean.class);
                        //初始化Config
                        PointManager.getInstance().dispatchPointConfig(actionConfig);
                        //判断远端Config是否允许预初始化，默认false
                        if (actionConfig != null && actionConfig.getData() != null) {
                            allowPreInit = actionConfig.getData().getIsPreInitWebView() == 1;
                        }
                        // Pre-init needs both the local debug mode and the remote flag; the
                        // webview preparation waits for idle time.
                        if (PointManager.getInstance().isDebugMode() && allowPreInit) {
                            //本地与远端均允许时，进行预初始化
                            Logger.info("ActionConfigImpl", "check allow pre-init webview. preparing...");
                            PointManager.getInstance().postWhenIdle(new Task() {
                                @Override
                                public void execute() {
                                    PopWinManager.prepare();
                                }
                            });
                        } else {
                            Logger.debug("ActionConfigImpl", "check skip pre-init webview. reason: remote - " + allowPreInit + "; local - " + PointManager.getInstance().isDebugMode());
                        }
                    } else {
                        Logger.debug("ActionConfigImpl", "check skip pre-init webview. reason: remote - config empty, default false; local - " + PointManager.getInstance().isDebugMode());
                    }
                } catch (JsonSyntaxException ex) {
                    Logger.error("ActionConfigImpl", "action config load cache error");
                    // An unparsable cache is wiped so the next load does not fail the same way;
                    // actionConfig keeps its earlier value, null on a first load.
                    SpUtils.saveActionConfigCache(PointSdk.getInstance().getContext(), "");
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
     * Returns false for a response without data, and true when the store holds no config or no
     * data, or when the versions differ. Example: stored version 3 and received 3 gives false;
     * received 4 or 2 gives true. Because refreshConfig stores the cached config first, a server
     * config matching the cache is not dispatched again.
     */
    public final boolean isNewConfig(ActionConfigBean newConfig) {
        if (newConfig.getData() == null) {
            return false;
        }
        //原缓存或Data字段为空，认为无旧Config，即新Config需要使用
        boolean isOldDataNull = PointManager.getInstance().getConfigStore().getActionConfig() == null || PointManager.getInstance().getConfigStore().getActionConfig().getData() == null;
        //新Config的版本号与原来不一致，认为是新Config，即新Config需要使用
        boolean isNewVersion = !isOldDataNull && newConfig.getData().getVersion() != PointManager.getInstance().getConfigStore().getActionConfig().getData().getVersion();
        return isOldDataNull || isNewVersion;
    }

    public void requestRemoteConfig() {
        //如果当前应用进程不在前台，则block后续请求
        if (!CloseUtils.isAppForeground()) {
            Logger.info("ActionConfigImpl", "app in background, do not load remote action config");
            // No request is sent and requestState is not touched; the foreground callback replays
            // the call later.
            requestBlocked = true;
            return;
        }
        Logger.info("ActionConfigImpl", "load remote action config.");
        BaseRequestExecutor executor = new NetDataLoader(this.context);
        ConcurrentHashMap<String, String> hashMap = new ConcurrentHashMap();
        //公共参数
        hashMap.put("pkgName", context.getPackageName());
        // Only state 0 moves to 1, and the listeners below only move the state away from 1, so
        // once it reaches 2 or 4 later timer requests leave it unchanged.
        requestState.compareAndSet(0, 1);

        executor.request("https://pointsdk.vivo.com.cn/sdk/config/action/list", (java.util.Map) hashMap, (ResponseParser) (new ResponseParser<ActionConfigBean>() {

            @Override // 解析响应json
            public ActionConfigBean parseJson(JSONObject jSONObject) {
                return new Gson().fromJson(jSONObject.toString(), ActionConfigBean.class);
            }
        }), (BaseRequestExecutor.RequestListener) new BaseRequestExecutor.RequestListener<ActionConfigBean>() {

            @Override // 请求成功
            public void onSuccess(LoadResult<ActionConfigBean> loadResult) {
                requestState.compareAndSet(1, 2);
                // This local shadows the field, so responses never update the cached copy held in
                // actionConfig.
                ActionConfigBean actionConfig = loadResult.getData();
                if (actionConfig != null) {
                    // An unchanged version returns before any dispatch or cache write, so the
                    // stored raw text stays the earlier response.
                    if (!isNewConfig(actionConfig)) {
                        return;
                    }
                    //收到新Config时执行逻辑
                    //初始化Config
                    PointManager.getInstance().dispatchPointConfig(actionConfig);
                    //存储新Config数据
                    PointManager.getInstance().getConfigStore().setActionConfig(actionConfig);
                    //对上报缓存数据清理
                    PointManager.getInstance().getEventReporter().clearActionCache();
                    //将新Config交给上报模块
                    PointManager.getInstance().getEventReporter().updateActionConfig(actionConfig);
                    RetryManager.getInstance().start();
                    //更新缓存（原始数据）
                    SpUtils.saveActionConfigCache(context, loadResult.getRawData());
                } else {
                    //请求成功，但获得数据为null，上报错误
                    PopWinReporter.reportError(-1, 209, 1, null, null);
                }
            }

            @Override // 请求失败
            public void onFailure(LoadResult<ActionConfigBean> loadResult) {
                //不同的loadResult处理逻辑
                if (loadResult != null) {
                    // 202 and 205 count as retryable and set the state 3 that the network callback
                    // waits for; any other code sets the final state 4. A null result leaves the
                    // state at 1.
                    if (loadResult.getCode() == 202 || loadResult.getCode() == 205) {
                        requestState.compareAndSet(1, 3);
                    } else {
                        requestState.compareAndSet(1, 4);
                    }
                    PopWinReporter.reportError(-1, loadResult.getCode(), 1, null, null);
                    Logger.error("ActionConfigImpl", "load action config error, code: " + loadResult.getCode());
                }
            }
        }, 5);
    }

    /**
     * Picks a delay uniformly from 600 up to, but not including, the configured interval in
     * seconds. Example: 30 minutes gives 1800, nextInt(1200) yields 0 to 1199, so the delay is 600
     * to 1799 seconds. The interval must exceed ten minutes, since nextInt rejects a bound of zero
     * or less.
     */
    public final void scheduleNextLoad() {
        int actionRefreshIntervalMin = PointManager.getInstance().getActionRefreshIntervalMin2() * 60;
        //在600秒至配置时长之间抽取一个随机值作为下次请求的间隔（秒）
        int randomInterval = new Random().nextInt(actionRefreshIntervalMin - 600) + 600;
        long intervalSecond = randomInterval;

        //延时后请求Config，并再次调度自身
        PointManager.getInstance().postToMainThreadDelayed(new Task() {
            @Override
            public void execute() {
                // Each run requests and then schedules the next, so one refreshConfig call starts
                // an endless chain; in background a run only sets requestBlocked and the chain
                // goes on.
                requestRemoteConfig();
                scheduleNextLoad();
            }
        }, intervalSecond * 1000L);
    }

    /**
     * Runs on the main thread after the cache load. With no cached config the store is left as it
     * is, so any response with data counts as new.
     */
    public void refreshConfig() {
        if (actionConfig != null) {
            PointManager.getInstance().getConfigStore().setActionConfig(actionConfig);
        }

        requestRemoteConfig();
        scheduleNextLoad();
    }

}

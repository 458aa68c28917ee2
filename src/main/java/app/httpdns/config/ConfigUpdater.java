/*
 * Decides when the HTTP DNS configuration must be fetched again and runs that fetch, with delayed
 * work posted to a background handler thread. init must run first: it records whether the app is a
 * persistent system app, starts the handler thread and loads the stored HttpDnsConfig. Before
 * that, checkAndUpdateConfig returns false and handler is null. checkAndUpdateConfig either sets
 * the config to state 3 at once, or sets state 1 and fetches now or after the config's delay in
 * minutes. doUpdateConfig sets state 3 on either outcome, and on success it schedules pre-parsing
 * of at most ten configured domains.
 */
package app.httpdns.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.HandlerThread;

import app.chain.ResultCallback;
import app.device.VersionUtil;
import app.dns2.EmptyInterceptorListener;
import app.dns3.HttpDnsEnvironment;
import app.dns3.NamedRunnable;
import util.Logger;
import app.request.DnsRequest;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ConfigUpdater {
    /**
     * Supplies the request used to fetch the config and the task queue used for pre-parsing.
     */
    public final HttpDnsEnvironment requestClient;
    /**
     * Null until init. It is written by init and read from the handler thread and the request
     * callback; volatile makes the assigned instance visible to those threads.
     */
    public volatile HttpDnsConfig config;
    /**
     * Bound to the "v-delay-config" thread that init starts. While it is null, preParseDomains
     * schedules nothing.
     */
    public Handler handler;
    /**
     * Makes shouldCheckUpdate ask for a new fetch in more cases; false unless init found both
     * flags set.
     */
    public boolean systemPersistent;

    public ConfigUpdater(HttpDnsEnvironment requestClient) {
        this.requestClient = requestClient;
    }

    /**
     * Posts the pre-parse work 500 ms later on the handler thread, but only after three guards
     * pass: a loaded config, the pre-parse switch on, and a non-empty list. Each failed guard logs
     * and returns without posting anything.
     */
    public void preParseDomains() {
        if (null == config) {
            if (Logger.enabled) {
                Logger.warn("ConfigUpdater", "config is null!");
            }
            return;
        }
        if (!config.isPreParseSwitchOn()) {
            if (Logger.enabled) {
                Logger.info("ConfigUpdater", "config pre-parse switch is closed!");
            }
            return;
        }
        // Must be final so the anonymous Runnable below can capture it.
        final List<String> preParseDomains = config.getPreParseList();
        if (preParseDomains == null || preParseDomains.isEmpty()) {
            if (Logger.enabled) {
                Logger.warn("ConfigUpdater", "config pre-parse domains is empty!");
            }
            return;
        }
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Logger.enabled) {
                        Logger.info("ConfigUpdater", "pre-parse domains");
                    }
                    // only the first 10 domains are pre-parsed
                    List<String> parseDomains;
                    // subList is a view of the config's list, not a copy. For example, 15 domains
                    // keep indices 0 to 9, while 7 domains are all used.
                    if (preParseDomains.size() > 10) {
                        parseDomains = preParseDomains.subList(0, 10);
                    } else {
                        parseDomains = preParseDomains;
                    }
                    for (final String domain : parseDomains) {
                        // Each domain gets a NamedRunnable named "v-pre-parse" that is passed to
                        // removeTask; if its execute runs, it sets the domain as the app id and
                        // then passes itself to addTask.
                        requestClient.removeTask(new NamedRunnable("v-pre-parse") {
                            @Override
                            public void execute() {
                                requestClient.setAppId(domain);
                                requestClient.addTask(this);
                            }
                        });
                    }
                }
            }, 500L);
        }
    }

    /**
     * Always returns true. If VersionUtil returns no ApplicationInfo, systemPersistent stays
     * false. Calling init a second time starts another thread and replaces handler and config.
     */
    public boolean init(Context context, String preferenceName) {
        ApplicationInfo applicationInfo = VersionUtil.getApplicationInfo(context);
        if (applicationInfo != null) {
            int flags = applicationInfo.flags;
            // Both bits must be set. A persistent system app gives true; a persistent app without
            // FLAG_SYSTEM gives false.
            systemPersistent = (flags & ApplicationInfo.FLAG_PERSISTENT) != 0 && (flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (Logger.enabled) {
                Logger.info("ConfigUpdater", "this " + (systemPersistent ? "is" : "is not") + " system persistent app");
            }
        }
        // update config async
        HandlerThread handlerThread = new HandlerThread("v-delay-config");

        // The thread must be started before getLooper, which has no looper to return for a thread
        // that is not alive.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        String safeName = VersionUtil.toSafeName(context, preferenceName);

        config = new HttpDnsConfig(context, safeName);
        return true;
    }

    /**
     * Takes a request from the environment's config, prepares it with an empty interceptor
     * listener and enqueues it, so the outcome arrives later on the callback.
     */
    public final void doUpdateConfig() {
        if (Logger.enabled) {
            Logger.info("ConfigUpdater", "doUpdateConfig");
        }
        DnsRequest dnsRequest = requestClient.getConfig().createRequest();
        requestClient.getConfig().prepare(requestClient, dnsRequest, new EmptyInterceptorListener())
                .enqueue(new ResultCallback<HttpDnsConfig>() {
            @Override
            public void notifyFailure(int code, String msg) {
                if (Logger.enabled) {
                    Logger.error("ConfigUpdater", "config update failed!, code:" + code + ",msg:" + msg);
                }
                // A failed fetch still ends the round with state 3, so a later shouldCheckUpdate
                // may ask for another attempt.
                config.setConfigState(3);
            }

            @Override
            public void notifySuccess(HttpDnsConfig result) {
                // Sets state 3 on this updater's own config, then pre-parses using that config's
                // switch and domain list.
                config.setConfigState(3);
                preParseDomains();
            }
        });
    }

    public HttpDnsConfig getConfig() {
        return config;
    }

    /**
     * Needs init first, because config is read without a null check. State 0 always gives true. In
     * state 3, a persistent system app always rechecks, while other apps recheck only when
     * hasValidAccount is false. States 1 and 2 never lead to a check.
     */
    public boolean shouldCheckUpdate() {
        if (Logger.enabled) {
            Logger.info("ConfigUpdater", "check update config, this " + (systemPersistent ? "is" : "is not") + " system persistent app");
        }

        return systemPersistent ? (config.getConfigState() == 0 ||
                config.getConfigState() == 3) :
                (config.getConfigState() == 0 ||
                        (config.getConfigState() == 3 && !config.hasValidAccount()));
    }

    /**
     * Returns false only when no config has been loaded; otherwise returns true whether or not a
     * fetch starts.
     */
    public boolean checkAndUpdateConfig() {
        if (null == config) {
            if (Logger.enabled) {
                Logger.error("ConfigUpdater", "please first init SDK!");
            }
            return false;
        } else if (config.isRefreshDue() || !config.hasValidAccount()) {
            // State 1 is set before the fetch is dispatched, so it is already in place while the
            // fetch is pending or delayed.
            config.setConfigState(1);
            // shouldForceUpdate also advances or resets the stored expire counter, so each call
            // here changes state.
            if (config.shouldForceUpdate()) {
                if (Logger.enabled) {
                    Logger.error("ConfigUpdater", "force update config for expire count");
                }
                doUpdateConfig();
            } else {
                if (Logger.enabled) {
                    Logger.error("ConfigUpdater", "delay update config " + config.getDelayTime() + " minutes");
                }
                // The delay is one minute in milliseconds times delayTime. For example, delayTime
                // 5 gives 300000 ms, and delayTime 0 runs as soon as the handler thread is free.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doUpdateConfig();
                    }
                }, TimeUnit.MINUTES.toMillis(1) * config.getDelayTime());
            }
        } else {
            if (Logger.enabled) {
                Logger.info("ConfigUpdater", "config is not expired");
            }
            // A config that has not expired moves straight to state 3 with no network call.
            config.setConfigState(3);
        }
        return true;
    }
}

/*
 * Sends monitoring strings to the tracker SDK as single delayed events. onInit must run first: it
 * stores the context and sets trackerFound, and send drops events until both are in place. The
 * first send call configures and starts the SDK through initTracker and asks for a manual report,
 * guarded by the shared reported flag. Every later call only wraps the data and queues it. Errors
 * from the SDK calls are caught and logged only when logging is enabled.
 */
package app.analytics;

import android.content.Context;
import android.util.Log;

import com.vivo.analytics.VivoSDKTracker;
import com.vivo.analytics.config.Config;
import com.vivo.analytics.single.SingleEvent;

import app.device.DebugFlags;
import app.dns3.DnsDispatcher;
import collector.BaseCollector;
import util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class DefaultCollector extends BaseCollector {
    private static final String APP_ID = "211";
    private static final String SDK_VERSION = "2.5.4.1";
    public Context context;
    /**
     * Guards one-time SDK setup. It is set to true after the first setup attempt even if
     * initTracker or manualReport failed, so setup is never retried.
     */
    public final AtomicBoolean reported = new AtomicBoolean(false);
    /**
     * Set by findSdkTracker during onInit; while it is false, send drops every event.
     */
    public boolean trackerFound = false;

    @Override
    public void onInit(Context ctx) {
        context = ctx;
        findSdkTracker();
    }

    @SuppressWarnings("SpellCheckingInspection")
    @Override
    public void send(String data) {

        // The context is null until onInit runs, so any send before that drops its data.
        if (context == null) {
            Log.i("DefaultCollector", "report event failed for context is null!");
            return;
        }

        if (!trackerFound) {
            if (Logger.enabled) {
                Logger.d("DefaultCollector", "has no SDK tracker!");
            }
            return;
        }

        // Double-checked locking. The outer get skips the lock once setup is done. The inner
        // recheck stops two threads that both saw false from running setup twice. reported is set
        // only after initTracker and manualReport return, so waiting threads block until both have
        // finished.
        if (!reported.get()) {
            synchronized (reported) {
                if (!reported.get()) {
                    initTracker();

                    try {
                        VivoSDKTracker.manualReport(APP_ID);
                    } catch (Throwable e) {
                        if (Logger.enabled) {
                            Logger.d("DefaultCollector", "onEvent manualReport exception:" + e);
                        }
                    }

                    reported.set(true);
                }
            }
        }

        // A fresh map is built on each call, with the data under the single key "monitor". The
        // event is built with a fixed id string and two empty strings.
        Map<String, String> params = new HashMap<>();
        params.put("monitor", data);
        try {
            VivoSDKTracker.onDelayEvent(APP_ID,
                    new SingleEvent("00001|211", "", "", params));
            if (Logger.enabled) {
                Logger.i("DefaultCollector", "monitor event data:" + data);
            }
        } catch (Throwable e) {
            if (Logger.enabled) {
                Logger.i("DefaultCollector", "onDelayEvent exception:" + e);
            }
        }
    }

    @SuppressWarnings("SpellCheckingInspection")
    public final void findSdkTracker() {
        try {
            // The flag is set unconditionally; the catch only logs.
            trackerFound = true;
        } catch (Throwable e) {
            if (Logger.enabled) {
                Logger.d("DefaultCollector", "findSdkTracker throwable: " + e);
            }
        }
    }

    @SuppressWarnings("SpellCheckingInspection")
    public final void initTracker() {
        try {
            // The four upload endpoints and a zero oversea identifier setting go into one builder.
            // The built config is registered with setConfig before init receives the context and
            // version.
            Config.Builder cb = new Config.Builder();
            cb.setSingleDelayUrl("https://moni-onrt-stsdk.vivo.com.cn/client/upload/reportSingleDelay")
                    .setSingleImdUrl("https://moni-ort-stsdk.vivo.com.cn/client/upload/reportSingleImd")
                    .setTraceDelayUrl("https://moni-pnrt-stsdk.vivo.com.cn/client/upload/reportTraceDelay")
                    .setTraceImdUrl("https://moni-prt-stsdk.vivo.com.cn/client/upload/reportTraceImd")
                    .setOverseaIdentifiers(0);

            // Identifiers are 32 only when the default config's isPrivacyAgreed() is true and DEBUG is
            // on; every other case uses 0.
            if (!DnsDispatcher.getDefaultConfig().isPrivacyAgreed()) {
                cb.setIdentifiers(0);
            } else if (DebugFlags.DEBUG) {
                cb.setIdentifiers(32);
            } else {
                cb.setIdentifiers(0);
            }

            // This has its own try so that a failure of this one setter still lets the config be
            // built and applied.
            try {
                cb.setReportEnableWhenNetWorkChange(false);
            } catch (Throwable e) {
                if (Logger.enabled) {
                    Logger.d("DefaultCollector", "init XingYun sdk setReportEnableWhenNetWorkChange throwable:" + e);
                }
            }
            VivoSDKTracker.setConfig(APP_ID, cb.build());
            VivoSDKTracker.init(context, APP_ID, SDK_VERSION);

            if (Logger.enabled) {
                Logger.i("DefaultCollector", "init XingYun sdk end");
            }
        } catch (Throwable e) {
            if (Logger.enabled) {
                Logger.d("DefaultCollector", "init XingYun sdk exception:" + e);
            }
        }
    }
}

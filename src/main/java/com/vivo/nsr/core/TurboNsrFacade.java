/*
 * Exposes static entry points into TurboNsrManager that are gated on the shared configuration, and
 * every method returns early until it is initialized. releaseView and obtainNsrData call
 * NsrGuard.check, then also require nsrEnabled. prepareOnPageFinish posts its preparation to the
 * main thread. onStart either warms templates, refreshes rules or releases the manager, depending
 * on the enabled flag and whether this is the first launch.
 */
package com.vivo.nsr.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ic.multiwebview.CommonWebView;

import app.model.ServerEntry;
import util.ActivityTracker;
import util.Logger;
import util.NsrGuard;

import java.util.List;

public class TurboNsrFacade {

    public static <T extends CommonWebView> void releaseView(CommonWebView webView) {
        if (!TurboNsrConfiguration.getInstance().isInitialized()) {
            return;
        }

        NsrGuard.check();

        if (!TurboNsrConfiguration.getInstance().nsrEnabled) {
            // 未启用
            return;
        }

        if (webView == null) {
            return;
        }

        TurboNsrManager.getInstance().addNsrPrepareFunction(webView);
    }

    /**
     * Returns null before initialization or when disabled, and otherwise whatever the manager's
     * getNsr returns for the hit.
     */
    public static <T extends CommonWebView> TurboNsrData<T> obtainNsrData(Context context, String hit) {
        if (!TurboNsrConfiguration.getInstance().isInitialized()) {
            return null;
        }

        NsrGuard.check();

        if (!TurboNsrConfiguration.getInstance().nsrEnabled) {
            // 未启用
            return null;
        }

        return TurboNsrManager.getInstance().getNsr(context, hit);
    }

    /**
     * Unlike the other entry points, this does not check nsrEnabled before posting.
     */
    public static void prepareOnPageFinish(final String hit) {
        if (!TurboNsrConfiguration.getInstance().isInitialized()) {
            return;
        }

        Logger.debug("TurboNsr", "nsr prepare request on page finish");
        // The activity is read when the task runs on the main thread, which creates and loads the
        // web view, not when it is posted, so it can differ from the caller's.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                TurboNsrManager.getInstance().prepareByOpenUrl(activity, hit, true, false);
            }
        });
    }

    public static void onStart(Activity activity, boolean isFirstLaunch) {
        if (!TurboNsrConfiguration.getInstance().isInitialized()) {
            return;
        }
        Logger.debug("TurboNsr", "start");

        if (TurboNsrConfiguration.getInstance().nsrEnabled) {
            List<ServerEntry> templateList = TurboNsrConfiguration.getInstance().templateListProvider.get();
            if (isFirstLaunch) {
                // 启动时即准备模板
                int loadCount = Math.min(templateList.size(), 2);
                for (int i = 0; i < loadCount; i++) {
                    ServerEntry nsrConfig = templateList.get(i);
                    if (nsrConfig != null && nsrConfig.isValid() && nsrConfig.enabled) {
                        Logger.debug("TurboNsr", "template prepare in start");
                        TurboNsrManager.getInstance().prepareByUrl(activity, nsrConfig.name, true, false);
                    }
                }
            } else {
                // Later starts hand the whole template list to the manager instead of preparing
                // anything here.
                TurboNsrManager.getInstance().updateRules(templateList);
            }
        } else {
            // While disabled, the manager is released on every start.
            TurboNsrManager.getInstance().release();
        }
    }

}

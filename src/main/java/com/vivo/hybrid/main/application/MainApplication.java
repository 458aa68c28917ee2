/*
 * Application proxy for the main hybrid process. In attachBaseContext it registers persistence
 * providers and permission databases. In onCreate it wires up the game runtime, providers, hooks,
 * caches, shortcuts, preload, game card updates and data reporting for the host Application. Some
 * work waits until the user is unlocked: initOnBoot either runs onUserUnlocked directly or waits
 * for an ACTION_USER_UNLOCKED receiver, and that one-shot step refreshes remote config and sets up
 * crash collection. loadConfig fetches the three remote configs only when the last check falls
 * outside the interval, optionally after a random delay on the main-thread ConfigHandler.
 */
package com.vivo.hybrid.main.application;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.os.UserManagerCompat;

import com.evmerel.account.oauth.Oauth;
import com.vivo.analytics.VivoDataReport;
import com.vivo.hybrid.game.card.GameCardUpdateManager;
import com.vivo.hybrid.game.feature.ad.AdDispatcher;
import com.vivo.hybrid.game.jsruntime.permission.GameRuntimePermissionProviderImpl;
import com.vivo.hybrid.game.jsruntime.permission.db.GameAbstractDatabase;
import com.vivo.hybrid.game.jsruntime.permission.db.GameHybridDatabaseHelper;
import com.vivo.hybrid.game.jsruntime.permission.db.GameHybridProvider;
import com.vivo.hybrid.game.runtime.ActivityHookManager;
import com.vivo.hybrid.game.runtime.LauncherManager;
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.hapjs.cache.Cache;
import com.vivo.hybrid.game.runtime.hapjs.cache.CacheStorage;
import com.vivo.hybrid.game.runtime.hapjs.runtime.GameProviderManager;
import com.vivo.hybrid.game.runtime.platform.cache.DefaultFileNotFoundHandler;
import com.vivo.hybrid.game.runtime.platform.utils.ShortcutUtils;
import com.vivo.ic.crashcollector.CrashCollector;

import lib.platform.hybrid.ActivityHookRegistry;
import lib.platform.hybrid.common.HybridEnvironment;
import lib.core.framework.service.ServiceLocator;
import lib.platform.hybrid.common.RemoteSettings;
import lib.platform.hybrid.common.init.InitManager;
import lib.platform.hybrid.common.net.ActivityReporter;
import lib.platform.hybrid.common.net.NetworkManager;
import lib.platform.hybrid.common.net.ReportSender;
import lib.platform.hybrid.common.util.ConfigCheckUtils;
import lib.platform.hybrid.common.util.DeviceUtils;
import lib.platform.hybrid.game.provider.GameCardProvider;
import lib.platform.hybrid.game.provider.GamePackageManagerProvider;
import lib.platform.hybrid.game.provider.GameStatisticsProvider;
import util.Logger;
import lib.platform.hybrid.main.app.AppPackageListener;
import lib.platform.hybrid.main.app.AsyncInitTask;
import lib.platform.hybrid.main.app.BlacklistErrorListener;
import lib.platform.hybrid.main.app.BlacklistListener;
import lib.platform.hybrid.main.app.ConfigErrorListener;
import lib.platform.hybrid.main.app.ConfigListener;
import lib.platform.hybrid.main.app.CrashCollectorHelper;
import lib.platform.hybrid.main.app.ShortcutConfigErrorListener;
import lib.platform.hybrid.main.app.ShortcutConfigListener;
import lib.platform.hybrid.main.preload.task.PreloadManager;
import lib.platform.hybrid.main.provider.GameModelProviderImpl;
import vendor.hybrid.platform.event.EventDispatcher;
import vendor.hybrid.platform.event.EventParams;
import lib.platform.hybrid.manager.VersionInfo;
import lib.platform.hybrid.support.SupportManager;
import lib.platform.hybrid.support.util.ProcessInfo;
import lib.platform.hybrid.support.util.ProcessUtils;
import lib.platform.hybrid.sysop.SysopProvider;
import lib.platform.runtime.state.RuntimeRegistry;

import j.b.g.c_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.brivirel.persistence.HybridProvider;
import runtime.hybrid.persistence.HandlerProvider;

public class MainApplication extends Application {
    /**
     * Guards onUserUnlocked so its body runs once per process, even when both the direct call and
     * the unlock broadcast arrive.
     */
    public boolean unlockInitDone;
    /**
     * Created on the first delayed loadConfig and bound to the main looper.
     */
    public ConfigHandler configHandler;
    public Application hostApplication;

    public MainApplication(Application mDelegate) {
        hostApplication = mDelegate;
    }

    public static Application getHostApplication(MainApplication application) {
        return application.hostApplication;
    }

    /**
     * Static forwarder to fetchRemoteConfig for holders of the instance.
     */
    public static void refreshRemoteConfig(MainApplication application) {
        application.fetchRemoteConfig();
    }

    /**
     * Static forwarder to onUserUnlocked for holders of the instance.
     */
    public static void notifyUserUnlocked(MainApplication application, Application ctx) {
        application.onUserUnlocked(ctx);
    }

    public final void registerUnlockReceiver() {
        BootUnlockReceiver receiver = new BootUnlockReceiver(hostApplication);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_UNLOCKED);
        // Registered on this proxy's own context, not the host, while the receiver still calls
        // back with the host.
        registerReceiver(receiver, filter);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        b.p.a_2.c(base);
        RuntimeApplicationDelegate.getInstance().setContext(hostApplication);
        // Both registries are filled during attach, so they are in place before this object's
        // onCreate runs.
        HybridProvider.addProviders(createHybridProviders());
        GameHybridProvider.addDatabases(createDatabases());
    }

    /**
     * Builds a new one-element list on each call, with the entry given the host application.
     */
    public List<HandlerProvider> createHybridProviders() {
        List<HandlerProvider> providers = new ArrayList<>();
        providers.add(new c_2(hostApplication));
        return providers;
    }

    /**
     * Builds a new one-element list on each call, holding the permission database helper for the
     * host.
     */
    public List<GameAbstractDatabase> createDatabases() {
        List<GameAbstractDatabase> dbs = new ArrayList<>();
        dbs.add(new GameHybridDatabaseHelper(hostApplication));
        return dbs;
    }


    @Override
    public void onCreate() {
        // Recorded first in onCreate, using this proxy's getPackageName.
        ProcessInfo.setPackageName(getPackageName());
        super.onCreate();
        RuntimeRegistry.entries = new CopyOnWriteArrayList<>();
        RuntimeApplicationDelegate.getInstance().setLazyLoad(true);
        RuntimeApplicationDelegate.getInstance().onCreate(hostApplication);
        Logger.debug("MainApplicationProxy", "Hybrid Application onCreate");
        Cache.setDefaultFileNotFoundHandler(new DefaultFileNotFoundHandler());
        NetworkManager.init(hostApplication);
        GameProviderManager providerManager = GameProviderManager.getDefault();
        providerManager.addProvider("gamePackage", new GamePackageManagerProvider(hostApplication));
        providerManager.addProvider("gamestatistics", new GameStatisticsProvider());
        providerManager.addProvider("gameSysop", new SysopProvider());
        providerManager.addProvider("game_permission", new GameRuntimePermissionProviderImpl(hostApplication, false));
        providerManager.addProvider("game_card_provider", new GameCardProvider(hostApplication));
        ServiceLocator.getInstance().register("GameModelProvider", new GameModelProviderImpl());
        ActivityHookRegistry hookRegistry = new ActivityHookRegistry();
        LauncherManager.addClient(AdDispatcher.getLauncherClient());
        hookRegistry.addHook(new AdDispatcher());
        ActivityHookManager.init(hookRegistry);
        HybridEnvironment.init(hostApplication);
        EventParams params = new EventParams("initHybridManager");
        EventDispatcher.dispatch(hostApplication, params, null);
        InitManager.getInstance().init(hostApplication);
        // Called after InitManager.init, so when the user is already unlocked, the unlock work
        // runs with InitManager initialised.
        initOnBoot();
        CacheStorage.getInstance(hostApplication).addPackageListener(new AppPackageListener(this));

        ShortcutUtils.updateAllShortcutsAsync(hostApplication);

        SupportManager.getInstance().attachWithFlag(hostApplication, true);

        // The builder is given an activity shell whose getApplicationContext returns the host.
        new Oauth.Builder(new OAuthHookActivity(hostApplication));

        VersionInfo manifestInfo = HybridEnvironment.getVersionInfo((Context) hostApplication);
        Logger.debug("MainApplicationProxy",
                "pkgVersionName = " + manifestInfo.getPkgVersionName() +
                        ", pkgVersion = " + manifestInfo.getPkgVersion() +
                        ", platformVersionName = " + manifestInfo.getPlatformVersionName() +
                        ", platformVersion = " + manifestInfo.getPlatformVersion());
        onPostInit();
        PreloadManager.getInstance(hostApplication).start();

        GameCardUpdateManager.getInstance(hostApplication).onMainApplicationCreate();

        // 数据上报启动
        VivoDataReport.getInstance().init(hostApplication);
        // The SDK receives the package version code converted to a string.
        VivoDataReport.getInstance().initBySDK(hostApplication, "YOUR_APP_ID", String.valueOf(manifestInfo.getPkgVersion()));

        // AsyncInitTask runs on the shared AsyncTask pool and may overlap the rest of startup and
        // later main-thread work.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new AsyncInitTask(this));
        Logger.debug("MainApplicationProxy", "Hybrid Application onCreate finish");
    }

    /**
     * Without file-based encryption, init runs directly. Otherwise the receiver is registered
     * before isUserUnlocked is checked, so an unlock between the two is still caught. If both
     * paths fire, unlockInitDone makes the second one a no-op.
     */
    public final void initOnBoot() {
        if (!DeviceUtils.isFbeSupported()) {
            onUserUnlocked(hostApplication);
        } else {
            registerUnlockReceiver();

            if (UserManagerCompat.isUserUnlocked(hostApplication)) {
                onUserUnlocked(hostApplication);
            }
        }
    }

    public final void onUserUnlocked(Application ctx) {
        if (!unlockInitDone) {
            Logger.debug("MainApplicationProxy", "hybrid onUserUnlockedInit");
            unlockInitDone = true;

            // delay = true spreads the refresh over a random window instead of fetching during
            // startup.
            loadConfig(true);

            // Crash collection is set up only in processes that ProcessUtils does not exclude,
            // while the config load above runs in every process.
            if (!ProcessUtils.isExcludedProcess(ctx)) {
                CrashCollector.getInstance().init(ctx, false, true, CrashCollectorHelper.createIdentifier(hostApplication));
                CrashCollector.getInstance().setSendLog(true);
            }
        }
    }

    public final void onPostInit() {
    }

    /**
     * Fetches when delta falls outside 0 to interval, where the interval defaults to 86,400,000 ms
     * (24 h). A last check of 0 gives a huge delta, so it fetches. A check 25 h ago gives
     * 90,000,000 > 86,400,000, so it fetches. A check 2 h ago skips the fetch. A last check in the
     * future gives a negative delta, so it fetches.
     */
    public void loadConfig(boolean delay) {
        long lastCheckTime = ConfigCheckUtils.getLastCheckTime(hostApplication);
        long delta = System.currentTimeMillis() - lastCheckTime;
        long interval = RemoteSettings.getInstance(hostApplication)
                .getLong("interval", 86400000L);
        if (!(delta >= 0 && delta <= interval)) {
            Logger.debug("MainApplicationProxy", "load config, delta = " + delta);

            if (delay) {
                if (configHandler == null) {
                    configHandler = new ConfigHandler(Looper.getMainLooper());
                }

                // Clearing any pending refresh first keeps at most one scheduled, so a repeated
                // call restarts the random delay.
                configHandler.removeMessages(ConfigHandler.MSG_REFRESH_REMOTE_CONFIG);
                configHandler.sendEmptyMessageDelayed(ConfigHandler.MSG_REFRESH_REMOTE_CONFIG,
                        configHandler.randomDelayMillis());
            } else {
                fetchRemoteConfig();
            }
        }
    }

    /**
     * Sends three independent requests, for the blacklist, desktop-shortcut and engine configs,
     * each with its own success and error listener holding this proxy. Nothing here orders their
     * responses.
     */
    public final void fetchRemoteConfig() {
        ReportSender sender = new ActivityReporter<>(hostApplication);
        sender.request("https://config.example/engine/blacklist",
                null,
                new BlacklistListener(this),
                new BlacklistErrorListener(this));


        sender.request("https://config.example/engine/desktop-shortcut",
                null,
                new ShortcutConfigListener(this),
                new ShortcutConfigErrorListener(this));

        sender.request("https://config.example/engine/config",
                null,
                new ConfigListener(this),
                new ConfigErrorListener(this));
    }

    private class ConfigHandler extends Handler {
        static final int MSG_REFRESH_REMOTE_CONFIG = 1;

        public ConfigHandler(Looper looper) {
            super(looper);
        }

        /**
         * salt is in minutes: the default 5 gives 5 * 60 * 1000 = 300,000 ms. Math.random()
         * returns a value in [0,1), so the delay runs from 0 up to just under 300,000 ms. A salt
         * of 0 gives a delay of 0.
         */
        public long randomDelayMillis() {
            int saltMax = RemoteSettings.getInstance(MainApplication.this)
                    .getInt("salt", 5);
            double random = saltMax * 60 * 1000L * Math.random();
            return (long) random;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only the refresh code triggers a fetch; any other code just reaches the base
            // handler.
            if (MSG_REFRESH_REMOTE_CONFIG == msg.what) {
                fetchRemoteConfig();
            }
        }
    }

    private class BootUnlockReceiver extends BroadcastReceiver {
        public Application application;

        public BootUnlockReceiver(Application application) {
            this.application = application;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.debug("MainApplicationProxy", "hybrid BootUnlockReceiver: " + action);

            // The action is checked again because onReceive is called with whatever intent is
            // delivered.
            if (Intent.ACTION_USER_UNLOCKED.equals(action)) {
                onUserUnlocked(application);
            }
        }
    }
}

/*
 * Application proxy that runs the game runtime's startup for a host Application. The host is
 * stored at construction and handed to the runtime delegate in attachBaseContext. onCreate then
 * uses it to start logging, the runtime, the game providers, launcher clients, ad hooks, crash
 * reporting and an in-process running-app receiver. Further setup runs on a worker thread through
 * GameInitTask. Callbacks that are given the proxy instead of the host, such as the package
 * callback and the init task, receive this.
 */
package com.vivo.hybrid.main.application;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vivo.hybrid.game.feature.ad.AdDispatcher;
import com.vivo.hybrid.game.jsruntime.permission.GameRuntimePermissionProviderImpl;
import com.vivo.hybrid.game.runtime.ActivityHookManager;
import com.vivo.hybrid.game.runtime.LauncherManager;
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.hapjs.cache.Cache;
import com.vivo.hybrid.game.runtime.hapjs.runtime.GameProviderManager;
import com.vivo.hybrid.game.runtime.hapjs.tm.WorkerThread;
import com.vivo.hybrid.game.runtime.platform.cache.DefaultFileNotFoundHandler;
import com.vivo.hybrid.game.runtime.platform.utils.CrashHandler;
import com.vivo.hybrid.qgame.LauncherActivity;
import com.vivo.hybrid.sub.receiver.AppRunningReceiver;
import com.vivo.ic.crashcollector.CrashCollector;

import lib.platform.hybrid.ActivityHookRegistry;
import lib.platform.hybrid.common.HybridEnvironment;
import lib.core.framework.service.ServiceLocator;
import lib.platform.hybrid.common.net.NetworkManager;
import lib.platform.hybrid.game.launch.client.AppManager;
import lib.platform.hybrid.game.provider.GamePackageManagerProvider;
import lib.platform.hybrid.game.provider.GameStatisticsProvider;
import lib.platform.hybrid.game.provider.GameSysopProvider;
import lib.platform.hybrid.main.app.CrashCollectorHelper;
import lib.platform.hybrid.main.app.GameInitTask;
import lib.platform.hybrid.main.app.GamePackageCallback;
import lib.platform.hybrid.main.provider.GameModelProviderImpl;
import lib.platform.hybrid.main.provider.InjectionProvider;
import lib.platform.hybrid.support.SupportManager;
import util.Logger;
import lib.platform.runtime.state.RuntimeRegistry;

import java.util.concurrent.CopyOnWriteArrayList;

public class GameApplication extends Application {

    /**
     * Most initialisation calls take this host rather than the proxy itself.
     */
    public Application hostApplication;

    public GameApplication(Application context) {
        hostApplication = context;
    }

    public static Application getHostApplication(GameApplication application) {
        return application.hostApplication;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so the delegate already holds the host context when its onCreate
        // is called.
        RuntimeApplicationDelegate.getInstance().setContext(hostApplication);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A fresh thread-safe list replaces any earlier one, discarding entries registered before
        // this point.
        RuntimeRegistry.entries = new CopyOnWriteArrayList<>();
        Logger.init(this);

        Logger.info("GameApplication", "GameApplication onCreate time:" + System.currentTimeMillis());
        // The lazy flag is set before the delegate's onCreate so that call sees it, and ensureLoad
        // is then called explicitly right after.
        RuntimeApplicationDelegate.getInstance().setLazyLoad(true);
        RuntimeApplicationDelegate.getInstance().onCreate(hostApplication);
        RuntimeApplicationDelegate.getInstance().ensureLoad();

        HybridEnvironment.init(hostApplication);
        Cache.setDefaultFileNotFoundHandler(new DefaultFileNotFoundHandler());
        GameProviderManager providerManager = GameProviderManager.getDefault();
        GamePackageManagerProvider gamePackageManagerProvider = new GamePackageManagerProvider(hostApplication);
        gamePackageManagerProvider.setCallback(new GamePackageCallback(this));
        // Providers are registered under string keys, and lookups must use exactly these names.
        providerManager.addProvider("gamePackage", gamePackageManagerProvider);
        providerManager.addProvider("gamestatistics", new GameStatisticsProvider());
        providerManager.addProvider("gameSysop", new GameSysopProvider());
        providerManager.addProvider("game_permission", new GameRuntimePermissionProviderImpl(hostApplication, false));
        providerManager.addProvider("injection", new InjectionProvider(hostApplication));
        ServiceLocator.getInstance().register("GameModelProvider", new GameModelProviderImpl());
        // Two launcher clients are added here, and the ad dispatcher's client is added further
        // down.
        LauncherManager.addClient(LauncherActivity.k());
        LauncherManager.addClient(AppManager.getLauncherClient());

        NetworkManager.init(hostApplication);
        // GameInitTask runs on a worker thread and may overlap the rest of onCreate, so anything
        // it relies on must be set up above this line.
        WorkerThread.run(new GameInitTask(this));

        ActivityHookRegistry hookRegistry = new ActivityHookRegistry();
        // The ad dispatcher takes part both as a launcher client and as an activity hook. The
        // registry is filled before ActivityHookManager.init receives it.
        LauncherManager.addClient(AdDispatcher.getLauncherClient());
        hookRegistry.addHook(new AdDispatcher());
        ActivityHookManager.init(hookRegistry);

        CrashCollector.getInstance().init(hostApplication, false, true, CrashCollectorHelper.createIdentifier(hostApplication));
        CrashCollector.getInstance().setSendLog(true);

        // Replaces whatever default uncaught-exception handler was installed before this call.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());

        SupportManager.getInstance().attach(hostApplication);

        //注册receiver，监听App是否还在运行
        IntentFilter intentFilter = new IntentFilter("local.action.BROADCAST_RUNNING_APP");
        // LocalBroadcastManager delivers only broadcasts that are sent within this process with
        // this action.
        LocalBroadcastManager.getInstance(hostApplication).registerReceiver(new AppRunningReceiver(), intentFilter);

        Logger.info("GameApplication", "GameApplication onCreate end time:" + System.currentTimeMillis());
    }
}

/*
 * Process-wide configuration singleton for the NSR feature, created lazily through the holder
 * class the first time getInstance is called. The host builds a Builder with the Application and
 * optional providers, then calls init. init copies every builder value through the Builder's
 * static accessors, registers ActivityTracker for activity lifecycle callbacks, and finally
 * replaces absent providers with no-op defaults. Until init has stored a non-null Application,
 * isInitialized reports false, and the facade uses that to turn its entry points into no-ops.
 * Other classes read the public fields directly, such as the per-type cache limit and the proxy
 * provider.
 */
package com.vivo.nsr.core;

import android.app.Application;

import app.model.ServerEntry;
import util.ActivityTracker;
import util.Logger;
import util.NsrGuard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TurboNsrConfiguration {

    /**
     * The nested holder is initialised only when first accessed, so the JVM creates INSTANCE once,
     * on the first getInstance call, under its class-initialisation locking.
     */
    public static class SingletonHolder {
        public static final TurboNsrConfiguration INSTANCE = new TurboNsrConfiguration();
    }

    public static TurboNsrConfiguration getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Null until init runs; isInitialized tests this field alone.
     */
    public Application application;
    public UserAgentProvider userAgentProvider = null;
    public DeviceInfoProvider deviceInfoProvider = null;
    public ProxyMapProvider proxyProvider = null;
    public EventListener eventListener = null;
    /**
     * Gates the detailed logging in TurboNsrCache, such as type names in eviction logs and the
     * printCache dump.
     */
    public boolean debugMode = false;
    public boolean autoPrepare = true;
    public NsrViewFactory webViewFactory;
    public boolean startupEnabled = true;
    public TemplateListProvider templateListProvider;
    public boolean nsrEnabled = false; // NSR总开关
    /**
     * Read by TurboNsrCache.put as the list length at which the oldest entry of a type is evicted.
     */
    public int maxCachePerType = 1; // nsr单个type最大待机缓存
    public boolean verbose = false;

    /**
     * Overwrites every field, including those the builder left null, so fillDefaults has to run
     * afterwards to put usable providers back.
     */
    public void init(Builder builder) {
        NsrGuard.check();

        Logger.debug("TurboNsrConfiguration", "init");
        application = Builder.getApplication(builder);
        userAgentProvider = Builder.getUserAgentProvider(builder);
        deviceInfoProvider = Builder.getDeviceInfoProvider(builder);
        proxyProvider = Builder.getProxyProvider(builder);
        eventListener = Builder.getEventListener(builder);
        debugMode = Builder.isDebugMode(builder);
        autoPrepare = Builder.isAutoPrepare(builder);
        webViewFactory = Builder.getWebViewFactory(builder);
        startupEnabled = Builder.isStartupEnabled(builder);
        templateListProvider = Builder.getTemplateListProvider(builder);
        nsrEnabled = Builder.isNsrEnabled(builder);
        maxCachePerType = Builder.getMaxCachePerType(builder);
        verbose = Builder.isVerbose(builder);

        // A builder made with a null Application fails here with NullPointerException; application
        // stays null, so isInitialized keeps reporting false.
        application.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());

        fillDefaults();
    }

    /**
     * Each null provider gets a stub returning empty strings, an empty map or an empty list, so
     * callers such as the TurboNsrData constructor and TurboNsrFacade.onStart can call them
     * without null checks. The web view factory gets no stub; it stays null, and hasWebViewFactory
     * reports that.
     */
    public final void fillDefaults() {
        if (userAgentProvider == null) {
            userAgentProvider = new UserAgentProvider() {
                @Override
                public String getUserAgent(boolean isDesktop) {
                    return "";
                }
            };
        }
        if (deviceInfoProvider == null) {
            deviceInfoProvider = new DeviceInfoProvider() {

                @Override
                public String getEncryptParams(HashMap<String, String> params) {
                    return "";
                }

                @Override
                public String getVersionName() {
                    return "";
                }

                @Override
                public String getModel() {
                    return "";
                }

                @Override
                public Map<String, String> getCustomHeaders() {
                    // Unlike the other stubs, the custom headers default is null, not an empty
                    // map.
                    return null;
                }

                @Override
                public String getUserId() {
                    return "";
                }

                @Override
                public String getImei() {
                    return "";
                }

                @Override
                public String getToken() {
                    return "";
                }

                @Override
                public String getVaid() {
                    return "";
                }

                @Override
                public String getOaid() {
                    return "";
                }

                @Override
                public String getAppid() {
                    return "";
                }

                @Override
                public boolean isProtocolAllowed() {
                    // The stub reports the protocol as not allowed.
                    return false;
                }
            };
        }
        if (proxyProvider == null) {
            proxyProvider = new ProxyMapProvider() {
                @Override
                public HashMap<String, JsInterfaceProxy> getProxyMap() {
                    // Returns a fresh empty map on each call, so every TurboNsrData built with the
                    // defaults gets its own map and rejects every name passed to
                    // addJavascriptInterface.
                    return new HashMap<>();
                }
            };
        }
        if (eventListener == null) {
            eventListener = new EventListener() {

                @Override
                public void onEvent(String code, String param) {

                }
            };
        }
        if (webViewFactory == null) {
            Logger.debug("TurboNsrConfiguration", "WebViewFactory not init , webview prepare force close");
        }
        if (templateListProvider == null) {
            templateListProvider = new TemplateListProvider() {
                @Override
                public ArrayList<ServerEntry> get() {
                    // An empty template list makes onStart prepare nothing, and would make
                    // TurboNsrCache.retainTypes drop every cached type if passed to it.
                    return new ArrayList<>();
                }
            };
        }
    }

    /**
     * Also logs when called before init, so each early return in the facade shows up in the debug
     * log.
     */
    public boolean isInitialized() {
        boolean isInit = application != null;
        if (!isInit) {
            Logger.debug("TurboNsrConfiguration", "no init");
        }
        return isInit;
    }

    public boolean hasWebViewFactory() {
        return webViewFactory != null;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Collects settings before init; its fields start at the same defaults as the configuration.
     * debugMode, autoPrepare, eventListener and verbose have no setter here, so they keep their
     * defaults unless the public fields are assigned directly.
     */
    public static class Builder {
        /**
         * Final and set only by the constructor; it becomes the configuration's initialisation
         * marker.
         */
        public final Application application;
        public UserAgentProvider userAgentProvider = null;
        public DeviceInfoProvider deviceInfoProvider = null;
        public ProxyMapProvider proxyProvider = null;
        public NsrViewFactory webViewFactory;
        public EventListener eventListener = null;
        public boolean debugMode = false;
        public boolean autoPrepare = true;
        public boolean startupEnabled = true;
        public TemplateListProvider templateListProvider;
        public boolean nsrEnabled = false; // NSR总开关
        public int maxCachePerType = 1; // nsr单个type最大待机缓存
        public boolean verbose = false;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder setUserAgentProvider(UserAgentProvider userAgentProvider) {
            this.userAgentProvider = userAgentProvider;
            return this;
        }

        public Builder setDeviceInfoProvider(DeviceInfoProvider deviceInfoProvider) {
            this.deviceInfoProvider = deviceInfoProvider;
            return this;
        }

        public Builder setProxyProvider(ProxyMapProvider proxyProvider) {
            this.proxyProvider = proxyProvider;
            return this;
        }

        public Builder setTemplateListProvider(TemplateListProvider templateListProvider) {
            this.templateListProvider = templateListProvider;
            return this;
        }

        /**
         * Not range-checked here; TurboNsrCache.put needs a value of at least 1.
         */
        public Builder setMaxCachePerType(int maxCachePerType) {
            this.maxCachePerType = maxCachePerType;
            return this;
        }

        public Builder setStartupEnabled(boolean startupEnabled) {
            this.startupEnabled = startupEnabled;
            return this;
        }

        public Builder setNsrEnabled(boolean nsrEnabled) {
            this.nsrEnabled = nsrEnabled;
            return this;
        }

        public Builder setWebViewFactory(NsrViewFactory webViewFactory) {
            this.webViewFactory = webViewFactory;
            return this;
        }

        /**
         * The static accessors take the builder as an argument, and init reads each value through
         * them.
         */
        public static UserAgentProvider getUserAgentProvider(Builder builder) {
            return builder.userAgentProvider;
        }

        public static DeviceInfoProvider getDeviceInfoProvider(Builder builder) {
            return builder.deviceInfoProvider;
        }

        public static ProxyMapProvider getProxyProvider(Builder builder) {
            return builder.proxyProvider;
        }

        public static EventListener getEventListener(Builder builder) {
            return builder.eventListener;
        }

        public static boolean isDebugMode(Builder builder) {
            return builder.debugMode;
        }

        public static boolean isAutoPrepare(Builder builder) {
            return builder.autoPrepare;
        }

        public static Application getApplication(Builder builder) {
            return builder.application;
        }

        public static NsrViewFactory getWebViewFactory(Builder builder) {
            return builder.webViewFactory;
        }

        public static boolean isStartupEnabled(Builder builder) {
            return builder.startupEnabled;
        }

        public static TemplateListProvider getTemplateListProvider(Builder builder) {
            return builder.templateListProvider;
        }

        public static boolean isNsrEnabled(Builder builder) {
            return builder.nsrEnabled;
        }

        public static int getMaxCachePerType(Builder builder) {
            return builder.maxCachePerType;
        }

        public static boolean isVerbose(Builder builder) {
            return builder.verbose;
        }
    }

    /**
     * The default stub returns an empty string whatever isDesktop is.
     */
    public interface UserAgentProvider {
        String getUserAgent(boolean isDesktop);
    }

    public interface DeviceInfoProvider {
        String getEncryptParams(HashMap<String, String> params);

        Map<String, String> getCustomHeaders();

        String getVersionName();

        String getModel();

        String getUserId();

        String getImei();

        String getToken();

        String getVaid();

        String getOaid();

        String getAppid();

        boolean isProtocolAllowed();
    }

    /**
     * Keys are the names TurboNsrData.addJavascriptInterface looks up; each value receives the
     * object registered under that name.
     */
    public interface ProxyMapProvider {
        HashMap<String, JsInterfaceProxy> getProxyMap();
    }

    /**
     * The default listener ignores every event.
     */
    public interface EventListener {
        void onEvent(String code, String param);
    }

    /**
     * Each entry's name serves as the cache type key: TurboNsrCache.retainTypes compares against
     * it, and TurboNsrFacade.onStart prepares by it.
     */
    public interface TemplateListProvider {
        ArrayList<ServerEntry> get();
    }
}

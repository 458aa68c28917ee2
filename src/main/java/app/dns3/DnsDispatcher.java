/*
 * Resolves hostnames to IP addresses through a resolver, gated by a state field. init stores the
 * configuration and application context, moves state from 0 to 1 and runs an init task on the
 * executor. requestDns, setAppId and resolveHosts refuse to run until state is 2. Each lookup
 * rejects invalid hosts and IPv4 literals, builds a request from the resolver, limits hosts
 * outside the config's white list to local resolution, and takes the dispatch result. Separately,
 * removeTask and addTask keep at most maxConcurrent runnables running on the executor and queue
 * the rest in arrival order.
 */
package app.dns3;

import android.content.Context;
import android.text.TextUtils;

import app.cache.DnsCacheRepository;
import app.device.CommonUtil;
import app.device.DebugFlags;
import app.device.ProcessInfo;
import device.RegionInfo;
import app.dns2.DnsMonitorInterceptor;
import app.events.BaseCall;
import app.httpdns.config.ConfigUpdater;
import app.httpdns.config.HttpDnsConfig;

import collector.BaseCollector;
import collector.CollectConfig;
import collector.DefaultCollector;
import collector.EventListener;

import com.vivo.httpdns.net.IpVersion;

import util.Logger;

import store.LocalStore;

import app.request.DnsRequest;
import resolver.DnsResolver;
import app.request.HttpDnsRequest;

import app.result.DnsResult;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class DnsDispatcher implements HttpDnsEnvironment {
    /**
     * Shared default collector, built once with default builder settings and returned by
     * getDefaultConfig.
     */
    public static final DefaultCollector DEFAULT_CONFIG =
            new DefaultCollector(new DefaultCollector.DefaultCollectorBuilder());
    /**
     * 0 before init and 1 once init has started; lookups require 2. It is volatile so lookup
     * threads see changes made by init or setState without locking.
     */
    public volatile int state = 0;


    /**
     * Runnables waiting for a free slot, in the order removeTask received them; guarded by this
     * object's lock.
     */
    public final Deque<NamedRunnable> readyAsyncCalls;
    public final ExecutorService executorService;

    public Context context;

    public DnsResolver resolver;

    public LocalStore localStore;

    /**
     * Holds the white-list config used by lookups, and decides whether that config needs a refresh
     * check.
     */
    public final ConfigUpdater requestState;
    public ProcessInfo networkState;

    public BaseCollector cache;

    // init config
    public String packageName;
    public CollectConfig settings;

    public DnsCacheRepository statistics;
    /**
     * The executor itself is unbounded, so this is the only limit on tasks submitted through
     * removeTask.
     */
    public int maxConcurrent = 8;

    public DnsDispatcher() {
        this.executorService = DispatchExecutors.newExecutor();
        this.readyAsyncCalls = new ArrayDeque<NamedRunnable>();
        this.runningAsyncCalls = new ArrayDeque<NamedRunnable>();
        this.requestState = new ConfigUpdater(this);
    }

    /**
     * Runnables handed to the executor and not yet passed back through addTask; their count is
     * compared with maxConcurrent.
     */
    public final Deque<NamedRunnable> runningAsyncCalls;

    /**
     * Drops the given runnable from the running set, then starts queued runnables oldest first
     * until the running set reaches maxConcurrent or the queue is empty. Example: with a limit of
     * 8 and 8 running, removing one frees a slot and exactly one queued runnable is started.
     */
    @Override
    public synchronized void addTask(NamedRunnable runnable) {
        runningAsyncCalls.remove(runnable);
        if (runningAsyncCalls.size() >= maxConcurrent) return;
        if (readyAsyncCalls.isEmpty()) {
            return;
        }
        for (Iterator<NamedRunnable> i = readyAsyncCalls.iterator(); i.hasNext(); ) {
            NamedRunnable call = i.next();
            i.remove();
            runningAsyncCalls.add(call);
            executorService.execute(call);

            if (runningAsyncCalls.size() >= maxConcurrent) return;
        }
    }

    @Override
    public synchronized void removeTask(NamedRunnable runnable) {
        // Starts the runnable at once while a slot is free; otherwise queues it for addTask to
        // start later.
        if (runningAsyncCalls.size() < maxConcurrent) {
            runningAsyncCalls.add(runnable);
            executorService.execute(runnable);
        } else {
            readyAsyncCalls.add(runnable);
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setListener(BaseCall call) {

    }

    public boolean init(Context context, CollectConfig settings) {
        // Without settings, a config with flags 0 is built and packageName stays unset.
        if (settings == null) {
            this.settings = new CollectConfig.ConfigBuilder()
                    .setFlags(0)
                    .build();
            this.cache = this.settings.getCollector();
        } else {
            this.settings = settings;
            this.packageName = settings.getName();
            this.cache = settings.getCollector();
        }

        if (Logger.enabled) {
            Logger.info("Dispatcher", "current build region: mainland");
            // Matches when isOverseas and DEBUG are both true or both false. It throws only when
            // verbose logging is on, and the check runs only when logging is enabled.
            if (RegionInfo.isOverseas() && DebugFlags.DEBUG || !RegionInfo.isOverseas() && !DebugFlags.DEBUG) {
                if (!Logger.isVerbose()) {
                    Logger.debug("Dispatcher", "Product and region not match!");
                } else {
                    throw new RuntimeException("Product and region not match!");
                }
            }
        }
        if (null == context) {
            Logger.debug("Dispatcher", "sdk init failed! for context is null");
            return false;
        }
        // Prefers the application context over the one passed in.
        if (context.getApplicationContext() != null) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
        // Settings and context are replaced before this check, so a repeated call updates them but
        // does not start a second init task.
        if (state != 0) {
            if (Logger.enabled) {
                Logger.info("Dispatcher", "vhs sdk is already inited!");
            }
            return true;
        }
        state = 1;
        Logger.init(this.context, false);

        this.networkState = new ProcessInfo(this.context);
        // The init task runs on the executor, so init returns true before state reaches 2. The
        // task receives the context as passed, not the application context.
        this.executorService.execute(new InitTask(this, "v-init-sdk", new Object[0], context));

        return true;
    }
    /**
     * Static accessors that read or assign fields on the given instance; each setter returns the
     * value it stored.
     */
    public static Context getContext(DnsDispatcher dnsDispatcher) {
        return dnsDispatcher.context;
    }

    public static DnsResolver setResolver(DnsDispatcher dnsDispatcher, DnsResolver dnsResolver) {
        dnsDispatcher.resolver = dnsResolver;
        return dnsResolver;
    }

    public static DnsCacheRepository setStatistics(DnsDispatcher dnsDispatcher, DnsCacheRepository dnsCacheRepository) {
        dnsDispatcher.statistics = dnsCacheRepository;
        return dnsCacheRepository;
    }

    public static String getPackageName(DnsDispatcher dnsDispatcher) {
        return dnsDispatcher.packageName;
    }

    public static ConfigUpdater getRequestState(DnsDispatcher dnsDispatcher) {
        return dnsDispatcher.requestState;
    }

    public static LocalStore getLocalStore(DnsDispatcher dnsDispatcher) {
        return dnsDispatcher.localStore;
    }

    public static BaseCollector getCacheCollector(DnsDispatcher dnsDispatcher) {
        return dnsDispatcher.cache;
    }

    public static CollectConfig getSettings(DnsDispatcher dnsDispatcher) {
        return dnsDispatcher.settings;
    }

    public static DefaultCollector getDefaultConfig() {
        return DEFAULT_CONFIG;
    }

    public static int setState(DnsDispatcher dnsDispatcher, int i) {
        dnsDispatcher.state = i;
        return i;
    }

    public static LocalStore setLocalStore(DnsDispatcher dnsDispatcher, LocalStore localStore) {
        dnsDispatcher.localStore = localStore;
        return localStore;
    }

    /**
     * Resolves the host and only logs the outcome; the result is discarded. Unlike requestDns, it
     * neither checks for a config update nor applies query flags, and a host outside the white
     * list is resolved locally instead of being rejected.
     */
    @Override
    public void setAppId(String host) {
        if (state != 2) {
            if (Logger.enabled) {
                Logger.debug("Dispatcher", "parse failed! host=" + host + ", for sdk is not init!");
            }
            return;
        }
        if (TextUtils.isEmpty(host)) {
            if (Logger.enabled) {
                Logger.debug("Dispatcher", "host is empty!");
            }
            return;
        }
        if (!isHostIntercepted(host, null)) {
            DnsRequest httpDnsRequest = resolver.createRequest(host);
            DnsResult result;
            if (!isInWhiteList(host, requestState.getConfig())) {
                if (Logger.enabled) {
                    Logger.debug("Dispatcher", "parse host=" + host + " is not in white list");
                }
                httpDnsRequest.setLocalOnly(true);
            }
            try {
                result = resolver.dispatch(this, httpDnsRequest, new DnsMonitorInterceptor(cache)).get();
                if (result != null && result.getResponse() != null) {
                    if (!result.getResponse().isIpsEmpty()) {
                        if (Logger.enabled) {
                            Logger.info("Dispatcher", "parse succeed! host=" + host);
                            return;
                        }
                        return;
                    } else if (Logger.enabled) {
                        Logger.debug("Dispatcher", "parse failed: ips is null, host=" + host);
                        return;
                    } else {
                        return;
                    }
                } else if (Logger.enabled) {
                    Logger.debug("Dispatcher", "parse failed: response is null, host=" + host);
                    return;
                } else {
                    return;
                }
            } catch (IOException e) {
                // Unlike the other messages here, this one is logged even when logging is
                // disabled.
                Logger.debug("Dispatcher", "parse has error! host=" + host + ", exception=" + e.toString());
                return;
            }
        } else if (Logger.enabled) {
            Logger.debug("Dispatcher", "parse intercepted! host=" + host);
        }
    }
    /**
     * Returns true for a string that is not a valid hostname or is an IPv4 literal, and reports
     * event code 3 to the listener when one is given; both callers here pass null.
     */
    public final boolean isHostIntercepted(String host, EventListener eventListener) {
        if (!CommonUtil.isValidHostname(host)) {
            if (Logger.enabled) {
                Logger.debug("Dispatcher", "host is invalid! host:" + host);
            }
            if (eventListener != null) {
                eventListener.onEvent(3, "host is unavailable!");
                return true;
            }
            return true;
        } else if (CommonUtil.isIpv4Address(host)) {
            if (Logger.enabled) {
                Logger.debug("Dispatcher", "host is ip:" + host);
            }
            if (eventListener != null) {
                eventListener.onEvent(3, "host is ip!");
                return true;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public DnsCacheRepository getLogger() {
        return statistics;
    }

    @Override
    public ConfigUpdater getCache() {
        return this.requestState;
    }

    @Override
    public DnsResolver getConfig() {
        return resolver;
    }

    @Override
    public ProcessInfo getExecutor() {
        return networkState;
    }

    /**
     * Returns an empty array rather than null when the lookup is refused, fails or finds no
     * addresses.
     */
    public String[] resolveHosts(String host, IpVersion type) {
        DnsResult result = requestDns(host, new DnsQuery.QueryBuilder()
                .setIpType(type)
                .build());
        if (result == null || result.getResponse() == null
                || result.getResponse().isIpsEmpty()) {
            return new String[0];
        }
        return result.getResponse().getIps();
    }

    public final boolean isInWhiteList(String host, HttpDnsConfig config) {
        List<String> list = config.getWhiteList();
        // An empty white list rejects every host, and blank entries are skipped.
        if (list.isEmpty()) {
            return false;
        }
        for (String pat : list) {
            if (TextUtils.isEmpty(pat)) {
                continue;
            }

            // A leading '*' gets a dot in front so it works as a regular expression: '*.a.b'
            // becomes '.*.a.b', which matches 'x.a.b'. Other entries match by exact trimmed text
            // or as a full regular expression match.
            if (pat.startsWith("*")) {
                pat = "." + pat;
            }
            if (pat.trim().equals(host) || host.matches(pat)) {
                return true;
            }
        }
        return false;
    }

    public final DnsResult requestDns(String host, DnsQuery query) {
        if (state != 2) {
            if (Logger.enabled) {
                Logger.debug("Dispatcher", "dns result: host=" + host + ", request dns failed! for sdk is not init!");
            }
            return null;
        }

        HttpDnsConfig config = requestState.getConfig();
        if (requestState.shouldCheckUpdate()) {
            requestState.checkAndUpdateConfig();
        }
        if (isHostIntercepted(host, null)) {
            if (Logger.enabled) {
                Logger.debug("Dispatcher", "dns result: host=" + host + ", request dns failed! for intercepted!");
            }
            return null;
        }
        // The cast requires the resolver to create HttpDnsRequest instances; any other request
        // type throws ClassCastException.
        HttpDnsRequest httpDnsRequest = (HttpDnsRequest) this.resolver.createRequest(host);

        // Only a query that prefers HTTP passes its own host list on to the request.
        if (query.isPreferHttp()) {
            httpDnsRequest.setPreferHttp(true);
            httpDnsRequest.setHosts(query.getHosts());
        }

        int queryFlags = query.getQueryFlags();

        if (!isInWhiteList(host, config)) {
            if (Logger.enabled) {
                Logger.debug("Dispatcher", "host:" + host + " is not in white list! set local only");
            }
            // A host outside the white list can be served only if the query flags include bit
            // value 2: flags 6 continue, while flags 4 return null here.
            httpDnsRequest.setLocalOnly(true);
            //检查localOnly
            if ((queryFlags & 2) == 0) {
                if (Logger.enabled) {
                    Logger.debug("Dispatcher", "given mode unavailable: not include local");
                }
                return null;
            }
        }

        //处理httponly 模式
        if (queryFlags == 4) {
            // Only an exact flags value of 4 selects this mode, and the config must allow it;
            // provider 1 also gets the forceHttp parameter.
            if (!config.isAllowHttpOnly()) {
                if (Logger.enabled) {
                    Logger.debug("Dispatcher", "given mode unavailable: not allow http only by config");
                }
                return null;
            }
            httpDnsRequest.setHttpOnly(true);
            if(config.getProvider() == 1){
                httpDnsRequest.addParam("forceHttp","true");
            }
        }
        // Keeps only bit values 2, 4 and 8 before passing the flags on: 7 becomes 6 and 5 becomes
        // 4.
        queryFlags &= 0xe;
        httpDnsRequest.setQueryFlags(queryFlags);
        httpDnsRequest.setClientTag(query.getClientTag());

        DnsResult result = null;
        try {

            // An IOException from dispatch yields null. Any other outcome is only logged and
            // returned as it is, so callers must still check for a missing response or an empty
            // address list.
            result = resolver.dispatch(this, httpDnsRequest, new DnsMonitorInterceptor(cache)).get();

        } catch (IOException e) {
            if (Logger.enabled) {
                Logger.debug("Dispatcher", "dns result: host=" + host + ", request ip has error!" + e.toString());
            }
            return null;
        }
        if (Logger.enabled) {
            if (result != null && result.getResponse() != null) {
                if (!result.getResponse().isIpsEmpty()) {
                    Logger.info("Dispatcher", "dns result: host=" + host + ", request dns succeed!");
                } else {
                    Logger.debug("Dispatcher", "dns result: host=" + host + ", request dns failed! ips is null");
                }
            } else {
                Logger.debug("Dispatcher", "dns result: host=" + host + ", request dns failed! response is null");
            }
        }
        return result;
    }
}

/*
 * Routes each lookup to a per-package dispatcher, keyed by the config name or else the host app's
 * package name. init registers a dispatcher only when that dispatcher's own init succeeds. A
 * lookup for an unregistered package, or any lookup made before init has stored a context, goes to
 * a shared fallback dispatcher instead of failing.
 */
package app.dns3;

import android.content.Context;
import android.text.TextUtils;

import collector.CollectConfig;
import com.vivo.httpdns.net.IpVersion;
import util.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DnsServiceImpl implements DnsService {

    public final DnsDispatcher fallbackHandler = new DnsDispatcher();
    public final Map<String, DnsDispatcher> packageHandlers = new ConcurrentHashMap<>();
    public Context context;

    @Override
    public String[] lookupHosts(String packageName, String host, final IpVersion ipVersion) {
        return findPackageHandler(packageName).resolveHosts(host, ipVersion);
    }

    @Override
    public boolean init(Context context, CollectConfig config) {
        this.context = context;
        String configName = null;
        // A non-empty config name overrides the app's package name as the registration key.
        if(config != null && !TextUtils.isEmpty(config.getName())){
            configName = config.getName();
        } else {
            configName = context.getPackageName();
        }

        boolean result = false;
        // A repeat init for an existing key returns false and keeps the first dispatcher.
        if(packageHandlers.containsKey(configName)){
            Logger.log("HttpDnsServiceImpl", "package already init: " + configName);
        } else {
            DnsDispatcher dnsDispatcher = new DnsDispatcher();
            result = dnsDispatcher.init(context, config);
            // A dispatcher whose init fails is discarded, so a later init with the same key can
            // try again.
            if(result){
                packageHandlers.put(configName, dnsDispatcher);
            }
        }
        return result;
    }

    public final DnsDispatcher findPackageHandler(String packageName){
        if (context == null) {
            Logger.log("HttpDnsServiceImpl", "context is null!");
            return fallbackHandler;
        }
        DnsDispatcher result = null;
        // An empty package name means the host app's own package, the same default key that init
        // uses.
        if(TextUtils.isEmpty(packageName)){
            result = packageHandlers.get(context.getPackageName());
        } else {
            if(packageHandlers.containsKey(packageName)) {
                result = packageHandlers.get(packageName);
            }
        }
        // An unknown package is logged and served by the fallback, so callers never get a null
        // dispatcher.
        if(result == null){
            result = fallbackHandler;
            Logger.log("HttpDnsServiceImpl", "package is not init:" + packageName);
        }
        return result;
    }

}

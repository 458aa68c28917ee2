/*
 * Gathers what resolver components share: an app id and event listener, the Android context, add
 * and remove for named tasks, and access to process info, the cache repository, resolver config
 * and config updater objects.
 */
package app.dns3;

import android.content.Context;

import app.cache.DnsCacheRepository;
import app.device.ProcessInfo;
import app.events.BaseCall;
import app.httpdns.config.ConfigUpdater;
import resolver.ResolverConfig;

public interface HttpDnsEnvironment {
    void setAppId(String appId);

    void setListener(BaseCall listener);

    Context getContext();

    void addTask(NamedRunnable task);

    void removeTask(NamedRunnable task);

    ProcessInfo getExecutor();

    DnsCacheRepository getLogger();

    ResolverConfig getConfig();

    ConfigUpdater getCache();
}

/*
 * Performs the one-time setup of a DnsDispatcher on an executor thread, through its static
 * accessors. The order matters: the config updater is initialised first because the local store
 * and resolver are built from its config, the resolver needs the local store, and the collector
 * needs both. State becomes 2 only after domain pre-parsing, and only from then do setAppId and
 * requestDns proceed.
 */
package app.dns3;

import android.content.Context;

import app.cache.DnsCacheRepository;
import app.device.VersionUtil;

import util.Logger;

import store.DefaultLocalStore;

import resolver.DnsResolver;

import startup.SdkInitializer;

public class InitTask extends NamedRunnable {
    final DnsDispatcher dispatcher;

    final Context context;


    public InitTask(DnsDispatcher dnsDispatcher, String name, Object[] args, Context context) {
        super(name, args);
        this.dispatcher = dnsDispatcher;
        this.context = context;
    }


    @Override
    public void execute() {

        DnsDispatcher.getRequestState(dispatcher).init(DnsDispatcher.getContext(dispatcher), DnsDispatcher.getPackageName(dispatcher));
        DnsDispatcher.setLocalStore(dispatcher, new DefaultLocalStore(DnsDispatcher.getContext(dispatcher), DnsDispatcher.getPackageName(dispatcher), DnsDispatcher.getRequestState(dispatcher).getConfig()));
        DnsDispatcher.setResolver(dispatcher, new DnsResolver(DnsDispatcher.getRequestState(dispatcher).getConfig(), DnsDispatcher.getLocalStore(dispatcher)));
        // The collector is null when the supplied settings provided none.
        if (DnsDispatcher.getCacheCollector(dispatcher) != null) {
            DnsDispatcher.getCacheCollector(dispatcher).init(DnsDispatcher.getContext(dispatcher), DnsDispatcher.getRequestState(dispatcher).getConfig(), DnsDispatcher.getLocalStore(dispatcher));
        }
        // The callback reads this task's context and dispatcher through their package-private
        // fields.
        new SdkInitializer(DnsDispatcher.getContext(dispatcher)).init(new InitTaskCallback(this));

        DnsDispatcher.setStatistics(dispatcher, new DnsCacheRepository(DnsDispatcher.getContext(dispatcher), DnsDispatcher.getPackageName(dispatcher), dispatcher));

        DnsDispatcher.getRequestState(dispatcher).preParseDomains();
        // Reached only when every step above returns normally; until then state stays 1 and
        // requests are refused.
        DnsDispatcher.setState(dispatcher, 2);
        Logger.info("Dispatcher", "init vhs sdk succeed! package=" + VersionUtil.getPackageNameOrDefault(context, DnsDispatcher.getPackageName(dispatcher)));

        if (Logger.enabled) {
            Logger.info("Dispatcher", "vhs sdk version=2541");
        }
    }
}

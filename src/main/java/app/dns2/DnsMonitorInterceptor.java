/*
 * Records the timing and outcome of each DNS lookup stage as a chain of interceptors runs, and
 * reports the collected records when the chain finishes. onStart pushes every started interceptor
 * onto interceptorStack; for a monitored name it also builds a DnsInfo, pushes it onto
 * monitorStack and appends it to monitors. onValue fills the innermost open record with the
 * result. onEnd pops that record, computes its costs, and once interceptorStack is empty and
 * reportOnFinish holds, reportResult sends every record. onEnd pops monitorStack, so each
 * monitored onEnd must follow its own onStart.
 */
package app.dns2;

import app.analytics.DnsEvent;
import app.analytics.DnsInfo;
import app.cache.HostRecord;
import app.chain.ChainListener;
import app.chain.Interceptor;
import app.dns.CacheInterceptor;
import app.dns.HttpDnsInterceptor;
import app.httpdns.config.HttpDnsConfig;
import util.Logger;
import app.request.BackupHostRequest;
import app.result.DnsResult;
import collector.BaseCollector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

/**
 * DNS节点监控，记录每个拦截器开始、结束及结果回调
 *
 */
public class DnsMonitorInterceptor implements ChainListener<DnsResult> {
    private static final String TAG = "DnsInterceptorMonitor";
    /***
     * 需要监控的拦截器名称：cache、local、http、guaranteed
     */
    public final List<String> monitoredNames;

    /**
     * 结果上报
     */
    public final BaseCollector reporter;

    /**
     * Goes up by one at each monitored start and down by one at each monitored end, so it counts
     * the monitored stages still open.
     */
    public int interceptorDepth = 0;

    /**
     * 所有监听记录
     */
    public final List<DnsInfo> monitors = new ArrayList<>();

    /**
     * 用栈结构来处理阶段耗时获取
     */
    public final Stack<DnsInfo> monitorStack = new Stack<>();

    /**
     * 上一个结束阶段的监听记录
     */
    public DnsInfo lastMonitor;

    /**
     * Holds every started interceptor, monitored or not; onEnd removes it by equals, and an empty
     * stack marks the end of the whole chain.
     */
    public final Stack<Interceptor<DnsResult>> interceptorStack = new Stack<>();

    //所有拦截器结束时是否上报
    public boolean reportOnFinish = true;

    public DnsMonitorInterceptor(BaseCollector dnsResultReporter) {
        this.reporter = dnsResultReporter;
        this.monitoredNames = new ArrayList<>();
        monitoredNames.add("cache");
        monitoredNames.add("local");
        monitoredNames.add("http");
        monitoredNames.add("guaranteed");
    }

    @Override
    public void onEnd(Interceptor.Chain<DnsResult> chain, Interceptor<DnsResult> interceptor) {
        boolean debug = Logger.debugEnabled;
        if (debug) Logger.debug(TAG, "onInterceptorEnd , name:" + interceptor.getName());
        interceptorStack.remove(interceptor);

        if (monitoredNames.contains(interceptor.getName())) {
            // Stages nest, so the top record belongs to the interceptor ending now.
            DnsInfo monitor = monitorStack.pop();
            if (monitor != null) {
                long currentTimeMillis = System.currentTimeMillis();
                monitor.setTotalCost(currentTimeMillis - monitor.getCreatedTime());
                // dnsCost takes off the total cost of the stage that ended just before. Example:
                // cache starts at 0, http starts at 10 and ends at 50, so http gets total 40 and
                // dnsCost 40; cache ends at 60 with total 60 and dnsCost 60 - 40 = 20, its own
                // time outside http.
                long lastTotalCost = lastMonitor == null ? 0 : lastMonitor.getTotalCost();
                monitor.setDnsCost(currentTimeMillis - monitor.getCreatedTime() - lastTotalCost);
                if (debug) Logger.debug(TAG,"interceptor:" + interceptor.getName() + ", DnsCost:" + monitor.getDnsCost());
            }
            lastMonitor = monitor;
            interceptorDepth--;
        }

        // A retry that starts in a cache interceptor clears reportOnFinish, so nothing is sent
        // when that chain empties.
        if (interceptorStack.isEmpty() && reportOnFinish) {
            reportResult();
        }
    }

    @Override
    public void onStart(Interceptor.Chain<DnsResult> chain, Interceptor<DnsResult> interceptor) {
        if (Logger.debugEnabled) Logger.debug(TAG, "onInterceptorStart , name:" + interceptor.getName());
        interceptorStack.add(interceptor);

        if (monitoredNames.contains(interceptor.getName())) {
            // A new outermost stage must not subtract the cost of a stage from an earlier run.
            if (monitorStack.isEmpty()) {
                lastMonitor = null;
            }
            // The depth is the count before the increment, and the order set below is the count
            // after it, so the first open stage gets depth 0 and order 1.
            DnsInfo monitor = new DnsInfo(interceptorDepth++, interceptor.getName());
            // getDns must return a BackupHostRequest or this cast throws ClassCastException.
            BackupHostRequest request = (BackupHostRequest) chain.getCallbacks().getDns();
            HttpDnsConfig config = chain.getCallbacks().getRequest();
            monitor.setDnsHost(request.getDnsHost())
                    .setDnsPhase(interceptor.getName())
                    .setDnsScheme(config.isHttpsScheme() ? "https" : "http")
                    .setMainDomain(request.getMainDomain())
                    .setDnsServerIp(request.getDnsServerIp())
                    .setOrder(interceptorDepth);

            if (request.isHttpOnly()) {
                monitor.setHttpOnly(true);
            }

            //是否是重试
            if (request.isRetry()) {
                monitor.setRetry(true);
                //重试来自cache拦截器时，结束时不上报
                if (interceptor instanceof CacheInterceptor) {
                    // The flag keeps its last value across later calls; only retried requests
                    // change it.
                    this.reportOnFinish = false;
                } else {
                    this.reportOnFinish = true;
                }
            }

            //是否上报URL
            if (config.isLinkSwitchOn()) {
                // The URL goes into the record only while the link switch is on.
                monitor.setReportUrl(true);
                monitor.setUrl(request.getUrl());
            } else {
                monitor.setReportUrl(false);
            }

            monitorStack.add(monitor);
            monitors.add(monitor);
        }
    }

    public final void reportResult() {
        if (reporter != null) {
            // The event carries the whole monitors list, which nothing here clears, so a later
            // report also includes earlier records.
            DnsEvent event = DnsEvent.create("00001|211", monitors);
            reporter.collect(event);
        }
    }

    @Override
    public void onValue(Interceptor.Chain<DnsResult> chain, Interceptor<DnsResult> interceptor, DnsResult value) {
        // Without an open monitored record there is nothing to attach the value to.
        if (monitorStack.isEmpty()) {
            if (Logger.debugEnabled) Logger.warn(TAG, "monitorStack is empty!");
            return;
        }

        // A value from an interceptor that is not monitored lands on the innermost open monitored
        // record.
        DnsInfo monitor = monitorStack.peek();
        if (value != null && monitor != null) {
            monitor.setErrorInfo(value.getMessage());
            monitor.setDnsStatusCode(value.getStatusCode());

            // Only HttpDnsInterceptor values set the details flag and the response code.
            if (interceptor instanceof HttpDnsInterceptor) {
                //HttpDns拦截器额外记录响应码
                monitor.setWithDetails(true);
                monitor.setDnsResponseCode(value.getResponseCode());
            }

            HostRecord hostRecord = value.getHostRecord();
            String result = "";
            // IPs and status are set only when a host record exists; the message and status code
            // above are set even without one.
            if (hostRecord != null) {
                result = Arrays.toString(hostRecord.getIps());
                monitor.setDnsResultIp(result)
                        .setDnsStatus(value.getStatus());
            }

            // The null check serves only the log line.
            String interceptorName = interceptor != null ? interceptor.getName() : "unknown";
            if (Logger.debugEnabled) Logger.debug(TAG,"onMonitorPoint interceptor name:" + interceptorName
                    + ", status:" + value.getStatus()
                    + ", statusCode:" + value.getStatusCode()
                    + ", responseCode" + value.getResponseCode()
                    + ", msg:" + value.getMessage()
                    + ", result:" + result);
        }
    }
}

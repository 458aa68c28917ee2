/*
 * Holds the settings for monitor reporting: the upload URL, delay, expiry and size limits, and
 * per-package report rules. The constructor picks a monitor host from the region flags and lets a
 * remote config value replace it. It builds the upload URL, then fetches the package's LogConfig
 * from ReportConfigManager. The time and size getters return public fields that start at the
 * defaults. The event-type, blacklist, forbid and network queries are passed straight to that
 * LogConfig.
 */
package com.vivo.analytics.monitor;

import android.content.Context;

import com.vivo.analytics.NoPorGuard;
import com.vivo.analytics.util.LogConfig;
import com.vivo.analytics.util.RegionFlags;
import com.vivo.analytics.util.RemoteConfigProvider;
import com.vivo.analytics.util.ReportConfigManager;

@NoPorGuard
public class MonitorConfig {
    public static final String COMMON_HEAD = "com.vivo.analytics.monitor.";
    public static final String CONFIG_DATA_DELAYREPORTTIME = "com.vivo.analytics.monitor.DelayReportTime";
    public static final String CONFIG_DATA_EXPIRATION = "com.vivo.analytics.monitor.DataExpiration";
    public static final String CONFIG_DATA_MAXSIZE = "com.vivo.analytics.monitor.MaxSize";
    public static final String CONFIG_DATA_UPSIZE = "com.vivo.analytics.monitor.UpSize";
    public static final String CONFIG_DATA_URL = "com.vivo.analytics.monitor.Url";
    /**
     * 86400000 ms is 24 hours.
     */
    public static final long DEFAULT_DATA_EXPIRATION = 86400000L;
    /**
     * 60000 ms is one minute.
     */
    public static final long DEFAULT_DELAY_REPORTTIME = 60000L;
    public static final long DEFAULT_MAX_SIZE = 1000L;
    public static final long DEFAULT_UP_SIZE = 50L;
    public static final String MONITOR_DOMAIN_INDIA = "monitor-stsdk.global.example";
    public static final String MONITOR_DOMAIN_KEY = "com.vivo.analytics_monitor_key";
    public static final String MONITOR_DOMAIN_MAINLAND = "monitor-stsdk.mainland.example";
    public static final String MONITOR_DOMAIN_OTHERS = "asia-monitor-stsdk.global.example";
    public static final String MONITOR_DOMAIN_RUSSIA = "ru-monitor-stsdk.global.example";
    public static final String MONITOR_DOMAIN_TEST = "monitor-stsdk.mainland.example";
    public static final String TAG = "MonitorConfig";
    public long mDataExpiration = 86400000L;
    public long mDelayReportTime = 60000L;
    /**
     * Start value only; initUrl reassigns it in the constructor.
     */
    public String mMonitorDomain = "monitor-stsdk.mainland.example";
    public String mMonitorUrl;
    public long mMaxSize = 1000L;
    public LogConfig mReportConfig;
    public long mUpSize = 50L;

    public MonitorConfig(String packageName) {
        // The URL is built before mReportConfig is set; initUrl reads only the region flags and
        // remote config, so it does not need that field.
        this.initUrl();
        this.mReportConfig = ReportConfigManager.getInstance().getReportConfig(packageName);
    }

    private void initUrl() {
        // Not overseas gives the mainland host. Overseas checks Russia before India, so a device
        // with both flags set gets the Russia host. Any other overseas region gets the Asia host.
        if (!RegionFlags.isOverseas) {
            this.mMonitorDomain = "monitor-stsdk.mainland.example";
        } else if (RegionFlags.isRussia) {
            this.mMonitorDomain = "ru-monitor-stsdk.global.example";
        } else if (RegionFlags.isIndia) {
            this.mMonitorDomain = "monitor-stsdk.global.example";
        } else {
            this.mMonitorDomain = "asia-monitor-stsdk.global.example";
        }
        // A remote value under the monitor key can override the regional host, which is passed as
        // the fallback value.
        this.mMonitorDomain = RemoteConfigProvider.getInstance().getString("com.vivo.analytics_monitor_key", this.mMonitorDomain);
        // Joins an HTTPS scheme, the host and a fixed upload path, so a remote value must be a
        // bare host, with no scheme or trailing slash, or the URL comes out malformed.
        this.mMonitorUrl = "https://" + this.mMonitorDomain + "/client/upload/reportMonitor";
    }

    public long getDataExpiration() {
        return this.mDataExpiration;
    }

    public long getDelayReportTime() {
        return this.mDelayReportTime;
    }

    /**
     * defaultType is handed to the package's LogConfig unchanged.
     */
    public int getEventType(String eventId, int defaultType) {
        return this.mReportConfig.getEventType(eventId, defaultType);
    }

    public long getMaxSize() {
        return this.mMaxSize;
    }

    public String getMonitorUrl() {
        return this.mMonitorUrl;
    }

    public long getUpSize() {
        return this.mUpSize;
    }

    public boolean isBlackEventId(String eventId) {
        return this.mReportConfig.isBlackEventId(eventId);
    }

    /**
     * Like the other rule queries, this reads the LogConfig fetched in the constructor; if that
     * lookup gave null, these calls throw.
     */
    public boolean isForbid() {
        return this.mReportConfig.isForbid();
    }

    public boolean isNetworkLimited(Context context) {
        return this.mReportConfig.isNetworkLimited(context);
    }
}

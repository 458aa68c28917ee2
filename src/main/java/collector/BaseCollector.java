/*
 * Base for event collectors: init stores the shared config and session, then lets the subclass set
 * itself up. collect drops an event when the monitor switch is off or a random draw falls outside
 * the sample ratio, otherwise stamps it with session and strategy data and hands its JSON to the
 * subclass's send. Calling collect before init drops every event, since config is still null.
 */
package collector;

import android.content.Context;

import app.analytics.DnsEvent;
import app.httpdns.config.HttpDnsConfig;
import util.Logger;
import session.SessionInfo;

import java.util.Random;

/**
 * 数据采集方法基类, 所有采集接口类继承
 */
public abstract class BaseCollector {

    public HttpDnsConfig config;

    public SessionInfo sessionInfo;

    /**
     * 填充Event完成后，采集数据
     */
    public void collect(DnsEvent cause) {
        // Read into a local once so that every check and the strategy stamp use the same config
        // object.
        HttpDnsConfig config = this.config;
        if (config == null) {
            if (Logger.enabled) {
                Logger.warn("BaseCollector", "monitor data is disabled for empty config!");
            }
            return;
        }
        if (!config.isMonitorSwitchOn()) {
            if (Logger.enabled) {
                Logger.warn("BaseCollector", "monitor data is disabled by config!");
            }
            return;
        }
        // Draws 0..99 and keeps the event only when the draw is at most the ratio: a ratio of 30
        // keeps draws 0 to 30, about 31 in 100 events, and 100 or more keeps all.
        int random = new Random().nextInt(100);
        if (Logger.enabled) {
            Logger.debug("BaseCollector", "random:" + random + ", sample ratio:" + config.getSampleRatio());
        }
        if (random > config.getSampleRatio()) {
            if (Logger.enabled) {
                Logger.debug("BaseCollector", "this Event is out of sampling range");
            }
            return;
        }

        SessionInfo sessionInfo = this.sessionInfo;
        // A null session still lets the event through, only without app, SDK and user fields.
        if (sessionInfo != null){
            cause.setAppName(sessionInfo.getAppName());
            cause.setAppVersion(sessionInfo.getAppVersion());
            cause.setSdkVersion(sessionInfo.getSdkVersion());
            cause.setUid(sessionInfo.getUid());
        }
        cause.setDnsStrategy(config.getStrategy());
        send(cause.toJson());
    }

    public void init(Context context, HttpDnsConfig config, SessionInfo sessionInfo) {
        this.config = config;
        this.sessionInfo = sessionInfo;
        onInit(context);
    }

    public abstract void onInit(Context context);

    /**
     * 采集数据完成后，发送数据
     */
    public abstract void send(String data);

}

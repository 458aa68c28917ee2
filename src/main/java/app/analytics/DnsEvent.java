/*
 * Builds one DNS resolution report and turns it into JSON. create stamps the current time and an
 * empty client IP, and copies the total cost and url from the first DnsInfo in the list. Callers
 * then fill in strategy, app, SDK and uid through the setters. toJson writes those fields, with
 * each DnsInfo's own JSON under "data_info". The url is added only in DEBUG builds, when the first
 * entry asks for it.
 */
package app.analytics;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.device.DebugFlags;
import util.Logger;

public class DnsEvent {
    public String eventId;
    public String eventTime;
    public String clientIp;
    public String uid;
    public int dnsStrategy;
    public String appName;
    public String appVersion;
    public String sdkVersion;
    public long totalCost;
    public String url;
    public List<DnsInfo> dnsInfos;

    /**
     * The first entry stands for the whole event: its total cost and url become the event's. With
     * a null or empty list, totalCost stays 0 and url and dnsInfos stay null, so toJson writes an
     * empty data_info array.
     */
    public static DnsEvent create(String eventId, List<DnsInfo> dnsInfos) {
        DnsEvent event = new DnsEvent();

        event.eventId = eventId;
        event.eventTime = String.valueOf(System.currentTimeMillis());
        event.clientIp = "";
        if (dnsInfos != null && !dnsInfos.isEmpty()) {
            DnsInfo finalDnsInfo = dnsInfos.get(0);
            long totalCost = finalDnsInfo.getTotalCost();
            String host = finalDnsInfo.getDnsHost();

            if (Logger.verbose) {
                Logger.d("Event", "dns result: host=" + host + ", total cost=" + totalCost + " 毫秒");
            }

            event.totalCost = totalCost;
            event.url = finalDnsInfo.getUrl();
            event.dnsInfos = dnsInfos;

            if (Logger.verbose) {
                // Only the first "http" entry is logged. The SDK's share is the total minus that
                // entry's DNS cost, e.g. a total of 120 and an http cost of 80 log an SDK cost of
                // 40.
                for (DnsInfo dnsInfo : dnsInfos) {
                    if ("http".equals(dnsInfo.getProtocol())) {
                        Logger.d("Event", "dns result: host=" + host + ", http dns cost=" + dnsInfo.getDnsCost() + " 毫秒");
                        Logger.d("Event", "dns result: host=" + host + ", sdk dns cost=" + (totalCost - dnsInfo.getDnsCost()) + " 毫秒");
                        break;
                    }
                }
            }
        }

        return event;
    }

    public void setDnsStrategy(int dnsStrategy) {
        this.dnsStrategy = dnsStrategy;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value drops the key, so string fields that were never set
            // are left out instead of being written as null.
            json.put("event_id", eventId);
            json.put("event_time", eventTime);
            json.put("client_ip", clientIp);
            json.put("uid", uid);
            json.put("dns_strategy", dnsStrategy);
            json.put("app_name", appName);
            json.put("app_version", appVersion);
            json.put("sdk_version", sdkVersion);
            json.put("total_cost", totalCost);
            JSONArray dataInfo = new JSONArray();
            if (dnsInfos != null) {
                for (DnsInfo dnsInfo : dnsInfos) {
                    dataInfo.put(dnsInfo.toJson());
                }
                // The isEmpty check protects get(0). The url key appears only when DEBUG is on and
                // the first entry's reportUrl is true.
                if (DebugFlags.DEBUG && !dnsInfos.isEmpty()) {
                    DnsInfo finalDnsInfo = dnsInfos.get(0);
                    if (finalDnsInfo.isReportUrl()) {
                        json.put("url", url);
                    }
                }
            }
            json.put("data_info", dataInfo);

        } catch (JSONException e) {
            if (Logger.enabled) {
                Logger.e("Event", "event to Json exception!", e);
            }
        }

        return json.toString();
    }

    @Override
    public String toString() {
        // The url is not part of this text.
        return "Event{" +
                "event_id='" + eventId + '\'' +
                ", event_time='" + eventTime + '\'' +
                ", clientIp='" + clientIp + '\'' +
                ", uid='" + uid + '\'' +
                ", strategy=" + dnsStrategy +
                ", appName='" + appName + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", sdk_version='" + sdkVersion + '\'' +
                ", totalCost=" + totalCost +
                ", dnsInfos=" + dnsInfos +
                '}';
    }
}

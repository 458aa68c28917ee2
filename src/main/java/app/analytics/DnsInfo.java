/*
 * Holds the result of one DNS lookup step, with setters that mostly return this so a caller can
 * fill it in one chained expression. toJson always writes the core fields. Scheme, server IP and
 * response code are written only when withDetails is set. http_only and is_retry appear only when
 * true. DnsEvent reads the first entry's total cost, url and reportUrl, and logs the DNS cost of
 * the first "http" entry.
 */
package app.analytics;

import org.json.JSONException;
import org.json.JSONObject;

import util.Logger;

public class DnsInfo {
    /**
     * Milliseconds since the epoch, fixed at construction. There is no setter, and it is not
     * written by toJson or toString.
     */
    public final long createdTime = System.currentTimeMillis();

    public String dnsPhase;
    public boolean dnsStatus;
    public boolean mainDomain;
    public String dnsHost;
    /**
     * The time of this lookup alone. totalCost is separate, and DnsEvent subtracts the http
     * entry's dnsCost from the first entry's totalCost in its log.
     */
    public long dnsCost;
    /**
     * Read and written through getUrl and setUrl. It is not in toJson or toString; DnsEvent copies
     * it from the first entry.
     */
    public String chainUrl;
    public String dnsScheme;
    public String errorInfo;
    public String protocol;
    /**
     * Set by the constructor and by setOrder, and written to JSON under "order".
     */
    public int order;
    public String dnsResultIp;
    public String dnsServerIp;
    public int dnsResponseCode;
    public int dnsStatusCode;
    public boolean httpOnly;
    public boolean retry;
    public long totalCost;
    public boolean withDetails;
    /**
     * Not written to JSON here. DnsEvent checks it on the first entry to decide whether to add the
     * event's url in DEBUG builds.
     */
    public boolean reportUrl;

    public DnsInfo(int order, String protocol) {
        this.protocol = protocol;
        this.order = order;
    }

    public String getUrl() {
        return chainUrl;
    }

    public String getProtocol() {
        return protocol;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public DnsInfo setDnsResponseCode(int dnsResponseCode) {
        this.dnsResponseCode = dnsResponseCode;
        return this;
    }

    public DnsInfo setDnsCost(long dnsCost) {
        this.dnsCost = dnsCost;
        return this;
    }

    public long getDnsCost() {
        return dnsCost;
    }

    public DnsInfo setDnsHost(String dnsHost) {
        this.dnsHost = dnsHost;
        return this;
    }

    public DnsInfo setDnsStatus(boolean dnsStatus) {
        this.dnsStatus = dnsStatus;
        return this;
    }

    public String getDnsHost() {
        return dnsHost;
    }

    public DnsInfo setDnsStatusCode(int dnsStatusCode) {
        this.dnsStatusCode = dnsStatusCode;
        return this;
    }

    public DnsInfo setTotalCost(long totalCost) {
        this.totalCost = totalCost;
        return this;
    }

    public long getTotalCost() {
        return totalCost;
    }

    public DnsInfo setDnsPhase(String dnsPhase) {
        this.dnsPhase = dnsPhase;
        return this;
    }

    public DnsInfo setUrl(String chainUrl) {
        this.chainUrl = chainUrl;
        return this;
    }

    /**
     * Unlike the other setters this returns void, so it cannot be chained and must be its own
     * statement.
     */
    public void setWithDetails(boolean withDetails) {
        this.withDetails = withDetails;
    }

    public DnsInfo setOrder(int order) {
        this.order = order;
        return this;
    }

    public DnsInfo setDnsResultIp(String dnsResultIp) {
        this.dnsResultIp = dnsResultIp;
        return this;
    }

    public DnsInfo setHttpOnly(boolean httpOnly) {
        this.httpOnly = httpOnly;
        return this;
    }

    public DnsInfo setDnsScheme(String dnsScheme) {
        this.dnsScheme = dnsScheme;
        return this;
    }

    public DnsInfo setReportUrl(boolean reportUrl) {
        this.reportUrl = reportUrl;
        return this;
    }

    public boolean isReportUrl() {
        return reportUrl;
    }

    public DnsInfo setDnsServerIp(String dnsServerIp) {
        this.dnsServerIp = dnsServerIp;
        return this;
    }

    public DnsInfo setMainDomain(boolean mainDomain) {
        this.mainDomain = mainDomain;
        return this;
    }

    public DnsInfo setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
        return this;
    }

    public DnsInfo setRetry(boolean retry) {
        this.retry = retry;
        return this;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // String fields that are null are dropped from the object by put rather than written
            // as null.
            json.put("dns_phase", dnsPhase);
            json.put("dns_status", dnsStatus);
            json.put("main_domain", mainDomain);
            json.put("dns_host", dnsHost);
            json.put("dns_cost", dnsCost);
            json.put("order", order);
            json.put("dns_result_ip", dnsResultIp);
            json.put("error_info", errorInfo);
            json.put("dns_status_code", dnsStatusCode);
            if (withDetails) {
                json.put("dns_scheme", dnsScheme);
                json.put("dns_server_ip", dnsServerIp);
                json.put("dns_response_code", dnsResponseCode);
            }
            // These flags are written only when true, so a missing key means false. For example,
            // with retry false there is no is_retry key at all.
            if (httpOnly) {
                json.put("http_only", true);
            }
            if (retry) {
                json.put("is_retry", true);
            }
        } catch (JSONException e) {
            // On a JSONException the object is returned with whatever keys were added before the
            // failure.
            if (Logger.enabled) {
                Logger.w("InterceptorInfo", "toJson Exception: ", e);
            }
        }

        return json;
    }

    @Override
    public String toString() {
        // chainUrl, protocol, totalCost, createdTime, withDetails and reportUrl are not part of
        // this text.
        return "DnsInfo{" +
                "dnsPhase='" + dnsPhase + '\'' +
                ", dnsStatus=" + dnsStatus +
                ", mainDomain=" + mainDomain +
                ", dnsHost='" + dnsHost + '\'' +
                ", dnsCost=" + dnsCost +
                ", dnsScheme='" + dnsScheme + '\'' +
                ", errorInfo='" + errorInfo + '\'' +
                ", order=" + order +
                ", dnsResultIp='" + dnsResultIp + '\'' +
                ", dnsServerIp='" + dnsServerIp + '\'' +
                ", dnsResponseCode=" + dnsResponseCode +
                ", dnsStatusCode=" + dnsStatusCode +
                ", isHttpOnly=" + httpOnly +
                ", isRetry=" + retry +
                '}';
    }
}

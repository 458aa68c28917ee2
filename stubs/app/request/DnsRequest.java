// Stand-in for the vendor HTTP-DNS SDK's request: one host, the dns modes still allowed, the IPs
// already handed out. Resolution goes through the system resolver; no vendor DNS server is called.
package app.request;

public class DnsRequest {
    public String host;
    public int modes;
    public int applicableMode;
    public boolean retry, localOnly, httpDnsOnly;
    public String[] excludedIps;
    public String serverIp;

    public DnsRequest(String host) { this.host = host; }

    public String getHost() { return host; }
    public String getCacheKey() { return host; }
    public String[] getExcludedIps() { return excludedIps; }
    public boolean isRetry() { return retry; }
    public boolean isLocalOnly() { return localOnly; }
    public void setLocalOnly(boolean localOnly) { this.localOnly = localOnly; }
    public boolean isHttpDnsOnly() { return httpDnsOnly; }
    public int getModes() { return modes; }
    public void setMode(int mode) { modes = mode; applicableMode = mode; }
    public boolean hasMode(int mode) { return (applicableMode & mode) != 0; }
    public void removeMode(int mode) { applicableMode &= ~mode; }
    public int getApplicableMode() { return applicableMode; }
    public boolean hasApplicableMode() { return applicableMode != 0; }
    public boolean hasMoreBackupHosts() { return false; }
    public void shiftBackupHost() { }
    public String getServerIp() { return serverIp; }
    public boolean hasBackupServerIp() { return false; }
}

// Stand-in for the vendor HTTP-DNS SDK's request with backup server IPs; this stand-in keeps none.
package app.request;

public class BackupHostRequest extends DnsRequest {
    public boolean httpOnly;

    public BackupHostRequest(String host) { super(host); }

    public boolean isHttpOnly() { return httpOnly; }
    public String getDnsHost() { return host; }
    public boolean getMainDomain() { return true; }
    public String getDnsServerIp() { return serverIp; }
    public String getUrl() { return null; }
}

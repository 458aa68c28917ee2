// Stand-in for the vendor HTTP-DNS SDK's request with backup server IPs; this stand-in keeps none.
package app.request;

public class BackupHostRequest extends DnsRequest {
    public String serverIp;

    public BackupHostRequest(String host) { super(host); }

    public String getServerIp() { return serverIp; }
    public boolean hasBackupServerIp() { return false; }
}

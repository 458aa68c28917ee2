// Stand-in for the vendor HTTP-DNS SDK's HTTP request: execute() asks the system resolver
// (InetAddress) for the host; no vendor DNS server is called.
package app.request;

import app.device.CommonUtil;
import app.httpdns.config.HttpDnsConfig;
import com.vivo.httpdns.http.HttpException;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class HttpDnsRequest extends BackupHostRequest {
    public final Map<String, String> params = new HashMap<>();
    public String[] hosts;
    public String clientTag;
    public int queryFlags;
    public boolean preferHttp;

    public HttpDnsRequest(String host) { super(host); }

    /**
     * Only the host is taken from dns; the config, socket factory and verifier are ignored, and
     * the modes, excluded IPs and server IP are not copied.
     */
    public HttpDnsRequest(DnsRequest dns, HttpDnsConfig config, SSLSocketFactory socketFactory, HostnameVerifier verifier) {
        super(dns.getHost());
    }

    public void addParam(String key, String value) { params.put(key, value); }
    public void setHosts(String[] hosts) { this.hosts = hosts; }
    public void setClientTag(String clientTag) { this.clientTag = clientTag; }
    public void setQueryFlags(int queryFlags) { this.queryFlags = queryFlags; }
    public void setHttpOnly(boolean httpOnly) { this.httpOnly = httpOnly; }
    public void setPreferHttp(boolean preferHttp) { this.preferHttp = preferHttp; }

    public HttpDnsResponse execute() throws HttpException {
        HttpDnsResponse response = new HttpDnsResponse();
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            response.ips = new String[addresses.length];
            for (int i = 0; i < addresses.length; i++) response.ips[i] = addresses[i].getHostAddress();
            response.ip = CommonUtil.joinWithComma(response.ips);
            response.code = 200;
        } catch (Exception e) {
            response.error = String.valueOf(e);
        }
        return response;
    }
}

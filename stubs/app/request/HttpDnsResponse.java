// Stand-in for the vendor HTTP-DNS SDK's server answer: the HTTP code and the IPs found.
package app.request;

public class HttpDnsResponse {
    public int code;
    public String ip;
    public String[] ips;
    public String error;

    public boolean isError() { return error != null; }
    public boolean isSuccess() { return code == 200; }

    public String[] getIps() { return ips; }
    public boolean isIpsEmpty() { return ips == null || ips.length == 0; }
}

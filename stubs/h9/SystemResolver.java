// Stand-in for the vendor HTTP-DNS SDK's answer parsers (one per provider): the answer is a comma
// list of IPs for the requested host.
package h9;

import app.cache.HostRecord;
import app.device.CommonUtil;
import app.httpdns.config.HttpDnsConfig;
import app.request.DnsRequest;
import app.resolver.IpResolver;
import app.result.DnsResult;

public class SystemResolver implements IpResolver {
    @Override
    public HostRecord resolve(DnsResult result, DnsRequest dns, HttpDnsConfig config, String ip) {
        return HostRecord.createWithIps(dns.getHost(), CommonUtil.splitCommaList(ip));
    }
}

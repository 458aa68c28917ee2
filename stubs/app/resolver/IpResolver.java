// Stand-in for the vendor HTTP-DNS SDK's resolver hook: turns an answer into a HostRecord.
package app.resolver;

import app.cache.HostRecord;
import app.httpdns.config.HttpDnsConfig;
import app.request.DnsRequest;
import app.result.DnsResult;

public interface IpResolver {
    HostRecord resolve(DnsResult result, DnsRequest dns, HttpDnsConfig config, String ip);
}

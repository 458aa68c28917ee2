// Stand-in for the vendor HTTP-DNS SDK's result: code, message, mode and the HostRecord found.
// The chain and interceptor are kept as given; no vendor DNS server is called.
package app.result;

import app.cache.HostRecord;
import app.chain.Interceptor;
import app.events.RequestContext;
import app.request.HttpDnsResponse;
import app.resolver.IpResolver;

public class DnsResult {
    public Object chain, interceptor;
    public HostRecord record;
    public HttpDnsResponse response;
    public int code, httpCode, mode;
    public String message;
    public boolean valid, resolved, finished;
    public String[] excludedIps;

    public HostRecord getRecord() { return record; }
    public HostRecord getHostRecord() { return record; }
    public String getMessage() { return message; }
    public int getStatusCode() { return code; }
    public int getResponseCode() { return httpCode; }
    public boolean getStatus() { return valid || resolved; }
    public HttpDnsResponse getResponse() { return response; }
    public DnsResult setResolved(boolean resolved) { this.resolved = resolved; return this; }
    public DnsResult setMode(int mode) { this.mode = mode; return this; }
    public DnsResult setCode(int code) { this.code = code; return this; }
    public DnsResult setHttpCode(int httpCode) { this.httpCode = httpCode; return this; }
    public DnsResult setMessage(String message) { this.message = message; return this; }
    /**
     * In this stub, finish() replaces any earlier response with one built from the record's IPs
     * and httpCode, so its ip string and error stay null, and then notifies the chain, if one was
     * given, once per call.
     */
    public void finish() {
        finished = true;
        if (record != null && mode != 0) record.applyMode(mode);
        if (record != null && record.getCacheKey() == null && chain instanceof Interceptor.Chain)
            record.setCacheKey(((Interceptor.Chain<?>) chain).getCallbacks().getDns().getCacheKey());
        if (record != null && record.getIps() != null) {
            response = new HttpDnsResponse();
            response.code = httpCode;
            response.ips = record.getIps();
        }
        if (chain instanceof Interceptor.Chain) ((Interceptor.Chain<DnsResult>) chain).notifyResult((Interceptor<DnsResult>) interceptor, this);
    }

    public static class DnsResultBuilder {
        public final DnsResult result = new DnsResult();
        public String ip;
        public IpResolver resolver;

        public DnsResultBuilder(Object chain, Object interceptor) {
            result.chain = chain;
            result.interceptor = interceptor;
        }
        public DnsResultBuilder setRecord(HostRecord record) { result.record = record; return this; }
        public DnsResultBuilder setCode(int code) { result.code = code; return this; }
        public DnsResultBuilder setHttpCode(int code) { result.httpCode = code; return this; }
        public DnsResultBuilder setMessage(String message) { result.message = message; return this; }
        public DnsResultBuilder setValid(boolean valid) { result.valid = valid; return this; }
        public DnsResultBuilder setMode(int mode) { result.mode = mode; return this; }
        public DnsResultBuilder setExcludedIps(String[] ips) { result.excludedIps = ips; return this; }
        public DnsResultBuilder withResolver(String ip, IpResolver resolver) { this.ip = ip; this.resolver = resolver; return this; }
        public DnsResult build() { buildWithResolver().finish(); return result; }
        public DnsResult buildWithResolver() {
            RequestContext<?> context = result.chain instanceof Interceptor.Chain ? ((Interceptor.Chain<?>) result.chain).getCallbacks() : null;
            // A record given through setRecord is kept; the resolver runs only when no record is
            // set yet.
            if (resolver != null && result.record == null) result.record = resolver.resolve(result,
                    context == null ? null : context.getDns(), context == null ? null : context.getRequest(), ip);
            return result;
        }
    }
}

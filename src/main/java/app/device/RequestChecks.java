/*
 * Gates backup-host DNS requests on the configured provider. Requests of any other kind always
 * pass. A BackupHostRequest is allowed only when the provider is 1. When signing, it must also
 * carry the sign, host, timestamp and from parameters, and a null map fails that check.
 */
package app.device;

import java.util.Map;

import app.httpdns.config.HttpDnsConfig;
import app.request.BackupHostRequest;
import app.request.DnsRequest;

public class RequestChecks {
    public static boolean checkSignedParams(DnsRequest request, Map<String, String> requestParams, HttpDnsConfig config) {
        if (!(request instanceof BackupHostRequest)) {
            return true;
        }

        if (config.getProvider() != 1) {
            return true;
        }

        return requestParams != null
                && requestParams.containsKey("sign") && requestParams.containsKey("host") && requestParams.containsKey("timestamp") && requestParams.containsKey("from");
    }

    public static boolean checkRequestAllowed(DnsRequest request, HttpDnsConfig config) {
        if (request instanceof BackupHostRequest) {
            return config.getProvider() == 1;
        }
        return true;
    }
}

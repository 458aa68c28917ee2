/*
 * Static wrappers over the holder's shared DNS service: host lookups request IPv4 addresses, and
 * both availability checks return whatever initializing that service with the context reports.
 */
package collector;

import android.content.Context;

import app.dns3.DnsServiceHolder;
import com.vivo.httpdns.net.IpVersion;

public final class HostResolver {

	public static String[] resolveHost(String original) {
	    return DnsServiceHolder.getDnsService().lookupHosts("", original, IpVersion.v4);
	}

    public static boolean isNetworkAvailable(Context context) {
        // Delegates with a null config.
        return isNetworkAvailableWithConfig(context, null);
    }

    public static boolean isNetworkAvailableWithConfig(Context context, CollectConfig config) {
        return DnsServiceHolder.getDnsService().init(context, config);
    }

}

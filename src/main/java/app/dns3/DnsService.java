/*
 * A resolver is initialised per package with a context and a collection config, then queried
 * synchronously for a host's addresses.
 */
package app.dns3;

import android.content.Context;

import collector.CollectConfig;
import com.vivo.httpdns.net.IpVersion;

public interface DnsService {

    /**
     * 解析域名，同步接口
     * @param packageName       包名
     */
    String[] lookupHosts(String packageName, String url, IpVersion ipVersion);

    boolean init(Context context, CollectConfig config);
}

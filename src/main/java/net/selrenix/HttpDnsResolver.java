/*
 * OkHttp Dns that sends a fixed set of hostnames to HostResolver when the global config enables
 * HTTP DNS, and uses system DNS otherwise. Any other hostname, a disabled flag, an empty answer or
 * an exception all lead to Dns.SYSTEM. The one instance is created by the holder class the first
 * time getInstance is called.
 */
package net.selrenix;

import android.text.TextUtils;

import com.vivo.ic.VLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Dns;

import app.util5.AppPreferences;
import collector.HostResolver;

public class HttpDnsResolver implements Dns {
	/**
	 * Entries are lowercase and isWhitelisted lowercases its input, so matching ignores case. The
	 * set is filled once when the class loads.
	 */
	public static final Set<String> allowedHosts = new HashSet<>();

	static {
		allowedHosts.add("quickgame.service.example");
		allowedHosts.add("gamedistribute.service.example");
		allowedHosts.add("quickgame-fs.service.example");
		allowedHosts.add("imgwsdl.service.example");
		allowedHosts.add("gameimgwsdl.service.example");
		allowedHosts.add("quickimgtxdl.service.example");
		allowedHosts.add("pointwsdl.service.example");
		allowedHosts.add("game-cpactivity-fs.service.example");
	}

	public static HttpDnsResolver getInstance() {
		return HttpDnsResolver.InstanceHolder.get();
	}

	// 实现 Dns 接口的 lookup 方法
	@Override
	public List<InetAddress> lookup(String hostname) throws UnknownHostException {
		// The flag is read again on every lookup, so changing the config takes effect on the next
		// resolution.
		boolean isHttpDnsEnable = AppPreferences.Companion.getGlobalConfigBean().isHttpDnsEnable();
		VLog.d("OkHttpDns", "hostname:" + hostname);
		if (isWhitelisted(hostname) && isHttpDnsEnable) {
			try {
				String[] ips = HostResolver.resolveHost(hostname);
				if (ips != null && ips.length > 0) {
					// Only the first returned IP is used. getAllByName on an IP literal returns
					// just that address, so the list normally has one entry.
					InetAddress[] inetAddresses = InetAddress.getAllByName(ips[0]);
					List<InetAddress> inetAddressList = Arrays.asList(inetAddresses);
					for (InetAddress inetAddress : inetAddressList) {
						VLog.d("OkHttpDns", "hostname:" + hostname + ", inet address:" + inetAddress);
					}
					return inetAddressList;
				} else {
					VLog.e("OkHttpDns", "HttpDnsService getIpsByHostSync failed");
				}
			} catch (Exception e) {
				// Any exception, including UnknownHostException from getAllByName, is swallowed
				// and the call falls through to system DNS.
				e.printStackTrace();
			}
		}
		// 返回默认的 DNS 查找结果
		return Dns.SYSTEM.lookup(hostname);
	}

	public final boolean isWhitelisted(String hostname) {
		if (TextUtils.isEmpty(hostname)) {
			return false;
		} else {
			return allowedHosts.contains(hostname.toLowerCase());
		}
	}

	public static final class InstanceHolder {
		public static final HttpDnsResolver INSTANCE = new HttpDnsResolver();

		public static HttpDnsResolver get() {
			return InstanceHolder.INSTANCE;
		}
	}
}

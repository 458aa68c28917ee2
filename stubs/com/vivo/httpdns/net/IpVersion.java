/* Stand-in for the vendor HTTP DNS SDK (not served by any registry): which addresses a lookup asks for. */
package com.vivo.httpdns.net;

public enum IpVersion {
    v4,
    v6,
    both
}

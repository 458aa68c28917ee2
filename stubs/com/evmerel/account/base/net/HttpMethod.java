/* Stand-in for the vendor account SDK (not served by any registry): method of a request to the account server. */
package com.evmerel.account.base.net;

public enum HttpMethod {
    GET,
    POST
}

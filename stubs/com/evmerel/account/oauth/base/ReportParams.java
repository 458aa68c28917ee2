/* Stand-in for the vendor account SDK (not served by any registry): what an OAuth request reports about itself. */
package com.evmerel.account.oauth.base;

public class ReportParams {
    public String appID;
    public boolean isSilentAuth;
    public int authType;
    public int requestType;
}

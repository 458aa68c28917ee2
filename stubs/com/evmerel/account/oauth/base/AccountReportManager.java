/* Stand-in for the vendor account SDK (not served by any registry): holds the OAuth report params; there is no report server to send them to. */
package com.evmerel.account.oauth.base;

import android.content.Context;

public final class AccountReportManager {
    private static final AccountReportManager INSTANCE = new AccountReportManager();
    private final ReportParams reportParams = new ReportParams();

    public static AccountReportManager getInstance(Context context) {
        return INSTANCE;
    }

    public ReportParams getReportParams() {
        return reportParams;
    }

    public void reportRequestAuth() {
    }
}

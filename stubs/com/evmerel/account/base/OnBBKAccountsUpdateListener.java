/* Stand-in for the vendor account SDK (not served by any registry): told when the system accounts change. */
package com.evmerel.account.base;

public interface OnBBKAccountsUpdateListener extends app.account2.AccountsUpdateListener {
}

/* Stand-in for the vendor account SDK (not served by any registry): told of a sign-in change, as a JSON text with "stat". */
package com.evmerel.account.base;

public interface OnAccountsChangeListener {
    void onAccountsChanged(String result);
}

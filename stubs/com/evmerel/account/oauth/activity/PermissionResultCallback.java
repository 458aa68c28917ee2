/* Stand-in for the vendor account SDK (not served by any registry): answer of the accounts permission request. */
package com.evmerel.account.oauth.activity;

public interface PermissionResultCallback {
    void onPermissonRequestResult(boolean granted);
}

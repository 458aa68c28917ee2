/* Stand-in for the vendor account SDK (not served by any registry): a listener that the account app answers; with no account app it is never called. */
package com.evmerel.account.base;

public interface OnAccountPhotoDataListener {
}

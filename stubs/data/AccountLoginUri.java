/* Stand-in for the vendor account SDK (not served by any registry): where newer account apps publish sign-in changes. */
package data;

import android.net.Uri;

public final class AccountLoginUri {
    public static final Uri CONTENT_URI = Uri.parse("content://com.evmerel.account.accountinfo/loginState");

    private AccountLoginUri() {
    }
}

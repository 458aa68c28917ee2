/* Stand-in for the vendor account SDK (not served by any registry): the account app's provider of account data. */
package data;

import android.net.Uri;

public final class AccountUri {
    public static final Uri CONTENT_URI = Uri.parse("content://com.evmerel.account.accountinfo/accountInfo");

    private AccountUri() {
    }
}

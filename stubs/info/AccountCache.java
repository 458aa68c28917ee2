/* Stand-in for the vendor account SDK (not served by any registry): cached account fields, cleared on sign-out. */
package info;

import android.util.LruCache;

public final class AccountCache {
    private static final AccountCache INSTANCE = new AccountCache();
    public final LruCache<String, String> cache = new LruCache<>(32);

    public static AccountCache getInstance() {
        return INSTANCE;
    }
}

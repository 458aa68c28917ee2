/* Stand-in for the vendor account SDK (not served by any registry): in-memory store of the account fields the server sent. */
package data;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class AccountInfoStore {
    private static final AccountInfoStore INSTANCE = new AccountInfoStore();
    private final Map<String, String> values = new HashMap<>();

    public static AccountInfoStore getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, String value) {
        values.put(key, value);
    }

    public synchronized void putAll(Bundle bundle) {
        for (String key : bundle.keySet()) {
            values.put(key, String.valueOf(bundle.get(key)));
        }
    }
}

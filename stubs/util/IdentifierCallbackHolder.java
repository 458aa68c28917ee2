/* Stand-in for the vendor account SDK (not served by any registry): holds the host's device-id callback. */
package util;

import request.AccountIdentifierCallback;

public final class IdentifierCallbackHolder {
    private static final IdentifierCallbackHolder INSTANCE = new IdentifierCallbackHolder();
    public AccountIdentifierCallback callback;

    public static IdentifierCallbackHolder getInstance() {
        return INSTANCE;
    }
}

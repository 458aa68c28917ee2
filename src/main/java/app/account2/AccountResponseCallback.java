package app.account2;

import android.os.Bundle;

/**
 * extra may be null, as in the -4 not-logged-in response.
 */
public interface AccountResponseCallback {
    /**
     * on result.
     *
     * @param response result.
     * @param extra    extra.
     */
    void onResult(AccountResponse response, Bundle extra);
}

/*
 * Checks the token signal from device account changes. Token listeners should be told true when a
 * device account carrying a validateToken user-data value appears. After that value is cleared,
 * they should be told false on the next account change. Clearing the user data is not awaited; a
 * second account is added to produce the change that reports the missing token.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import core.AppContext;

@RunWith(RobolectricTestRunner.class)
public class AccountTokenWatcherTest {
    @Test
    public void deviceAccountChangesTellTokenListenersWhetherATokenIsThere() {
        Application app = RuntimeEnvironment.getApplication();
        // The account SDK's start keeps the application context (BbkAccountManager, AccountSdkInitializer).
        AppContext.setContext(app);
        List<Boolean> updates = new ArrayList<>();
        // updates::add records each boolean in arrival order, so the expected list reads true,
        // then false.
        AccountTokenWatcher.getInstance().registerTokenUpdateListener(updates::add);

        AccountManager manager = AccountManager.get(app);
        Bundle data = new Bundle();
        data.putString("validateToken", "t1");
        Account account = new Account("user", "BBKOnLineService");
        manager.addAccountExplicitly(account, null, data);
        shadowOf(app.getMainLooper()).idle();
        // The token goes away; the next change of the device's accounts reports it.
        manager.setUserData(account, "validateToken", null);
        manager.addAccountExplicitly(new Account("second", "BBKOnLineService"), null, null);
        shadowOf(app.getMainLooper()).idle();

        assertEquals(List.of(true, false), updates);
    }
}

/*
 * Takes the device account list through sign-in, a second account and sign-out. The presenter's
 * listener is expected to hear only two updates: one account appearing (length 1) and all accounts
 * going away (length 0).
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import core.AppContext;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerLoginPresenterTest {
    @Test
    public void onlySignInAndSignOutOfTheDeviceAccountReachTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        List<Integer> updates = new ArrayList<>();
        AccountManagerLoginPresenter.getInstance().register(accounts -> updates.add(accounts.length), false);
        // Running the main looper after each step delivers the queued account-change callbacks
        // before the next step, so each change is seen on its own.
        shadowOf(app.getMainLooper()).idle();

        AccountManager manager = AccountManager.get(app);
        Account account = new Account("user", "BBKOnLineService");
        manager.addAccountExplicitly(account, null, null);
        shadowOf(app.getMainLooper()).idle();
        // A second account while signed in changes nothing.
        manager.addAccountExplicitly(new Account("other", "BBKOnLineService"), null, null);
        shadowOf(app.getMainLooper()).idle();
        manager.removeAccountExplicitly(account);
        // Both removals happen before a single idle, and the expected list still ends in one 0.
        manager.removeAccountExplicitly(new Account("other", "BBKOnLineService"));
        shadowOf(app.getMainLooper()).idle();

        assertEquals(List.of(1, 0), updates);
    }
}

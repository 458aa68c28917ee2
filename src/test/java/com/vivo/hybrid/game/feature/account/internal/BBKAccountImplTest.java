/*
 * Checks that BBKAccountImpl reports login and openid from the device's AccountManager.
 */
package com.vivo.hybrid.game.feature.account.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BBKAccountImplTest {
    @Test
    public void gameAccountFollowsTheDeviceAccount() {
        Application app = RuntimeEnvironment.getApplication();
        BBKAccountImpl account = new BBKAccountImpl(app);
        assertFalse(account.isLogin());

        Bundle data = new Bundle();
        data.putString("openid", "o1");
        // The account is added after BBKAccountImpl was built, yet isLogin turns true, so the
        // login state is read from AccountManager when asked and is not fixed at construction;
        // openid comes from the account's user data.
        AccountManager.get(app).addAccountExplicitly(new Account("user", "BBKOnLineService"), null, data);

        assertTrue(account.isLogin());
        assertEquals("o1", account.getOpenid());
    }
}

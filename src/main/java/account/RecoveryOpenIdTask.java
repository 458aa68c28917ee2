/*
 * Reads recovery info through AccountRecoveryPresenter on whatever thread runs this task. It then
 * posts to the main thread, where the openid is stored in AccountInfoStore only if the recovery
 * Bundle contains that key.
 */
package account;

import android.os.Bundle;

import data.AccountInfoStore;
import presenter.OpenIdState;
import util.MainThreadHandler;

public class RecoveryOpenIdTask implements Runnable {
    public RecoveryOpenIdTask(OpenIdState presenter) {
    }

    @Override
    public void run() {
        // The provider query or getter calls happen here on the calling thread, and only the store
        // update is posted.
        final Bundle recovery = new AccountRecoveryPresenter().getRecoveryInfo();
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                if (recovery != null && recovery.containsKey("openid")) {
                    AccountInfoStore.getInstance().put("openid", recovery.getString("openid"));
                }
            }
        });
    }
}

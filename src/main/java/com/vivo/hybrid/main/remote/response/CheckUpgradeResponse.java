/*
 * Starts an upgrade check on the UI thread, passing byUser through to the shared UpgradeChecker.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;

import lib.hybrid.runtime.remote.Client;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;
import lib.hybrid.runtime.remote.request.annotation.ApiParam;
import shared.hybrid.game.service.upgrade.UpgradeChecker;
import shared.hybrid.game.service.upgrade.UpgradeManager;

public class CheckUpgradeResponse extends Response {
    public CheckUpgradeResponse(Context context, Request request, Client responseHandler) {
        super(context, request, responseHandler);
    }

    @ApiMethod
    public void checkUpgrade(@ApiParam(name = "byUser", type = 3) final boolean byUser) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UpgradeChecker upgradeChecker = UpgradeManager.getInstance();
                // Only the branch with no checker replies here, with code 0 and null data. When a
                // checker exists, this method sends no reply itself.
                if (upgradeChecker != null) {
                    upgradeChecker.checkUpgrade(byUser);
                } else {
                    callback(0, null);
                }
            }
        });
    }
}

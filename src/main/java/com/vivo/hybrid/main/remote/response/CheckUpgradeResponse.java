package com.vivo.hybrid.main.remote.response;

import android.content.Context;

import shared.hybrid.game.remote.ResponseHandler;
import shared.hybrid.game.remote.request.RequestInfo;
import shared.hybrid.game.remote.request.annotation.Action;
import shared.hybrid.game.remote.request.annotation.Param;
import shared.hybrid.game.service.upgrade.UpgradeChecker;
import shared.hybrid.game.service.upgrade.UpgradeManager;

public class CheckUpgradeResponse extends Response {
    public CheckUpgradeResponse(Context context, RequestInfo request, ResponseHandler responseHandler) {
        super(context, request, responseHandler);
    }

    @Action
    public void checkUpgrade(@Param(name = "byUser", type = 3) final boolean byUser) {
        // Both the lookup and the check run on the UI thread. Only a missing checker replies here,
        // with code 0 and null data.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UpgradeChecker upgradeChecker = UpgradeManager.getInstance();
                if (upgradeChecker != null) {
                    upgradeChecker.checkUpgrade(byUser);
                } else {
                    callback(0, null);
                }
            }
        });
    }
}

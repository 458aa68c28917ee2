package lib.platform.hybrid.main;

import android.content.Context;

import lib.platform.hybrid.main.request.RequestExecutor;
import remote.HybridServer;
import remote.HybridServerEvents;

/** The binder that HybridService gives its clients: requests go to the RequestExecutor. */
public class HybridBinder extends HybridServer.HybridServerStub {
    private final Context mContext;

    public HybridBinder(Context context) {
        mContext = context;
    }

    @Override
    public void execute(String clientKey, String requestJson) {
        RequestExecutor.getInstance().execute(mContext, clientKey, requestJson);
    }

    @Override
    public void registerClient(String clientKey, HybridServerEvents callback, int sdkVersion) {
        RequestExecutor.getInstance().registerClient(clientKey, callback, sdkVersion);
    }
}

package lib.platform.hybrid.main;

import android.content.Context;
import android.os.Binder;

import lib.platform.hybrid.main.request.RequestExecutor;
import remote.HybridServer;
import remote.HybridServerEvents;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * The binder that HybridService gives its clients: requests go to the RequestExecutor. A request
 * that names a client package its caller doesn't own is served without one, so the responses'
 * caller checks refuse it.
 */
public class HybridBinder extends HybridServer.HybridServerStub {
    private final Context mContext;

    public HybridBinder(Context context) {
        mContext = context;
    }

    @Override
    public void execute(String clientKey, String requestJson) {
        RequestExecutor.getInstance().execute(mContext, clientKey, requestJson, callerOwnsPackage(requestJson));
    }

    private boolean callerOwnsPackage(String requestJson) {
        String[] owned = mContext.getPackageManager().getPackagesForUid(Binder.getCallingUid());
        try {
            String claimed = new JSONObject(requestJson).optString("Request_mClientPkg");
            return owned != null && Arrays.asList(owned).contains(claimed);
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public void registerClient(String clientKey, HybridServerEvents callback, int sdkVersion) {
        RequestExecutor.getInstance().registerClient(clientKey, callback, sdkVersion);
    }
}

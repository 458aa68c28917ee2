// Stand-in for the payment SDK's cashier, which this build doesn't have: every payment ends
// unpaid. The result is posted, so a callback set right after pay() still receives it.
package shared.hybrid.game.service.pay;

import android.os.Handler;
import android.os.Looper;

public final class PayManager {
    private static final PayManager INSTANCE = new PayManager();
    private static final String UNPAID = "{\"code\":\"200\",\"content\":{\"errMsg\":\"pay unavailable\"}}";
    private volatile PayCallback mCallback;

    private PayManager() {
    }

    public static PayManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(PayCallback callback) {
        mCallback = callback;
    }

    public void pay(String appId, String payInfoRaw, String orientation) {
        new Handler(Looper.getMainLooper()).post(() -> {
            PayCallback callback = mCallback;
            if (callback != null) {
                callback.payCallback(UNPAID);
            }
        });
    }
}

package hybrid.common.framework.base;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import hybrid.common.legacypay.api.LegacyPayInfo;
import hybrid.common.legacypay.api.LegacyPayResultListener;
import hybrid.common.pay.api.PayInfo;
import hybrid.common.pay.api.PayResultListener;

/**
 * Stand-in for the payment SDK's entry: there is no cashier in this build, so every order ends
 * unpaid (not successful, code "unpaid"), answered on the main thread as the SDK does.
 */
public final class PayManager {
    public static final String CODE_UNPAID = "unpaid";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PayManager() {
    }

    public static void pay(Application application, Activity activity, String appId, String channelInfo,
                           final PayInfo payInfo, final PayResultListener listener) {
        MAIN.post(() -> listener.onVivoPayResult(payInfo.getCpOrderNumber(), false, CODE_UNPAID));
    }

    public static void payLegacy(Application application, Activity activity, String appId, String channelInfo,
                                 final LegacyPayInfo payInfo, final LegacyPayResultListener listener) {
        MAIN.post(() -> listener.onVivoPayResult(payInfo.getOrderNumber(), false, CODE_UNPAID));
    }
}

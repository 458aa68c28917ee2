package hybrid.common.pay.api;

/** Stand-in for the payment SDK's result callback. */
public interface PayResultListener {
    void onVivoPayResult(String orderNumber, boolean success, String code);
}

package hybrid.common.legacypay.api;

/** Stand-in for the older payment SDK's result callback. */
public interface LegacyPayResultListener {
    void onVivoPayResult(String orderNumber, boolean success, String code);
}

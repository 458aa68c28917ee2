/*
 * Keeps the order number, drops other arguments.
 */
package hybrid.common.legacypay.api;

/** Stand-in for the older payment SDK's order. */
public final class LegacyPayInfo {
    private final String mOrderNumber;

    public LegacyPayInfo(String title, String desc, String amount, String signature, String appId,
                         String orderNumber, String extra) {
        mOrderNumber = orderNumber;
    }

    public String getOrderNumber() {
        return mOrderNumber;
    }
}

/*
 * Only the app id, order number and amount reach the built order; the product, expiry, notify-url,
 * extra-info, signature and reserved setters drop their values.
 */
package hybrid.common.pay.api;

/** Stand-in for the payment SDK's order: the fields a game's order carries to the cashier. */
public final class PayInfo {
    private final String mAppId;
    private final String mCpOrderNumber;
    private final String mOrderAmount;

    private PayInfo(Builder builder) {
        mAppId = builder.mAppId;
        mCpOrderNumber = builder.mCpOrderNumber;
        mOrderAmount = builder.mOrderAmount;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getCpOrderNumber() {
        return mCpOrderNumber;
    }

    public String getOrderAmount() {
        return mOrderAmount;
    }

    public static final class Builder {
        private String mAppId;
        private String mCpOrderNumber;
        private String mOrderAmount;

        public Builder setAppId(String appId) {
            mAppId = appId;
            return this;
        }

        public Builder setCpOrderNumber(String cpOrderNumber) {
            mCpOrderNumber = cpOrderNumber;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            mOrderAmount = orderAmount;
            return this;
        }

        public Builder setProductName(String productName) {
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            return this;
        }

        public Builder setExpireTime(String expireTime) {
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            return this;
        }

        public Builder setExtInfo(String extInfo) {
            return this;
        }

        public Builder setSignature(String signature) {
            return this;
        }

        public Builder setReserved(String reserved) {
            return this;
        }

        public PayInfo build() {
            return new PayInfo(this);
        }
    }
}

/* Stand-in for the vendor push SDK (not served by any registry): start options. */
package com.vivo.push;

public class PushConfig {
    final boolean agreePrivacyStatement;

    PushConfig(boolean agreePrivacyStatement) {
        this.agreePrivacyStatement = agreePrivacyStatement;
    }

    public static class Builder {
        private boolean agree;

        public Builder agreePrivacyStatement(boolean agree) {
            this.agree = agree;
            return this;
        }

        public PushConfig build() {
            return new PushConfig(agree);
        }
    }
}

/* Stand-in for the vendor analytics SDK (not served by any registry): ids sent for one app id. */
package com.vivo.analytics.config;

public class AppIdConfig {
    public final int identifiers;

    AppIdConfig(int identifiers) {
        this.identifiers = identifiers;
    }

    public static class Builder {
        private int identifiers;

        public Builder setIdentifiers(int identifiers) {
            this.identifiers = identifiers;
            return this;
        }

        public AppIdConfig build() {
            return new AppIdConfig(identifiers);
        }
    }
}

/* Stand-in for the vendor analytics SDK (not served by any registry): upload settings of one app id. */
package com.vivo.analytics.config;

public class Config {
    public static class Builder {
        public Builder setSingleDelayUrl(String url) {
            return this;
        }

        public Builder setSingleImdUrl(String url) {
            return this;
        }

        public Builder setTraceDelayUrl(String url) {
            return this;
        }

        public Builder setTraceImdUrl(String url) {
            return this;
        }

        public Builder setOverseaIdentifiers(int identifiers) {
            return this;
        }

        public Builder setIdentifiers(int identifiers) {
            return this;
        }

        public Builder setReportEnableWhenNetWorkChange(boolean enable) {
            return this;
        }

        public Config build() {
            return new Config();
        }
    }
}

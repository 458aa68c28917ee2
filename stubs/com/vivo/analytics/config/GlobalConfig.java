/* Stand-in for the vendor analytics SDK (not served by any registry): process-wide settings. */
package com.vivo.analytics.config;

public class GlobalConfig {
    public final boolean defaultIdentifiersEnable;

    GlobalConfig(boolean enable) {
        this.defaultIdentifiersEnable = enable;
    }

    public static class Builder {
        private boolean enable;

        public Builder setDefaultIdentifiersEnable(boolean enable) {
            this.enable = enable;
            return this;
        }

        public GlobalConfig build() {
            return new GlobalConfig(enable);
        }
    }
}

/*
 * Adds a banner refresh interval in seconds to the shared ad parameters. The Builder's build
 * override returns a BannerAdParams that carries the interval alongside the base fields, without
 * any cast.
 */
package com.vivo.mobilead.banner;

import com.vivo.mobilead.BaseAdParams;

/**
 * <p> ClassName: BannerAdParams </p>
 * <p> Description: Banner广告请求参数 </p>
 */
public class BannerAdParams extends BaseAdParams {
    //Banner广告刷新间隔，单位为秒，默认0
    public int refreshIntervalSeconds;

    public BannerAdParams(Builder builder) {
        super(builder);
        this.refreshIntervalSeconds = builder.refreshIntervalSeconds;
    }

    public int getRefreshIntervalSeconds() {
        return refreshIntervalSeconds;
    }

    /**
     * Only setRefreshIntervalSeconds returns the builder, because the inherited setters return
     * void and cannot be chained.
     */
    public static class Builder extends BaseAdParamsBuilder {
        public int refreshIntervalSeconds;

        public Builder(String positionId) {
            super(positionId);
            refreshIntervalSeconds = 0;
        }

        /**
         * 设置Banner广告刷新间隔
         *
         * @param refreshSeconds 单位秒
         */
        public Builder setRefreshIntervalSeconds(int refreshSeconds) {
            // The value is stored without a range check.
            this.refreshIntervalSeconds = refreshSeconds;
            return this;
        }

        @Override
        public BannerAdParams build() {
            return new BannerAdParams(this);
        }
    }
}

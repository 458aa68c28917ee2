/*
 * Native-ad request parameters that add nothing to the shared fields; the build override lets
 * callers get a NativeAdParams from the builder without a cast.
 */
package com.vivo.mobilead.nativead;

import com.vivo.mobilead.BaseAdParams;

/**
 * <p> ClassName: NativeAdParams </p>
 * <p> Description: 原生广告请求参数 </p>
 */
public class NativeAdParams extends BaseAdParams {

    public NativeAdParams(Builder builder) {
        super(builder);
    }


    public static class Builder extends BaseAdParamsBuilder {

        public Builder(String positionId) {
            super(positionId);
        }

        @Override
        public NativeAdParams build() {
            return new NativeAdParams(this);
        }
    }
}

/*
 * Insert-ad request parameters that add nothing to the shared fields; the build override lets
 * callers get an InsertAdParams from the builder without a cast.
 */
package com.vivo.mobilead.insert;

import com.vivo.mobilead.BaseAdParams;

/**
 * <p> ClassName: InsertAdParams </p>
 * <p> Description: 插屏广告请求参数 </p>
 */
public class InsertAdParams extends BaseAdParams {

    public InsertAdParams(Builder builder) {
        super(builder);
    }


    public static class Builder extends BaseAdParamsBuilder {

        public Builder(String positionId) {
            super(positionId);
        }

        @Override
        public InsertAdParams build() {
            return new InsertAdParams(this);
        }
    }
}

/* Stand-in for the vendor ad SDK (not served by any registry): request of a rewarded video ad. */
package com.vivo.mobilead.video;

import com.vivo.mobilead.BaseAdParams;

public class VideoAdParams extends BaseAdParams {
    VideoAdParams(Builder builder) {
        super(builder);
    }

    public static class Builder extends BaseAdParams.BaseAdParamsBuilder {
        public Builder(String positionId) {
            super(positionId);
        }

        @Override
        public VideoAdParams build() {
            return new VideoAdParams(this);
        }
    }
}

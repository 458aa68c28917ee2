package com.vivo.hybrid.game.runtime.hapjs.bridge;

/** A request to open a game; a hap request carries the link that opened it. */
public class HybridRequest {
    public static class HapRequest extends HybridRequest {
        private final String mUri;

        public HapRequest(String uri) {
            mUri = uri;
        }

        public String getUri() {
            return mUri;
        }
    }
}

/*
 * Factory for cache limit strategies; the simple strategy reports free internal storage minus a
 * fixed ten-megabyte reserve.
 */
package com.vivo.hybrid.game.runtime.hapjs.cache;

import com.vivo.hybrid.game.runtime.hapjs.cache.utils.StorageUtil;

public class CacheLimitStrategies {



    public static CacheLimitStrategy simpleCacheLimitStrategy() {
        return new SimpleCacheLimitStrategies();
    }

    public static class SimpleCacheLimitStrategies implements CacheLimitStrategy {
        public static final int TEN_M = 10 * 1024 * 1024;

        @Override
        public long availableSize() {
            // Can go negative: with 4 MB free this returns 4 MB minus 10 MB, that is -6 MB.
            return StorageUtil.getAvailableInternalMemorySize() - TEN_M;
        }
    }


}

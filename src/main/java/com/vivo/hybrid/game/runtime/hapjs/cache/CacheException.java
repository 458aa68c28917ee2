/*
 * Checked exception that carries an integer cache error code along with the message and an
 * optional cause, read back through getErrorCode.
 */
package com.vivo.hybrid.game.runtime.hapjs.cache;

public class CacheException extends Exception {
    public int mCacheErrorCode;

    public CacheException(int cacheErrorCode, String message) {
        super(message);
        this.mCacheErrorCode = cacheErrorCode;
    }

    public CacheException(int cacheErrorCode, String message, Throwable cause) {
        super(message, cause);
        this.mCacheErrorCode = cacheErrorCode;
    }

    public int getErrorCode() {
        return this.mCacheErrorCode;
    }
}

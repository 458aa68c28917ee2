/* Stand-in for the vendor points SDK (not served by any registry): a server answer that reports failure, with its code. */
package com.vivo.pointsdk.net.base;

public class ServerException extends Exception {
    private final int code;

    public ServerException(String message) {
        this(message, -1);
    }

    public ServerException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

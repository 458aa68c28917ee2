/*
 * Stand-in for the vendor security SDK's exception (the SDK is not served by any registry).
 */
package com.vivo.security;

public class JVQException extends Exception {
    private final int errorCode;

    public JVQException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

package com.vivo.hybrid.common.loader;

/** The server answered, but not with success. */
public class ServerException extends Exception {
    public ServerException(String message) {
        super(message);
    }
}

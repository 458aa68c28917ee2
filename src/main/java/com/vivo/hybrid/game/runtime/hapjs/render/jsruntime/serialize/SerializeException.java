package com.vivo.hybrid.game.runtime.hapjs.render.jsruntime.serialize;

/** A request's parameters could not be read in the form a feature asked for. */
public class SerializeException extends Exception {
    public SerializeException(String message) {
        super(message);
    }
}

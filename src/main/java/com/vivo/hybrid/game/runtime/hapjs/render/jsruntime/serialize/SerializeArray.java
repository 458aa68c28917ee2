package com.vivo.hybrid.game.runtime.hapjs.render.jsruntime.serialize;

/** A list value among a feature call's parameters. */
public interface SerializeArray {
    int length();

    String getString(int index) throws SerializeException;

    SerializeArray put(Object value);
}

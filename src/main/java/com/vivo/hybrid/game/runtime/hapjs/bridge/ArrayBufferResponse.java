package com.vivo.hybrid.game.runtime.hapjs.bridge;

/** A successful read of binary data: the bytes, under the key that the script reads them by. */
public class ArrayBufferResponse extends Response {
    private final byte[] mArray;
    private final String mKey;

    public ArrayBufferResponse(byte[] array, String key) {
        super(array);
        mArray = array;
        mKey = key;
    }

    public byte[] getArray() {
        return mArray;
    }

    public String getKey() {
        return mKey;
    }
}

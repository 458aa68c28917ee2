/*
 * Carries call parameters from script to the bridge as an optional string array and an optional
 * byte buffer, each with a flag telling whether it was set. The flags only ever turn on, so a
 * later null or empty value keeps the earlier data.
 */
package com.vivo.hybrid.game.jsruntime;

import java.util.Arrays;

public class ParamsObject {

    public String[] mDataString;
    public byte[] mDataArrayBuffer;
    public boolean mHasString = false;
    public boolean mHasArrayBuffer = false;
    public ParamsObject(){

    }

    public String[] getDataString(){
        return mDataString;
    }

    /**
     * Varargs, so setDataString("x") stores a one-element array. A null array leaves both fields
     * untouched.
     */
    public void setDataString(String... data) {
        if (data == null) {
            return;
        }
        mDataString = data;
        mHasString = true;
    }

    public byte[] getArrayBuffer() {
        return mDataArrayBuffer;
    }

    /**
     * An empty array is treated like null: a zero-length buffer leaves hasArrayBuffer false.
     */
    public void setArrayBuffer(byte[] arrayBuffer) {
        if (arrayBuffer != null && arrayBuffer.length > 0) {
            mDataArrayBuffer = arrayBuffer;
            mHasArrayBuffer = true;
        }
    }

    public boolean hasString() {
        return mHasString;
    }

    public boolean hasArrayBuffer() {
        return mHasArrayBuffer;
    }

    @Override
    public String toString() {
        // Only the parts that were set appear; with neither set, the result is an empty string.
        StringBuilder sb = new StringBuilder(20);
        if (mHasString) {
            sb.append("mDataString: ").append(Arrays.toString(mDataString));
        }
        if (mHasArrayBuffer) {
            sb.append(" mDataArrayBuffer: ").append(Arrays.toString(mDataArrayBuffer));
        }
        return sb.toString();
    }
}

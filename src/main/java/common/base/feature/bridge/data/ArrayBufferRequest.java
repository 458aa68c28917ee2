package common.base.feature.bridge.data;

import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;

/** A feature call that carries bytes beside its parameters (a script's ArrayBuffer). */
public class ArrayBufferRequest extends Request {
    private byte[] mArrayBuffer;

    public void setArrayBuffer(byte[] arrayBuffer) {
        mArrayBuffer = arrayBuffer;
    }

    /** The bytes that the call passed; a call passes one buffer, whatever the parameter's name. */
    public byte[] getArrayBuffer(String key) {
        return mArrayBuffer;
    }
}

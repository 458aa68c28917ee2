package shaderbase;

import android.content.Context;
import android.graphics.RuntimeShader;

import utils.RawResourceReader;

/** A RuntimeShader whose source is read from a raw resource. */
public class RawResourceShader extends RuntimeShader {
    public RawResourceShader(Context context, int rawResId) {
        super(RawResourceReader.readString(context, rawResId));
    }
}

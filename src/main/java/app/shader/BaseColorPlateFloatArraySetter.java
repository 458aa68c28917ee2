/*
 * Sends a float array as one named uniform to the base color plate board.
 */
package app.shader;

public final class BaseColorPlateFloatArraySetter {
    public static void apply(BaseColorPlateBoard runtimeShader, String uniformName, float[] values) {
        runtimeShader.setFloatUniform(uniformName, values);
    }
}

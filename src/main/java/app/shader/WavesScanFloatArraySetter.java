/*
 * Sends a float array as one named uniform to the waves scan board.
 */
package app.shader;

public final class WavesScanFloatArraySetter {
    public static void apply(WavesScanBoard runtimeShader, String uniformName, float[] values) {
        runtimeShader.setFloatUniform(uniformName, values);
    }
}

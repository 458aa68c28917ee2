/*
 * Sets a single named float uniform on the waves scan board.
 */
package app.shader;

public final class WavesScanFloatSetter {
    public static void apply(WavesScanBoard runtimeShader, String uniformName, float value) {
        runtimeShader.setFloatUniform(uniformName, value);
    }
}

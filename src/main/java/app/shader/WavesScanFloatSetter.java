/*
 * Sends one float to a named uniform of a WavesScanBoard.
 */
package app.shader;

public final class WavesScanFloatSetter {
    public static void apply(WavesScanBoard runtimeShader, String str, float f) {
        runtimeShader.setFloatUniform(str, f);
    }
}

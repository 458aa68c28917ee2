/*
 * Sends a pair of floats to a named uniform of a WavesScanBoard.
 */
package app.shader;

public final class WavesScanFloat2Setter {
    public static void apply(WavesScanBoard runtimeShader, String str, float f, float f2) {
        runtimeShader.setFloatUniform(str, f, f2);
    }
}

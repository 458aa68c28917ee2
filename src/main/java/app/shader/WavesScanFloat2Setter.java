/*
 * Sends two floats as one named uniform to the waves scan board.
 */
package app.shader;

public final class WavesScanFloat2Setter {
    public static void apply(WavesScanBoard runtimeShader, String uniformName, float value1, float value2) {
        runtimeShader.setFloatUniform(uniformName, value1, value2);
    }
}

/*
 * Sends two floats as one named uniform to the fluctuate board.
 */
package app.shader;

public final class FluctuateBoardFloat2Setter {
    public static void apply(FluctuateBoard runtimeShader, String uniformName, float value1, float value2) {
        runtimeShader.setFloatUniform(uniformName, value1, value2);
    }
}

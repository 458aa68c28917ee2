/*
 * Passes a uniform name and two floats to setFloatUniform on the board.
 */
package app.shader;

public final class ArcTransFloat2Setter {
    public static void apply(ArcTransBoard runtimeShader, String uniformName, float value1, float value2) {
        runtimeShader.setFloatUniform(uniformName, value1, value2);
    }
}

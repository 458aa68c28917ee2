/*
 * Sends two floats as one named uniform to the gradient board.
 */
package app.shader;

public final class GradientBoardFloat2Setter {
    public static void apply(GradientBoard runtimeShader, String uniformName, float value1, float value2) {
        runtimeShader.setFloatUniform(uniformName, value1, value2);
    }
}

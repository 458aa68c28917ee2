/*
 * Sets a single named float uniform on the gradient board.
 */
package app.shader;

public final class GradientBoardFloatSetter {
    public static void apply(GradientBoard runtimeShader, String uniformName, float value) {
        runtimeShader.setFloatUniform(uniformName, value);
    }
}

/*
 * Sets a single named int uniform on the gradient board.
 */
package app.shader;

public final class GradientBoardIntSetter {
    public static void apply(GradientBoard runtimeShader, String uniformName, int value) {
        runtimeShader.setIntUniform(uniformName, value);
    }
}

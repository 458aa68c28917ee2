/*
 * Sends one int to a named uniform of a GradientBoard.
 */
package app.shader;

public final class GradientBoardIntSetter {
    public static void apply(GradientBoard runtimeShader, String str, int i) {
        runtimeShader.setIntUniform(str, i);
    }
}

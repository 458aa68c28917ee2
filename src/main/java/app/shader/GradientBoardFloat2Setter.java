/*
 * Sends a pair of floats to a named uniform of a GradientBoard.
 */
package app.shader;

public final class GradientBoardFloat2Setter {
    public static void apply(GradientBoard runtimeShader, String str, float f, float f2) {
        runtimeShader.setFloatUniform(str, f, f2);
    }
}

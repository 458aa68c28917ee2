/*
 * Sends a pair of floats to a named uniform of a BubbleGradientBoard.
 */
package app.shader;

public final class BubbleGradientFloat2Setter {
    public static void apply(BubbleGradientBoard runtimeShader, String str, float f, float f2) {
        runtimeShader.setFloatUniform(str, f, f2);
    }
}

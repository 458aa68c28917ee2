/*
 * Sets a single named float uniform on the bubble gradient board.
 */
package app.shader;

public final class BubbleGradientFloatSetter {
    public static void apply(BubbleGradientBoard runtimeShader, String uniformName, float value) {
        runtimeShader.setFloatUniform(uniformName, value);
    }
}

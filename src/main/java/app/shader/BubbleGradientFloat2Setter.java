/*
 * Sends two floats as one named uniform to the bubble gradient board.
 */
package app.shader;

public final class BubbleGradientFloat2Setter {
    public static void apply(BubbleGradientBoard runtimeShader, String uniformName, float value1, float value2) {
        runtimeShader.setFloatUniform(uniformName, value1, value2);
    }
}

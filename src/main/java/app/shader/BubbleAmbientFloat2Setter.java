/*
 * Sends two floats as one named uniform to the bubble ambient shader.
 */
package app.shader;

public final class BubbleAmbientFloat2Setter {
    public static void apply(BubbleAmbientShader runtimeShader, String uniformName, float value1, float value2) {
        runtimeShader.setFloatUniform(uniformName, value1, value2);
    }
}

/*
 * Sets a single named float uniform on the bubble ambient shader.
 */
package app.shader;

public final class BubbleAmbientFloatSetter {
    public static void apply(BubbleAmbientShader runtimeShader, String uniformName, float value) {
        runtimeShader.setFloatUniform(uniformName, value);
    }
}

/*
 * Sets a single named float uniform on the circle gradient shader.
 */
package app.shader;

public final class CircleGradientFloatSetter {
    public static void apply(CircleGradientShader runtimeShader, String uniformName, float value) {
        runtimeShader.setFloatUniform(uniformName, value);
    }
}

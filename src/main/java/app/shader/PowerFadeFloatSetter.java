/*
 * Sets a single named float uniform on the power fade shader.
 */
package app.shader;

public final class PowerFadeFloatSetter {
    public static void apply(PowerFadeShader runtimeShader, String uniformName, float value) {
        runtimeShader.setFloatUniform(uniformName, value);
    }
}

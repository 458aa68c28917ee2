/*
 * Sets a single named float uniform on the ThirdShader.
 */
package app.shader;

public final class ThirdShaderFloatSetter {
    public static void apply(ThirdShader runtimeShader, String uniformName, float value) {
        runtimeShader.setFloatUniform(uniformName, value);
    }
}

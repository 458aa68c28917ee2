/*
 * Sets a single named float uniform on the opaque shader.
 */
package app.shader;

public final class OpaqueShaderFloatSetter {
    public static void apply(OpaqueShader runtimeShader, String uniformName, float value) {
        runtimeShader.setFloatUniform(uniformName, value);
    }
}

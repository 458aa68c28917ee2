/*
 * Sets a single named int uniform on the opaque shader.
 */
package app.shader;

public final class OpaqueShaderIntSetter {
    public static void apply(OpaqueShader runtimeShader, String uniformName, int value) {
        runtimeShader.setIntUniform(uniformName, value);
    }
}

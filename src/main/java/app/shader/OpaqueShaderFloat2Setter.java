/*
 * Sends two floats as one named uniform to the opaque shader.
 */
package app.shader;

public final class OpaqueShaderFloat2Setter {
    public static void apply(OpaqueShader runtimeShader, String uniformName, float value1, float value2) {
        runtimeShader.setFloatUniform(uniformName, value1, value2);
    }
}

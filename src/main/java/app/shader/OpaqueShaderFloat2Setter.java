/*
 * Sends a pair of floats to a named uniform of an OpaqueShader.
 */
package app.shader;

public final class OpaqueShaderFloat2Setter {
    public static void apply(OpaqueShader runtimeShader, String str, float f, float f2) {
        runtimeShader.setFloatUniform(str, f, f2);
    }
}

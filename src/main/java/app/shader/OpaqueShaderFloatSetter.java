/*
 * Sends one float to a named uniform of an OpaqueShader.
 */
package app.shader;

public final class OpaqueShaderFloatSetter {
    public static void apply(OpaqueShader runtimeShader, String str, float f) {
        runtimeShader.setFloatUniform(str, f);
    }
}

/*
 * Sends one int to a named uniform of an OpaqueShader.
 */
package app.shader;

public final class OpaqueShaderIntSetter {
    public static void apply(OpaqueShader runtimeShader, String str, int i) {
        runtimeShader.setIntUniform(str, i);
    }
}

/*
 * Sends a pair of floats to a named uniform of a FlowTrial2Shader.
 */
package app.shader;

public final class FlowTrial2Float2Setter {
    public static void apply(FlowTrial2Shader runtimeShader, String str, float f, float f2) {
        runtimeShader.setFloatUniform(str, f, f2);
    }
}

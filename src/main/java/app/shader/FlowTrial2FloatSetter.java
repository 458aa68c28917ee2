/*
 * Sets a single named float uniform on the FlowTrial2Shader.
 */
package app.shader;

public final class FlowTrial2FloatSetter {
    public static void apply(FlowTrial2Shader runtimeShader, String uniformName, float value) {
        runtimeShader.setFloatUniform(uniformName, value);
    }
}

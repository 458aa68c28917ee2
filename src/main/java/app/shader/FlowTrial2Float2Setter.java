/*
 * Sends two floats as one named uniform to the FlowTrial2Shader.
 */
package app.shader;

public final class FlowTrial2Float2Setter {
    public static void apply(FlowTrial2Shader runtimeShader, String uniformName, float value1, float value2) {
        runtimeShader.setFloatUniform(uniformName, value1, value2);
    }
}

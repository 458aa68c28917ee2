/*
 * Sets a single named float uniform on the flow trial color board.
 */
package app.shader;

public final class FlowTrialColorFloatSetter {
    public static void apply(FlowTrialColorBoard runtimeShader, String uniformName, float value) {
        runtimeShader.setFloatUniform(uniformName, value);
    }
}

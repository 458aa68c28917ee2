/*
 * Sends two floats as one named uniform to the flow trial color board.
 */
package app.shader;

public final class FlowTrialColorFloat2Setter {
    public static void apply(FlowTrialColorBoard runtimeShader, String uniformName, float value1, float value2) {
        runtimeShader.setFloatUniform(uniformName, value1, value2);
    }
}

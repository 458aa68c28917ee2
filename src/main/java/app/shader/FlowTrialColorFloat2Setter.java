/*
 * Sends a pair of floats to a named uniform of a FlowTrialColorBoard.
 */
package app.shader;

public final class FlowTrialColorFloat2Setter {
    public static void apply(FlowTrialColorBoard runtimeShader, String str, float f, float f2) {
        runtimeShader.setFloatUniform(str, f, f2);
    }
}

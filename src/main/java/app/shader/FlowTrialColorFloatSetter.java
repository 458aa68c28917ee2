/*
 * Sends one float to a named uniform of a FlowTrialColorBoard.
 */
package app.shader;

public final class FlowTrialColorFloatSetter {
    public static void apply(FlowTrialColorBoard runtimeShader, String str, float f) {
        runtimeShader.setFloatUniform(str, f);
    }
}

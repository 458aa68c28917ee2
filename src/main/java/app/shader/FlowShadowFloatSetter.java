/*
 * Sets one named float uniform on a FlowFullRandomShadowShader.
 */
package app.shader;

public final class FlowShadowFloatSetter {
    public static void apply(FlowFullRandomShadowShader runtimeShader, String uniformName, float value) {
        runtimeShader.setFloatUniform(uniformName, value);
    }
}

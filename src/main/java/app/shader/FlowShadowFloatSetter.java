/*
 * Sends one float to a named uniform of a FlowFullRandomShadowShader.
 */
package app.shader;

public final class FlowShadowFloatSetter {
    public static void apply(FlowFullRandomShadowShader runtimeShader, String str, float f) {
        runtimeShader.setFloatUniform(str, f);
    }
}

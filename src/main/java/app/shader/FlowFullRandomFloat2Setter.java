/*
 * Sends a pair of floats to a named uniform of a FlowFullRandomShader.
 */
package app.shader;

public final class FlowFullRandomFloat2Setter {
    public static void apply(FlowFullRandomShader runtimeShader, String str, float f, float f2) {
        runtimeShader.setFloatUniform(str, f, f2);
    }
}

/*
 * Sends two floats as one named uniform; FlowFullRandomShader uses it for its control points.
 */
package app.shader;

public final class FlowFullRandomFloat2Setter {
    public static void apply(FlowFullRandomShader runtimeShader, String uniformName, float value1, float value2) {
        runtimeShader.setFloatUniform(uniformName, value1, value2);
    }
}

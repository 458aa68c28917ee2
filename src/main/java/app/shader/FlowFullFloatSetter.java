/*
 * Sets a single named float uniform on the flow full board.
 */
package app.shader;

public final class FlowFullFloatSetter {
    public static void apply(FlowFullBoard runtimeShader, String uniformName, float value) {
        runtimeShader.setFloatUniform(uniformName, value);
    }
}

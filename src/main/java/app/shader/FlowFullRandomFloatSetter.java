/*
 * Sets one named float uniform; every scalar setter in FlowFullRandomShader goes through it.
 */
package app.shader;

public final class FlowFullRandomFloatSetter {
    public static void apply(FlowFullRandomShader runtimeShader, String uniformName, float value) {
        runtimeShader.setFloatUniform(uniformName, value);
    }
}

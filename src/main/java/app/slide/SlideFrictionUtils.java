/*
 * Static helpers for the slide animation. They predict where an exponentially decaying fling
 * stops, clamp a velocity with a dead zone, and remove null list entries in place.
 */
package app.slide;

import java.util.ArrayList;

import animutil.ConfigReader;

public class SlideFrictionUtils {
    /**
     * These are static final, so each key is read once, when the class is initialised.
     */
    public static final float frictionFactor = ConfigReader.readFloat("persist.debug.test_calculate_frictionfactor", 11.1F);
    public static final float frictionFactorScale = ConfigReader.readFloat("persist.debug.test_calculate_frictionfactor_factor", 0.1F);
    public static final float frictionConstant = ConfigReader.readFloat("persist.debug.test_calculate_friction", 1.93F);
    public static final float xFactor = ConfigReader.readFloat("persist.debug.test_calculate_X_factor", 1.0F);
    public static final float yFactor = ConfigReader.readFloat("persist.debug.test_calculate_Y_factor", 1.0F);

    /**
     * 根据阻尼计算速度衰减后的最终位置
     *
     * @param v     当前值
     * @param value 速度
     * @param time  每次迭代的时间步长（毫秒）
     * @param f     阻尼大小
     * @return 最终位置
     */
    public static float frictionDecay(float v, float value, long time, float f) {
        // Let k be f * -4.2 and t be time in seconds. Each pass adds value/k * (exp(k*t) - 1) to
        // the distance and multiplies the speed by exp(k*t), until the speed drops below 46.875.
        // Example with f 1 and time 16: the factor is about 0.935, so a speed of 1000 moves about
        // 15.5 and falls to about 935. f and time must be positive for the speed to shrink.
        float distance = v;
        float endVelocity = value;
        float frictionFactor = f * -4.2F;
        while (Math.abs(endVelocity) >= 46.875f) {
            double frictionExp = Math.exp((time / 1000F) * frictionFactor);
            distance -= endVelocity / frictionFactor;
            float finalVelocity = (float) (distance + endVelocity / frictionFactor * Math.exp(frictionFactor * time / 1000F));
            distance = finalVelocity;
            endVelocity = (float) (endVelocity * frictionExp);
        }
        return distance;
    }

    /**
     * 将速度限制在范围内，低于最小值时返回 0
     *
     * @param v    速度
     * @param min  最小值
     * @param max  最大值
     * @return 限制后的速度
     */
    public static float clampVelocity(float v, float min, float max) {
        // Example with min 1000 and max 7500: -9000 gives -7500 and 500 gives 0. The sign is kept.
        float friction = Math.abs(v);
        if (friction < min) {
            return 0;
        }
        if (friction > max) {
            return v > 0 ? max : -max;
        }
        return v;
    }

    /**
     * 移除列表中的 null 元素
     *
     * @param listeners 列表
     */
    public static <T> void removeNullElements(ArrayList<T> listeners) {
        // Walks backwards so that a removal never shifts an index not yet visited.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i) == null) {
                listeners.remove(i);
            }
        }
    }
}

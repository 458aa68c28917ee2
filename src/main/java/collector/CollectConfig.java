/*
 * Builder-made settings for data collection: the constructor copies the builder's flags, name and
 * collector once into the config, and flag tests are bitwise. The builder pre-fills a
 * DefaultCollector only when DebugFlags.DEBUG is set, so otherwise the collector stays null unless
 * the public field is assigned.
 */
package collector;

import app.analytics.DefaultCollector;
import app.device.DebugFlags;

/**
 * 数据采集模块配置项
 */
public class CollectConfig {
    public final static class ConfigBuilder {

        public int flags;

        public String name;

        public BaseCollector collector = null;

        public ConfigBuilder() {
            if (DebugFlags.DEBUG) {
                collector = new DefaultCollector();
            }
        }

        /**
         * Static accessors the CollectConfig constructor uses to read a builder's fields.
         */
        public static int getFlags(ConfigBuilder builder) {
            return builder.flags;
        }

        public static String getName(ConfigBuilder builder) {
            return builder.name;
        }

        public static BaseCollector getCollector(ConfigBuilder builder) {
            return builder.collector;
        }

        public ConfigBuilder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public CollectConfig build() {
            return new CollectConfig(this);
        }

    }

    public int flags;

    public final BaseCollector collector;

    public final String name;

    public CollectConfig(ConfigBuilder builder) {
        flags = ConfigBuilder.getFlags(builder);
        name = ConfigBuilder.getName(builder);
        collector = ConfigBuilder.getCollector(builder);
    }

    /**
     * 对当前Flag是否有该权限进行判断
     *
     * @param bitflag 当前Flag
     * @param flag    对应Flag
     * @return 判断结果
     */
    public final boolean hasFlag(int bitflag, int flag) {
        // True when the two masks share any bit: 6 & 2 = 2 gives true, 5 & 2 = 0 gives false.
        return (bitflag & flag) != 0;
    }

    public String getName() {
        return name;
    }

    /**
     * 判断是否设置了 0x2 标志位
     */
    public boolean build() {
        return hasFlag(flags, 2);
    }

    public BaseCollector getCollector() {
        return collector;
    }
}

package com.vivo.hybrid.common.model.whitelist;

/**
 * 描述: <匹配类型枚举>
 */
public enum WhiteListMatchTypeItem {
    /**
     * 匹配类型: 等于
     */
    EQUALS(0),
    /**
     * 匹配类型: 开头等于
     */
    STARTS_WITH(1),
    /**
     * 匹配类型: 结尾等于
     */
    ENDS_WITH(2),
    /**
     * 匹配类型: 包含
     */
    CONTAINS(3),
    /**
     * 匹配类型: 通配符
     */
    REGEX(4),
    /**
     * 所有配置
     */
    ALL(254),
    /***
     * 未知类型
     */
    UNKNOWN(255);

    /**
     * ALL and UNKNOWN use 254 and 255, well away from the 0 to 4 match types.
     */
    public int value = 0;

    WhiteListMatchTypeItem(int value) {
        this.value = value;
    }

    /*
     * 根据类型的值，返回类型的枚举实例，找不到时返回UNKNOWN。
     */
    public static WhiteListMatchTypeItem find(int value) {
        // Linear scan over all constants; an unmatched value such as 5 yields UNKNOWN, never null.
        for (WhiteListMatchTypeItem c : WhiteListMatchTypeItem.values()) {
            if (value == c.getValue()) {
                return c;
            }
        }
        return UNKNOWN;
    }

    /**
     * @return the value
     */
    public int getValue() {
        return value;
    }
}

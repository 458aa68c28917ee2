/*
 * Keeps only the six character codes listed in filterCode unchanged and maps every other int to
 * -1.
 */
package util;

/**
 * 代码过滤工具类
 */

public class CodeFilter {

    /**
     * 只保留指定的几个代码，其余返回-1
     *
     * @param t 代码
     * @return 在允许范围内返回原值，否则返回-1
     */
    public static int filterCode(int t) {
        switch (t) {
            case 84: // T
            case 60: // <
            case 56: // 8
            case 49: // 1
            case 45: // -
            case 44: // ,
                return t;
            default:
                return -1;
        }
    }

}

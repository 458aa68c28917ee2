/* Stand-in for the vendor points SDK (not served by any registry): JSON bean of the points server's answer; getters only. */
package com.vivo.pointsdk.bean;

public class RandomNumBean {
    private RandomNumData data;

    public RandomNumData getData() {
        return data;
    }

    public static class RandomNumData {
        private String random;

        public String getRandom() {
            return random;
        }
    }
}

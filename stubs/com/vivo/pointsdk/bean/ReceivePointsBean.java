/* Stand-in for the vendor points SDK (not served by any registry): JSON bean of the points server's answer; getters only. */
package com.vivo.pointsdk.bean;

public class ReceivePointsBean {
    private ReceivePointsData data;

    public ReceivePointsData getData() {
        return data;
    }

    public static class ReceivePointsData {
        private String afterReceivePointContent;

        public String getAfterReceivePointContent() {
            return afterReceivePointContent;
        }
    }
}

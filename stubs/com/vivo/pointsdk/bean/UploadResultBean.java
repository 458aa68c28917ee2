/* Stand-in for the vendor points SDK (not served by any registry): JSON bean of the points server's answer; getters only. */
package com.vivo.pointsdk.bean;

public class UploadResultBean {
    private UploadResultData data;

    public UploadResultData getData() {
        return data;
    }

    public static class UploadResultData {
        private boolean disableUpload;
        private long disableUntil;
        private SdkTaskNotify sdkTaskNotifyVo;

        public boolean isDisableUpload() {
            return disableUpload;
        }

        public long getDisableUntil() {
            return disableUntil;
        }

        public SdkTaskNotify getSdkTaskNotifyVo() {
            return sdkTaskNotifyVo;
        }
    }
}

/* Stand-in for the vendor points SDK (not served by any registry): JSON bean of the points server's answer; getters only. */
package com.vivo.pointsdk.bean;

public class MediaConfigBean {
    private MediaConfigData data;

    public MediaConfigData getData() {
        return data;
    }

    public static class MediaConfigData {
        private String mediaActivityUrl;
        private String mediaTemplateUrl;
        private String mediaTemplateReg;
        private String pageTitle;
        private long intervalTime;

        public String getMediaActivityUrl() {
            return mediaActivityUrl;
        }

        public String getMediaTemplateUrl() {
            return mediaTemplateUrl;
        }

        public String getMediaTemplateReg() {
            return mediaTemplateReg;
        }

        public String getPageTitle() {
            return pageTitle;
        }

        public long getIntervalTime() {
            return intervalTime;
        }
    }
}

/* Stand-in for the vendor points SDK (not served by any registry): JSON bean of the points server's answer; getters only. */
package com.vivo.pointsdk.bean;

import java.util.List;

public class NotifyConfigBean {
    private NotifyConfigData data;

    public NotifyConfigData getData() {
        return data;
    }

    public static class NotifyConfigData {
        private int version;
        private Sdk sdk;
        private Business business;
        private List<Toasts> toasts;
        private List<String> taskNotifyIcons;
        private String userTokenExpiredText;
        private String riskUserFailedText;

        public String getUserTokenExpiredText() {
            return userTokenExpiredText;
        }

        public String getRiskUserFailedText() {
            return riskUserFailedText;
        }

        public int getVersion() {
            return version;
        }

        public Sdk getSdk() {
            return sdk;
        }

        public Business getBusiness() {
            return business;
        }

        public List<Toasts> getToasts() {
            return toasts;
        }

        public List<String> getTaskNotifyIcons() {
            return taskNotifyIcons;
        }
    }

    public static class Sdk {
        private int sdkSwitch;
        private int actionRefreshIntervalMin;
        private int aggRequestDelayMs;
        private int uiConfigValidPeriodMin;
        private int wuKongSnackbarSwitch;
        private int subThreadSnackbarInit;
        private List<String> whiteHostList;

        public int getSdkSwitch() {
            return sdkSwitch;
        }

        public int getActionRefreshIntervalMin() {
            return actionRefreshIntervalMin;
        }

        public int getAggRequestDelayMs() {
            return aggRequestDelayMs;
        }

        public int getUiConfigValidPeriodMin() {
            return uiConfigValidPeriodMin;
        }

        public int getWuKongSnackbarSwitch() {
            return wuKongSnackbarSwitch;
        }

        public int getSubThreadSnackbarInit() {
            return subThreadSnackbarInit;
        }

        public List<String> getWhiteHostList() {
            return whiteHostList;
        }
    }

    public static class Business {
        private int snackbarMuteCountByClose;
        private int snackbarMuteCountByTimeout;
        private int snackbarMuteDaysByClose;
        private int snackbarMuteDaysByTimeout;

        public int getSnackbarMuteCountByClose() {
            return snackbarMuteCountByClose;
        }

        public int getSnackbarMuteCountByTimeout() {
            return snackbarMuteCountByTimeout;
        }

        public int getSnackbarMuteDaysByClose() {
            return snackbarMuteDaysByClose;
        }

        public int getSnackbarMuteDaysByTimeout() {
            return snackbarMuteDaysByTimeout;
        }
    }

    public static class Toasts {
        private int notifyType;
        private int notifyPattern;
        private int styleVersion;
        private String notifyContent;
        private String notifyIcon;
        private String notifyBackColour;
        private String notifyButtonColour;
        private String notifyButtonContentColour;

        public int getNotifyType() {
            return notifyType;
        }

        public int getNotifyPattern() {
            return notifyPattern;
        }

        public int getStyleVersion() {
            return styleVersion;
        }

        public String getNotifyContent() {
            return notifyContent;
        }

        public String getNotifyIcon() {
            return notifyIcon;
        }

        public String getNotifyBackColour() {
            return notifyBackColour;
        }

        public String getNotifyButtonColour() {
            return notifyButtonColour;
        }

        public String getNotifyButtonContentColour() {
            return notifyButtonContentColour;
        }
    }
}

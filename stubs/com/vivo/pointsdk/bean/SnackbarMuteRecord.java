/* Stand-in for the vendor points SDK (not served by any registry): how often a user closed or let time out the points snackbar. */
package com.vivo.pointsdk.bean;

public class SnackbarMuteRecord {
    private long updateTimestamp;
    private String openId;
    private int closeCounter;
    private int timeoutCounter;
    private NotifyConfigBean.Business muteConfig;

    public SnackbarMuteRecord(long updateTimestamp, String openId) {
        this.updateTimestamp = updateTimestamp;
        this.openId = openId;
    }

    public long getUpdateTimestamp() {
        return updateTimestamp;
    }

    public void setUpdateTimestamp(long updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public int getCloseCounter() {
        return closeCounter;
    }

    public void addCloseCounter() {
        closeCounter++;
    }

    public int getTimeoutCounter() {
        return timeoutCounter;
    }

    public void addTimeoutCounter() {
        timeoutCounter++;
    }

    public NotifyConfigBean.Business getMuteConfig() {
        return muteConfig;
    }

    public void setMuteConfig(NotifyConfigBean.Business muteConfig) {
        this.muteConfig = muteConfig;
    }
}

/* Stand-in for the vendor points SDK (not served by any registry): JSON bean of the points server's answer; getters only. */
package com.vivo.pointsdk.bean;

public class SdkTaskNotify {
    private String actionId;
    private String taskId;
    private int taskType;
    private int taskFrom;
    private int notifyType;
    private long points;
    private long delay;
    private int syncReceive;
    private boolean ignoreMute;
    private String notifyContent;
    private String notifyIcon;
    private String receivedNotifyIcon;
    private String buttonContent;
    private String jumpUrl;
    private String popWinUrl;
    private String extraInfo;

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getTaskType() {
        return taskType;
    }

    public int getTaskFrom() {
        return taskFrom;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public long getPoints() {
        return points;
    }

    public long getDelay() {
        return delay;
    }

    public int getSyncReceive() {
        return syncReceive;
    }

    public boolean getIgnoreMute() {
        return ignoreMute;
    }

    public String getNotifyContent() {
        return notifyContent;
    }

    public String getNotifyIcon() {
        return notifyIcon;
    }

    public String getReceivedNotifyIcon() {
        return receivedNotifyIcon;
    }

    public String getButtonContent() {
        return buttonContent;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getPopWinUrl() {
        return popWinUrl;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}

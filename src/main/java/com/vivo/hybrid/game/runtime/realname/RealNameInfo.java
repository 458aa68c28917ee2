/*
 * Holds the account status that the login request returns, decoded with fastjson from the
 * response's data object. The account type sorts users into adult, child and two tourist kinds,
 * and timeAvailable is the play time left in minutes, where -1 means the manager sets no limit.
 */
package com.vivo.hybrid.game.runtime.realname;

import com.vivo.hybrid.game.runtime.model.BaseEntity;

import java.io.Serializable;

/**
 * 实名认证信息
 */
public class RealNameInfo extends BaseEntity implements Serializable {
    /**
     * An explicit serialVersionUID keeps serialized instances readable across recompiles as long
     * as the value is unchanged.
     */
    public static final long serialVersionUID = -3201637770422461689L;
    /**
     * 实名认证成年
     */
    public static final int TYPE_ADULT = 0;
    /**
     * 实名认证儿童
     */
    public static final int TYPE_CHILD = 1;
    /**
     * 未实名认证
     */
    public static final int TYPE_UN_REALNAME = 2;
    /**
     * 游客
     */
    public static final int TYPE_IMEI = 3;

    public int accountType;
    public String uuid;
    public String serverTime;
    /**
     * Minutes of play left; the manager multiplies it by 60 000 for its timers, so a value of 30
     * brings the quit warning after 1 800 000 ms.
     */
    public int timeAvailable;
    public int gameType;
    public String enterPrompt;
    public String quitWarnPrompt;
    public String timeUpPrompt;

    public int getAccountType() {
        return accountType;
    }

    public String getEnterPrompt() {
        return enterPrompt;
    }

    public int getGameType() {
        return gameType;
    }

    public String getQuitWarnPrompt() {
        return quitWarnPrompt;
    }

    public String getServerTime() {
        return serverTime;
    }

    public int getTimeAvailable() {
        return timeAvailable;
    }

    public String getTimeUpPrompt() {
        return timeUpPrompt;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isAdult() {
        return accountType == TYPE_ADULT;
    }

    public boolean isChild() {
        return accountType == TYPE_CHILD;
    }

    /**
     * Both the unverified type and the guest type count as tourists.
     */
    public boolean isTourists() {
        return accountType == TYPE_UN_REALNAME || accountType == TYPE_IMEI;
    }

    /**
     * True for any accountType outside 0 to 3, such as a negative or new server value; the manager
     * then schedules nothing for it.
     */
    public boolean isUnknown() {
        return !isAdult() && !isChild() && !isTourists();
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setEnterPrompt(String enterPrompt) {
        this.enterPrompt = enterPrompt;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public void setQuitWarnPrompt(String quitWarnPrompt) {
        this.quitWarnPrompt = quitWarnPrompt;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public void setTimeAvailable(int timeAvailable) {
        this.timeAvailable = timeAvailable;
    }

    public void setTimeUpPrompt(String timeUpPrompt) {
        this.timeUpPrompt = timeUpPrompt;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}

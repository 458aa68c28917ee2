/*
 * Holds a real-name check result. isAuthSuccess is true only for status 1, and isAdult only for
 * account type 0. Any other value in either field counts as false.
 */
package com.vivo.hybrid.game.runtime.realname;

import com.vivo.hybrid.game.runtime.model.BaseEntity;

/**
 * 实名认证结果
 */
public class RealNameResult extends BaseEntity {
    public int authenticationStatus; // 1:已认证
    public int accountType;          // 0:成年

    public int getAuthenticationStatus() {
        return authenticationStatus;
    }

    public void setAuthenticationStatus(int status) {
        authenticationStatus = status;
    }

    public boolean isAuthSuccess() {
        return authenticationStatus == 1;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int type) {
        accountType = type;
    }

    public boolean isAdult() {
        return accountType == 0;
    }

}

/*
 * Holds the user identity, the ticket and two fetched configs used with PointSdk, and decides
 * whether the SDK may act. The identity strings start empty and are volatile, so a write made on
 * one thread is seen by readers on other threads. isConfigReady checks the context, the identity,
 * the action config, the notify config and the SDK switch, in that order, and logs the first
 * failing reason.
 */
package point.state;

import android.text.TextUtils;

import com.vivo.pointsdk.PointSdk;
import com.vivo.pointsdk.bean.ActionConfigBean;
import com.vivo.pointsdk.bean.NotifyConfigBean;

import util.Logger;

public class PointState {
    public ActionConfigBean actionConfig;
    public NotifyConfigBean notifyConfig;
    public volatile String openId = "";
    public volatile String ticket = "";
    public volatile String accountId = "";
    public volatile String sessionId = "";

    public String getOpenId() {
        return this.openId;
    }

    public ActionConfigBean getActionConfig() {
        return this.actionConfig;
    }

    public NotifyConfigBean getNotifyConfig() {
        return this.notifyConfig;
    }

    public String getAccountId() {
        return this.accountId;
    }

    public String getTicket() {
        return this.ticket;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    /**
     * Returns true only when the SDK context exists, accountId and openId are both non-empty, the
     * action config has an actions list, the notify config has SDK data, and its switch is
     * non-zero. An empty accountId logs the same reason as an empty openId.
     */
    public boolean isConfigReady() {
        String reason;
        if (PointSdk.getInstance().getContext() == null) {
            reason = "context is null, no init";
        } else if (TextUtils.isEmpty(this.accountId) || TextUtils.isEmpty(this.openId)) {
            reason = "openId is empty";
        } else if (this.actionConfig != null && this.actionConfig.getData() != null && this.actionConfig.getData().getActions() != null) {
            if (this.notifyConfig == null || this.notifyConfig.getData() == null || this.notifyConfig.getData().getSdk() == null) {
                reason = "notifyConfig is empty";
            } else if (this.notifyConfig.getData().getSdk().getSdkSwitch() != 0) {
                return true;
            } else {
                reason = "sdk switch is off";
            }
        } else {
            reason = "actionConfig is empty";
        }
        Logger.log("PointState", reason);
        return false;
    }

    /**
     * Checks only the two ids, not the context or the configs; TextUtils.isEmpty treats null as
     * empty.
     */
    public boolean hasIdentity() {
        return !TextUtils.isEmpty(this.openId) && !TextUtils.isEmpty(this.accountId);
    }

    /**
     * Muting is on when either mute count lies in 1..50. For example, close 0 and timeout 3 gives
     * true, while close 60 and timeout 0 gives false; missing business data gives false.
     */
    public boolean isSnackbarMuteEnabled() {
        if (getNotifyConfig() == null || getNotifyConfig().getData() == null || getNotifyConfig().getData().getBusiness() == null) {
            return false;
        }
        NotifyConfigBean.Business business = getNotifyConfig().getData().getBusiness();
        int snackbarMuteCountByClose = business.getSnackbarMuteCountByClose();
        int snackbarMuteCountByTimeout = business.getSnackbarMuteCountByTimeout();
        return (snackbarMuteCountByClose > 0 && snackbarMuteCountByClose <= 50) || (snackbarMuteCountByTimeout > 0 && snackbarMuteCountByTimeout <= 50);
    }

    /**
     * Sets the three ids together and leaves the ticket as it is.
     */
    public void setIdentity(String accountId, String openId, String sessionId) {
        this.accountId = accountId;
        this.openId = openId;
        this.sessionId = sessionId;
    }

    /**
     * Restores the empty-string defaults, so hasIdentity turns false; the ticket and both configs
     * are kept.
     */
    public void reset() {
        this.accountId = "";
        this.openId = "";
        this.sessionId = "";
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setActionConfig(ActionConfigBean actionConfigBean) {
        this.actionConfig = actionConfigBean;
    }

    public void setNotifyConfig(NotifyConfigBean notifyConfigBean) {
        this.notifyConfig = notifyConfigBean;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}

/*
 * Receives the result of the points-collect request started from a snackbar click and holds the
 * values captured when the request was built. On success with a body, it updates the snackbar and,
 * for positive points, posts a ReceivePointsTask. A missing body or a failure shows error text on
 * the snackbar and is reported through PopWinReporter. Failure code 1010 also posts a
 * ListenerNotifyTask carrying the captured open id and token.
 */
package app.popwin;

import com.vivo.pointsdk.bean.ReceivePointsBean;

import app.request.BaseRequestExecutor;
import app.request.LoadResult;

import util.Logger;
import util.PopWinReporter;
import app.pointmanager.PointManager;

public class PointsReceiveCallback implements BaseRequestExecutor.RequestListener<ReceivePointsBean> {
    public final NotifyManager notifyManager;
    public final PointSnackBar snackBar;
    public final long points;
    public final int uiType;
    public final String actionId;
    public final String sessionTag;
    public final String openId;
    public final String token;

    public PointsReceiveCallback(NotifyManager notifyManager,
                                 PointSnackBar snackBar, long points,
                                 int uiType, String actionId, String sessionTag, String openId, String token) {
        this.notifyManager = notifyManager;
        this.snackBar = snackBar;
        this.points = points;
        this.uiType = uiType;
        this.actionId = actionId;
        this.sessionTag = sessionTag;
        this.openId = openId;
        this.token = token;
    }

    @Override
    public void onSuccess(LoadResult<ReceivePointsBean> result) {
        ReceivePointsBean receivePointsBean = result.getData();
        // A successful response with no parsed body is handled like an error: the snack bar shows
        // the receive-exception message for this UI type.
        if (receivePointsBean == null) {
            snackBar.handleLink(PointManager.getInstance().findReceiveExceptionMsg(uiType));
            PopWinReporter.report(-1, 209, 4,
                    actionId, sessionTag);
            return;
        }

        ReceivePointsBean.ReceivePointsData receivePointsData = receivePointsBean.getData();
        // Post-receive text is set only when the response carries a data part, while onButtonClick
        // runs in either case.
        if (receivePointsData != null) {
            snackBar.setExtraInfo(receivePointsData.getAfterReceivePointContent());
        }
        snackBar.onButtonClick();

        if (points > 0) {
            PointManager.getInstance().postToMainThread(new ReceivePointsTask(this));
        } else {
            Logger.warn(NotifyManager.TAG, "task points is not greater than 0, no callback for receiving points");
        }
    }

    @Override
    public void onFailure(LoadResult<ReceivePointsBean> result) {
        String errorText;

        // A null result keeps code -1, which falls to the default message branch.
        int errorCode = -1;
        if (result != null) {
            errorCode = result.getCode();
        }

        // Code 1018 uses the risk-user text, code 1010 the token-expired text plus a callback to
        // token listeners, and any other code the receive-exception message for the UI type.
        switch (errorCode) {
            case 1018:
                errorText = PointManager.getInstance().getRiskUserFailedText2();
                break;

            case 1010:
                errorText = PointManager.getInstance().getUserTokenExpiredText2();
                PointManager.getInstance().postToMainThread(new ListenerNotifyTask(this));
                break;

            default:
                errorText = PointManager.getInstance().findReceiveExceptionMsg(uiType);
                break;
        }

        snackBar.handleLink(errorText);
        PopWinReporter.report(-1, errorCode, 4, actionId, sessionTag);
        Logger.error(NotifyManager.TAG, "upload action error , code: " + errorCode);
    }
}

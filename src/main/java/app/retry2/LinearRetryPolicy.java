/*
 * Retry delay that stays constant: every attempt waits the strategy's configured delay.
 */
package app.retry2;

import com.vivo.pointsdk.bean.ActionConfigBean;

import retry.RetryRecord;
import util.Logger;

public class LinearRetryPolicy extends RetryPolicy {
    public LinearRetryPolicy(ActionConfigBean.RetryStrategy retryStrategy) {
        super(retryStrategy);
    }

    @Override
    public long computeDelay(RetryRecord record) {
        // The record is not read, so the retry count has no effect.
        long delayTime = strategy.getDelayTime();
        Logger.log("LinearRetryStrategy", "computeDelayTime = " + delayTime);
        return delayTime;
    }
}

/*
 * Retry delay that doubles with the retry count: the base delay times 2 << (count − 1), with
 * counts 0 and 1 both using a shift of 0.
 */
package app.retry2;

import com.vivo.pointsdk.bean.ActionConfigBean;

import retry.RetryRecord;
import util.Logger;

public class ExponentialRetryPolicy extends RetryPolicy {
    public ExponentialRetryPolicy(ActionConfigBean.RetryStrategy retryStrategy) {
        super(retryStrategy);
    }

    @Override
    public long computeDelay(RetryRecord record) {
        int nextTimestamp = record.getRetryCount();
        int shift = nextTimestamp > 0 ? nextTimestamp - 1 : nextTimestamp;
        // Example: base 1000 and count 3 give shift 2, and 2 << 2 = 8, so 8000. Count 1 gives
        // 2000.
        long delayTime =   strategy.getDelayTime() * (2L << shift);
        Logger.log("ExponentialRetryStrategy", "computeDelayTime = " + delayTime);
        return delayTime;
    }
}

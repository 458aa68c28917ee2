/*
 * Base for retry delay policies: create picks a subclass from the strategy's retry type, and
 * getDelay asks that subclass for the wait before the next attempt.
 */
package app.retry2;

import android.os.Handler;
import android.os.Looper;

import com.vivo.pointsdk.bean.ActionConfigBean;

import retry.RetryRecord;

public abstract class RetryPolicy {
    public ActionConfigBean.RetryStrategy strategy;
    public Handler handler;

    public RetryPolicy(ActionConfigBean.RetryStrategy retryStrategy) {
        // Bound to the main looper, so the policy can be built on any thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.strategy = retryStrategy;
    }

    public static RetryPolicy create(ActionConfigBean.RetryStrategy retryStrategy) {
        // Type 1 gives linear and type 3 gives exponential. Any other value, including unknown
        // ones, gives the random policy.
        return retryStrategy.getRetryType() == 1 ? new LinearRetryPolicy(retryStrategy) : retryStrategy.getRetryType() == 3 ? new ExponentialRetryPolicy(retryStrategy) : new RandomRetryPolicy(retryStrategy);
    }

    public long getDelay(RetryRecord record) {
        return computeDelay(record);
    }

    public abstract long computeDelay(RetryRecord record);
}

/*
 * Retry delay drawn uniformly at random between the strategy's minimum and maximum, both
 * inclusive.
 */
package app.retry2;

import com.vivo.pointsdk.bean.ActionConfigBean;

import java.util.Random;

import retry.RetryRecord;
import util.Logger;

public class RandomRetryPolicy extends RetryPolicy {
    public RandomRetryPolicy(ActionConfigBean.RetryStrategy retryStrategy) {
        super(retryStrategy);
    }

    @Override
    public long computeDelay(RetryRecord record) {
        long randomMax = strategy.getRandomMax();
        long randomMin = strategy.getRandomMin();
        long delayTimeMin = randomMin;
        // Adding one makes the maximum inclusive. Example: min 1000 and max 3000 give 2001
        // possible values, 1000 through 3000. If max is below min, the bound is not positive and
        // Random.nextInt throws IllegalArgumentException.
        long randomRange = randomMax - randomMin + 1;
        long delayTime = new Random().nextInt((int) randomRange) + delayTimeMin;
        Logger.log("RandomRetryStrategy", "computeDelayTime = " + delayTime);
        return delayTime;
    }
}

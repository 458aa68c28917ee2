/*
 * Callback interface handed the changed point configuration as a map of event periods.
 */
package callback;

import java.util.Map;

public interface PointConfigListener {
    void onPointConfigChanged(Map<String, Integer> eventPeriods);
}

/* Stand-in for the vendor points SDK (not served by any registry): JSON bean of the points server's answer; getters only. */
package com.vivo.pointsdk.bean;

import java.util.List;
import java.util.Map;

public class ActionConfigBean {
    private ActionConfigData data;

    public ActionConfigData getData() {
        return data;
    }

    public static class ActionConfigData {
        private int version;
        private int isPreInitWebView;
        private List<ActionItem> actions;
        private RetryStrategy defaultRetryStrategy;
        private List<EventSettings> eventSettings;

        public List<EventSettings> getEventSettings() {
            return eventSettings;
        }

        public int getVersion() {
            return version;
        }

        public int getIsPreInitWebView() {
            return isPreInitWebView;
        }

        public List<ActionItem> getActions() {
            return actions;
        }

        public RetryStrategy getDefaultRetryStrategy() {
            return defaultRetryStrategy;
        }
    }

    public static class ActionItem {
        private String actionId;
        private int clearLocalCache;
        private RetryStrategy customizeRetryStrategy;
        private List<SceneItem> scene;
        private transient Map<String, SceneItem> scenesMap;

        public String getActionId() {
            return actionId;
        }

        public int getClearLocalCache() {
            return clearLocalCache;
        }

        public RetryStrategy getCustomizeRetryStrategy() {
            return customizeRetryStrategy;
        }

        public List<SceneItem> getScene() {
            return scene;
        }

        public Map<String, SceneItem> getScenesMap() {
            return scenesMap;
        }

        public void setScenesMap(Map<String, SceneItem> scenesMap) {
            this.scenesMap = scenesMap;
        }
    }

    public static class ConditionItem {
        private String id;
        private String field;
        private int rule;
        private String value;

        public String getId() {
            return id;
        }

        public String getField() {
            return field;
        }

        public int getRule() {
            return rule;
        }

        public String getValue() {
            return value;
        }
    }

    public static class EventSettings {
        private String eventId;
        private int period;

        public String getEventId() {
            return eventId;
        }

        public int getPeriod() {
            return period;
        }
    }

    public static class RetryStrategy {
        private int retryType;
        private int maxRetryCount;
        private long delayTime;
        private long randomMin;
        private long randomMax;

        public int getRetryType() {
            return retryType;
        }

        public int getMaxRetryCount() {
            return maxRetryCount;
        }

        public long getDelayTime() {
            return delayTime;
        }

        public long getRandomMin() {
            return randomMin;
        }

        public long getRandomMax() {
            return randomMax;
        }
    }

    public static class SceneItem {
        private String eventId;
        private String logic;
        private List<ConditionItem> condition;
        private String transmissionField;
        private Unique unique;

        public String getEventId() {
            return eventId;
        }

        public String getLogic() {
            return logic;
        }

        public List<ConditionItem> getCondition() {
            return condition;
        }

        public String getTransmissionField() {
            return transmissionField;
        }

        public Unique getUnique() {
            return unique;
        }
    }

    public static class Unique {
        private String logic;
        private List<ConditionItem> condition;
        private int period;

        public String getLogic() {
            return logic;
        }

        public List<ConditionItem> getCondition() {
            return condition;
        }

        public int getPeriod() {
            return period;
        }
    }
}

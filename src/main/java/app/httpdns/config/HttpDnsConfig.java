/*
 * Holds the HTTP DNS settings as fields bound to stored keys through the PreferenceCache base
 * class: the constructor calls load(true), and markUpdated and shouldForceUpdate call commitAll to
 * write them back. Several settings arrive as JSON or comma-separated strings: pre-parse domains,
 * the host list held in blackList, optimistic hosts, backup domains, the IP-direct strategy and
 * error IPs. Each of these has an unannotated parsed form, which its setter rebuilds when given a
 * non-empty string and its getter builds lazily on first use. The account id and secret are split
 * out of the combined accountIdSecret value in onSpecialValue. Refresh timing is derived from
 * lastUpdateTime, expireTime and the expireCount counter.
 */
package app.httpdns.config;

import android.content.Context;
import android.text.TextUtils;

import app.cache.PreferenceCache;
import app.cache.PreferenceCache.PreferenceFile;
import app.cache.PreferenceCache.PreferenceKey;
import app.device.CommonUtil;
import util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统运行过程中需要用到的配置
 */
@PreferenceFile("http-dns-config")
public class HttpDnsConfig extends PreferenceCache {
    /**
     * 60000 ms. isRefreshDue multiplies expireTime by this; because this is a long, the product is
     * computed in long arithmetic and cannot overflow int.
     */
    public static final long ONE_MINUTE_MILLIS = TimeUnit.MINUTES.toMillis(1);

    @PreferenceKey("cacheTime")
    public int cacheTime = 1;
    /**
     * Counts calls to shouldForceUpdate since the last forced update; markUpdated and the fourth
     * call in a row both reset it to 0.
     */
    @PreferenceKey("expireCount")
    public int expireCount = 0;
    /**
     * dns 是否已被禁用:0 可用, 其它不可用
     */
    @PreferenceKey("forbiden")
    public int forbidden;
    /**
     * Only returned by getProvider; nothing in this class branches on it.
     */
    @PreferenceKey("provider")
    public int provider = 1;
    /**
     * Defaults to 1; only the value 2 makes isHttpsScheme return true, so the default is not
     * HTTPS.
     */
    @PreferenceKey("scheme")
    public int scheme = 1;
    @PreferenceKey("allowHttpOnly")
    public boolean allowHttpOnly;
    @PreferenceKey("optimisticTime")
    public int optimisticTime;
    @PreferenceKey("optimisticSwitch")
    public boolean optimisticSwitch;
    @PreferenceKey("linkSwitch")
    public boolean linkSwitch;
    @PreferenceKey("localDnsTimeout")
    public int localDnsTimeout;
    @PreferenceKey("monitorSwitch")
    public boolean monitorSwitch;
    @PreferenceKey("preParseSwitch")
    public boolean preParseSwitch;
    /**
     * JSON array of host strings, for example ["a.com","b.com"], parsed into optimisticHostList.
     */
    @PreferenceKey("optimisticList")
    public String optimisticList;
    /**
     * Parsed form of optimisticList and not bound to a stored key; it stays null until
     * setOptimisticList parses the string or getOptimisticHostList first runs.
     */
    public List<String> optimisticHostList;
    /**
     * Minutes between refreshes, read by isRefreshDue. A negative value makes every check due. A
     * value of 0 also makes every check due once lastUpdateTime is set, because any difference is
     * >= 0.
     */
    @PreferenceKey("expireTime")
    public int expireTime;
    /**
     * Parsed from the blackList string rather than from a key of its own; see getWhiteList and
     * setWhiteList.
     */
    public List<String> whiteList;
    /**
     * 静默时间
     */
    @PreferenceKey("delayTime")
    public int delayTime;
    /**
     * Maps each main domain to a two-element list [main, backup], built from the backDomains JSON.
     */
    public Map<String, List<String>> backupDomainMap;
    /**
     * Parsed form of preParseDomains, built lazily in getPreParseList or replaced in
     * setPreParseDomains.
     */
    public List<String> preParseList;
    @PreferenceKey("preParseDomains")
    public String preParseDomains;
    @PreferenceKey("ipDirectGuaranteedEnable")
    public boolean ipDirectGuaranteedEnable;
    /**
     * Maps each domain to its IP string, taken from the "ips" field of each ipDirectStrategy
     * entry. It is created together with operatorIpsMap, so the two are either both null or both
     * set.
     */
    public Map<String, String> guaranteedDomainIps;
    /**
     * Maps each domain to its per-carrier IPs. It holds only the entries whose operatorIps field
     * parsed to a non-null OperatorIps.
     */
    public Map<String, OperatorIps> operatorIpsMap;
    /**
     * 更新IP直连兜底IP策略
     */
    @PreferenceKey("ipDirectStrategy")
    public String ipDirectStrategy;

    @PreferenceKey("backDomains")
    public String backDomains;
    /**
     * Split form of errorIpsOrRegexs; null until setErrorIpsOrRegexs or getErrorIpsOrRegexes fills
     * it.
     */
    public String[] errorIpRegexes; // error ip

    /**
     * secret
     */
    public String secret;
    /**
     * 配置更新状态
     */
    public volatile int configState = 0;
    /**
     * Stored under the key firstEnable, but read and written as strategy.
     */
    @PreferenceKey("firstEnable")
    public int strategy;

    /**
     * Not bound to a stored key; in this class it is only printed by toString.
     */
    public String token;
    @PreferenceKey("httpServerIps")
    public String httpServerIps;
    @PreferenceKey("httpsServerIps")
    public String httpsServerIps;
    @PreferenceKey("dataVersion")
    public String dataVersion;
    @PreferenceKey("errorIpsOrRegexs")
    public String errorIpsOrRegexs;
    @PreferenceKey("dispersionDuration")
    public int dispersionDuration;
    @PreferenceKey("blackList")
    public String blackList;

    @PreferenceKey(group = 1, value = "accountId_secret")
    public String accountIdSecret = "00000@@";
    /**
     * Kept as a string; getSampleRatio converts it to an int and falls back to 100.
     */
    @PreferenceKey("SampleRatio")
    public String sampleRatio = "100";

    /**
     * Not bound to a stored key; it is filled from accountIdSecret or by setAccountId. The value
     * "00000" is the placeholder that hasValidAccount rejects.
     */
    public String accountId = "00000";

    /**
     * Wall-clock milliseconds of the last markUpdated call. A value of 0 means no update yet, and
     * isTimeExpired treats that as expired.
     */
    @PreferenceKey("last-update-time")
    public long lastUpdateTime = 0L;

    public HttpDnsConfig(Context context, String preferenceFile) {
        super(context, preferenceFile);
        // Loads the stored values before logging, so the log line shows them. An empty
        // preferenceFile is logged as the package name.
        load(true);
        if (Logger.enabled) {
            Logger.info("Config",
                    "load local config [" + (TextUtils.isEmpty(preferenceFile) ? context.getPackageName() : preferenceFile) + "]: "
                            + HttpDnsConfig.this.toString());
        }
    }

    public int getOptimisticTime() {
        return optimisticTime;
    }

    public boolean isConfigUsable() {
        // True only when hasValidAccount holds and configState is anything other than 2. Right
        // after markUpdated this returns false until setConfigState sets another state.
        return hasValidAccount() && configState != 2;
    }

    public List<String> getPreParseList() {
        // Built once and cached, even when empty; after that, only setPreParseDomains with a
        // parseable string replaces it.
        if (preParseList == null) {
            preParseList = new ArrayList<>();
            if (!TextUtils.isEmpty(preParseDomains)) {
                try {
                    // Only this constructor can throw JSONException here, so on bad JSON nothing
                    // has been added and the cached list stays empty.
                    JSONArray preParseJsonArray = new JSONArray(preParseDomains);
                    for (int i = 0; i < preParseJsonArray.length(); i++) {
                        preParseList.add(preParseJsonArray.optString(i));
                    }
                } catch (JSONException e) {
                    if (Logger.enabled) {
                        Logger.warn("Config", "getPreParseList has exception:" + e.getMessage());
                    }
                }
            }
        }
        return preParseList;
    }

    public HttpDnsConfig markUpdated() {
        // Records a completed update in four steps: it stamps the time used by isRefreshDue,
        // clears the forced-update counter, sets state 2, and then writes everything out with
        // commitAll.
        lastUpdateTime = System.currentTimeMillis();
        expireCount = 0;
        configState = 2;
        if (Logger.enabled) {
            Logger.info("Config", "update config:" + HttpDnsConfig.this.toString());
        }
        commitAll();
        return this;
    }

    /**
     * 服务提供商
     */
    public int getProvider() {
        return provider;
    }

    public int getSampleRatio() {
        try {
            // "50" gives 50, while a null or non-numeric value such as "abc" gives 100. The result
            // is not clamped to any range.
            return Integer.parseInt(sampleRatio);
        } catch (NumberFormatException e) {
            if (Logger.enabled) {
                Logger.warn("Config", "getSampleRatio has exception:" + e.getMessage());
            }
            return 100;
        }
    }

    public String getSecret() {
        return secret;
    }

    /**
     * 状态:0表示初始化 1表示等待更新 2表示更新完成
     */
    public int getConfigState() {
        return configState;
    }

    public int getStrategy() {
        return strategy;
    }

    public List<String> getWhiteList() {
        // Parses the blackList string, not a separate key; for example ["a.com","b.com"] yields a
        // two-item list. The list is cached after the first call, even when it is empty.
        if (whiteList == null) {
            whiteList = new ArrayList<>();
            if (!TextUtils.isEmpty(blackList)) {
                try {
                    JSONArray whiteHostJsonArray = new JSONArray(blackList);
                    for (int i = 0; i < whiteHostJsonArray.length(); i++) {
                        whiteList.add(whiteHostJsonArray.optString(i));
                    }
                } catch (JSONException e) {
                    if (Logger.enabled) {
                        Logger.warn("Config", "getWhiteList Exception: " + e);
                    }
                }
            }
        }
        return whiteList;
    }

    public boolean containsOperatorIps(String host) {
        // Both maps are created empty before parsing, so that an empty strategy string or a JSON
        // error still leaves non-null maps for the lookup below.
        if (operatorIpsMap == null) {
            guaranteedDomainIps = new HashMap<>();
            operatorIpsMap = new HashMap<>();
            parseGuaranteedIps(ipDirectStrategy);
        }
        return operatorIpsMap.containsKey(host);
    }

    public boolean isAllowHttpOnly() {
        return allowHttpOnly;
    }

    public boolean hasValidAccount() {
        // False for the placeholder id "00000", or when no secret has been set.
        return !accountId.equals("00000") && !TextUtils.isEmpty(secret);
    }

    /**
     * httpdns 是否可用
     */
    public boolean isEnabled() {
        return forbidden == 0;
    }

    public boolean shouldForceUpdate() {
        // Without a valid account, every call forces an update and leaves the counter alone.
        if (!hasValidAccount()) {
            return true;
        }
        // With a valid account and the counter at 0, calls one to three return false and raise it
        // to 1, 2 and 3. The fourth call sees 3 > 2, resets the counter to 0 and returns true.
        // Every branch here commits the counter.
        if (expireCount > 2) {
            expireCount = 0;
            commitAll();
            return true;
        }
        expireCount = expireCount + 1;
        commitAll();
        return false;
    }

    public boolean isHttpsScheme() {
        return scheme == 2;
    }

    public boolean isIpDirectGuaranteedEnabled() {
        return ipDirectGuaranteedEnable;
    }

    /**
     * 长链接是否可用
     */
    public boolean isLinkSwitchOn() {
        return linkSwitch;
    }

    /**
     * 监控开关
     */
    public boolean isMonitorSwitchOn() {
        return monitorSwitch;
    }

    public boolean isOptimisticSwitchOn() {
        return optimisticSwitch;
    }

    /**
     * 判断预解析开关是否打开
     */
    public boolean isPreParseSwitchOn() {
        return preParseSwitch;
    }

    public boolean isRefreshDue() {
        if (expireTime < 0) {
            return true;
        }
        // expireTime is in minutes; for example, 5 gives a gap of 300000 ms.
        return isTimeExpired(lastUpdateTime, expireTime * ONE_MINUTE_MILLIS, "request api config of refresh");
    }

    public final void parseGuaranteedIps(String configIpDirectStrategyJson) {
        // An empty strategy clears both maps in place instead of replacing them, and skips any
        // maps that are still null.
        if (TextUtils.isEmpty(configIpDirectStrategyJson)) {
            if (guaranteedDomainIps != null) guaranteedDomainIps.clear();
            if (operatorIpsMap != null) operatorIpsMap.clear();
            return;
        }
        try {
            // Results go into fresh maps, which replace the fields only after the whole array has
            // parsed, so a JSON error keeps the previous maps.
            Map<String, String> temp = new HashMap<>();
            Map<String, OperatorIps> operatorIpsMapTemp = new HashMap<>();
            JSONArray guaranteedIpsJsonArray = new JSONArray(configIpDirectStrategyJson);
            for (int i = 0; i < guaranteedIpsJsonArray.length(); i++) {
                JSONObject jsonObject = guaranteedIpsJsonArray.optJSONObject(i);
                // Each entry looks like {"domain":..,"ips":..,"operatorIps":[..]}. A repeated
                // domain overwrites the earlier entry, and missing fields read as empty strings.
                String domain = jsonObject.optString("domain");
                String ips = jsonObject.optString("ips");
                temp.put(domain, ips);
                if (jsonObject.has("operatorIps")) {
                    // optString returns the nested array as its JSON text, which parseOperatorIps
                    // parses again.
                    String operatorIpsJson = jsonObject.optString("operatorIps");
                    OperatorIps operatorIps = parseOperatorIps(operatorIpsJson);
                    if (operatorIps != null) {
                        operatorIpsMapTemp.put(domain, operatorIps);
                    }
                }
            }
            guaranteedDomainIps = temp;
            operatorIpsMap = operatorIpsMapTemp;
        } catch (JSONException e) {
            if (Logger.enabled) {
                Logger.error("Config", "parseGuaranteedIps exception:" + e.getMessage());
            }
        }
    }

    public OperatorIps parseOperatorIps(String operatorIpsJsonStr) {
        // Returns null for an empty string or bad JSON. An empty array yields an OperatorIps on
        // which no setter has been called.
        if (!TextUtils.isEmpty(operatorIpsJsonStr)) {
            try {
                JSONArray operatorIpsJsonArray = new JSONArray(operatorIpsJsonStr);
                OperatorIps operatorIps = new OperatorIps();
                for (int i = 0; i < operatorIpsJsonArray.length(); i++) {
                    JSONObject operatorIpsJsonObject = operatorIpsJsonArray.optJSONObject(i);
                    // Type codes are 1 mobile, 2 unicom, 3 telecom and 4 default. Any other value,
                    // including a missing type read as 0, is skipped.
                    int type = operatorIpsJsonObject.optInt("type");
                    String ips = operatorIpsJsonObject.optString("ips");
                    switch (type) {
                        case 1:
                            operatorIps.setMobileIps(ips);
                            break;

                        case 2:
                            operatorIps.setUnicomIps(ips);
                            break;

                        case 3:
                            operatorIps.setTelecomIps(ips);
                            break;

                        case 4:
                            operatorIps.setDefaultIps(ips);
                            break;
                    }
                }
                return operatorIps;
            } catch (JSONException e) {
                if (Logger.enabled) {
                    Logger.error("Config", "parseOperatorIps has exception:" + e.getMessage());
                }
            }
        }

        return null;
    }

    public HttpDnsConfig setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public HttpDnsConfig setAccountIdSecret(String accountIdSecret) {
        this.accountIdSecret = accountIdSecret;
        return this;
    }

    public HttpDnsConfig setAllowHttpOnly(boolean allowHttpOnly) {
        this.allowHttpOnly = allowHttpOnly;
        return this;
    }

    @SuppressWarnings("WeakerAccess")
    public HttpDnsConfig setBackDomains(String backDomains) {
        this.backDomains = backDomains;
        // Each entry such as {"mainDomain":"a","backupDomain":"b"} maps a to [a, b]. The new map
        // is swapped in only after the whole array parses, and an empty string leaves the current
        // map as it is.
        if (!TextUtils.isEmpty(backDomains)) {
            try {
                JSONArray configBackUpDomainJsonArray = new JSONArray(backDomains);
                Map<String, List<String>> backupDomainsMap = new HashMap<>();
                for (int i = 0; i < configBackUpDomainJsonArray.length(); i++) {
                    JSONObject configBackUpDomainJsonObject = configBackUpDomainJsonArray.optJSONObject(i);
                    String domain = configBackUpDomainJsonObject.optString("mainDomain");
                    String backUpDomain = configBackUpDomainJsonObject.optString("backupDomain");
                    List<String> backUpDomainList = new ArrayList<>();
                    backUpDomainList.add(domain);
                    backUpDomainList.add(backUpDomain);
                    backupDomainsMap.put(domain, backUpDomainList);
                }
                backupDomainMap = backupDomainsMap;
            } catch (JSONException e) {
                if (Logger.enabled) {
                    Logger.warn("Config", "setBackDomains Exception: " + e);
                }
            }
        }
        return this;
    }

    public HttpDnsConfig setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public HttpDnsConfig setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
        return this;
    }

    public HttpDnsConfig setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public HttpDnsConfig setErrorIpsOrRegexs(String errorIpsOrRegexs) {
        this.errorIpsOrRegexs = errorIpsOrRegexs;
        // Splits eagerly here, whereas getErrorIpsOrRegexes splits lazily only when this array is
        // still null.
        errorIpRegexes = CommonUtil.splitCommaList(errorIpsOrRegexs); // initial ips or regex list
        return this;
    }

    public HttpDnsConfig setExpireTime(int expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public HttpDnsConfig setForbidden(int forbidden) {
        this.forbidden = forbidden;
        return this;
    }

    public HttpDnsConfig setIpDirectStrategy(String ipDirectStrategy) {
        this.ipDirectStrategy = ipDirectStrategy;
        // Reparses at once, so getGuaranteedIps, getOperatorIps and containsOperatorIps see the
        // new strategy.
        parseGuaranteedIps(ipDirectStrategy);
        return this;
    }

    @SuppressWarnings("WeakerAccess")
    public HttpDnsConfig setHttpServerIps(String httpServerIps) {
        this.httpServerIps = httpServerIps;
        return this;
    }

    @SuppressWarnings("WeakerAccess")
    public HttpDnsConfig setHttpsServerIps(String httpsServerIps) {
        this.httpsServerIps = httpsServerIps;
        return this;
    }

    @Override
    public void onSpecialValue(String key, String value) {
        // Handles the combined key: "12345@@abc" sets accountId to 12345 and secret to abc. The
        // default "00000@@" splits into one element, because String.split drops trailing empty
        // strings, so nothing changes. An empty half keeps the previous value, and the log line
        // prints no values.
        if ("accountId_secret".equals(key)) {
            this.accountIdSecret = value;
            String[] split = value.split("@@");
            if (split.length == 2) {
                if (!TextUtils.isEmpty(split[0])) {
                    accountId = split[0];
                }
                if (!TextUtils.isEmpty(split[1])) {
                    secret = split[1];
                }
                if (Logger.enabled) {
                    Logger.info("Config", "split value: accountId, secret");
                }
            }
        }
    }

    public HttpDnsConfig setIpDirectGuaranteedEnable(boolean ipDirectGuaranteedEnable) {
        this.ipDirectGuaranteedEnable = ipDirectGuaranteedEnable;
        return this;
    }

    public HttpDnsConfig setLinkSwitch(boolean linkSwitch) {
        this.linkSwitch = linkSwitch;
        return this;
    }

    public HttpDnsConfig setLocalDnsTimeout(int localDnsTimeout) {
        this.localDnsTimeout = localDnsTimeout;
        return this;
    }

    public HttpDnsConfig setMonitorSwitch(boolean monitorSwitch) {
        this.monitorSwitch = monitorSwitch;
        return this;
    }

    /**
     * Returns true when timeOld is 0 or less (no update recorded), or when at least timeGap ms lie
     * between now and timeOld. The scene argument only labels the log lines.
     */
    public final boolean isTimeExpired(long timeOld, long timeGap, String scene) {
        // compare time difference
        if (timeOld <= 0) {
            if (Logger.enabled) {
                Logger.debug("Config", "compareTime: " + scene + " compare time, update time <= 0!!!");
            }
            return true;
        }
        long timeCurrent = System.currentTimeMillis();
        // Taking the absolute difference means a clock moved backwards counts the same as one
        // moved forwards, so a timeOld in the future can also expire.
        long timeDiff = Math.abs(timeCurrent - timeOld);
        if (Logger.enabled) {
            Logger.info("Config",
                    "compare time of " + scene + ", current time: "
                            + timeCurrent + ", last time: "
                            + timeOld + ", diff time:"
                            + timeDiff + ", timeGap: " + timeGap);
        }
        // For example, with a 300000 ms gap a difference of 299999 returns false and a difference
        // of 300000 returns true.
        return timeDiff >= timeGap;
    }

    public HttpDnsConfig setOptimisticList(String optimisticList) {
        this.optimisticList = optimisticList;
        // A non-empty string replaces optimisticHostList only if it parses; an empty string leaves
        // the cached list unchanged.
        if (!TextUtils.isEmpty(optimisticList)) {
            List<String> optimisticTempList = new ArrayList<>();
            try {
                JSONArray optimisticListJsonArray = new JSONArray(optimisticList);
                for (int i = 0; i < optimisticListJsonArray.length(); i++) {
                    optimisticTempList.add(optimisticListJsonArray.optString(i));
                }
                optimisticHostList = optimisticTempList;
            } catch (JSONException e) {
                if (Logger.enabled) {
                    Logger.warn("Config", "setOptimisticList Exception: " + e);
                }
            }
        }
        return this;
    }

    public String getAccountId() {
        return accountId;
    }

    public HttpDnsConfig setOptimisticSwitch(boolean optimisticSwitch) {
        this.optimisticSwitch = optimisticSwitch;
        return this;
    }

    public List<String> getBackupHosts(String domain) {
        List<String> backupHosts;
        // Builds the map lazily in the same way as setBackDomains, but fills the field directly,
        // so a JSON error leaves the map partly filled or empty, and it stays cached.
        if (backupDomainMap == null) {
            backupDomainMap = new HashMap<>();
            if (!TextUtils.isEmpty(backDomains)) {
                try {
                    JSONArray configBackUpDomainJsonArray = new JSONArray(backDomains);
                    for (int i = 0; i < configBackUpDomainJsonArray.length(); i++) {
                        JSONObject configBackUpDomainJsonObject = configBackUpDomainJsonArray.optJSONObject(i);
                        String mainDomain = configBackUpDomainJsonObject.optString("mainDomain");
                        String backUpDomain = configBackUpDomainJsonObject.optString("backupDomain");
                        List<String> tempList = new ArrayList<>();
                        tempList.add(mainDomain);
                        tempList.add(backUpDomain);
                        backupDomainMap.put(mainDomain, tempList);
                    }
                } catch (JSONException e) {
                    if (Logger.enabled) {
                        Logger.warn("Config", "getBackupHost Exception: " + e);
                    }
                }
            }
        }

        // An unknown domain gets a new empty list. A known domain gets the stored list itself, so
        // changing the returned list changes the cache.
        if (backupDomainMap.get(domain) == null) {
            backupHosts = new ArrayList<>();
        } else {
            backupHosts = backupDomainMap.get(domain);
        }
        return backupHosts;
    }

    public HttpDnsConfig setOptimisticTime(int optimisticTime) {
        this.optimisticTime = optimisticTime;
        return this;
    }

    public int getCacheTime() {
        return cacheTime;
    }

    public HttpDnsConfig setPreParseDomains(String preParseDomains) {
        this.preParseDomains = preParseDomains;
        if (!TextUtils.isEmpty(preParseDomains)) {
            List<String> preParseDomainsTemp = new ArrayList<>();
            try {
                JSONArray preParseArray = new JSONArray(preParseDomains);
                for (int i = 0; i < preParseArray.length(); i++) {
                    preParseDomainsTemp.add(preParseArray.optString(i));
                }
                // Replaced only when the whole array parses; an empty string leaves the previous
                // list in place.
                preParseList = preParseDomainsTemp;
            } catch (JSONException e) {
                if (Logger.enabled) {
                    Logger.warn("Config", "setPreParseDomains has exception:" + e.getMessage());
                }
            }
        }
        return this;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public HttpDnsConfig setPreParseSwitch(boolean preParseSwitch) {
        this.preParseSwitch = preParseSwitch;
        return this;
    }

    public int getDelayTime() {
        return delayTime;
    }

    @SuppressWarnings("WeakerAccess")
    public HttpDnsConfig setProvider(int provider) {
        this.provider = provider;
        return this;
    }

    public String[] getErrorIpsOrRegexes() {
        // Splits once with CommonUtil.splitCommaList and caches the result.
        if (errorIpRegexes == null) {
            errorIpRegexes = CommonUtil.splitCommaList(errorIpsOrRegexs); // initial ips or regex list
        }
        return errorIpRegexes;
    }

    public HttpDnsConfig setSampleRatio(String sampleRatio) {
        this.sampleRatio = sampleRatio;
        return this;
    }

    public String getGuaranteedIps(String domain) {
        // Both maps are initialised together, as in getOperatorIps and containsOperatorIps, so
        // whichever of the three runs first prepares both.
        if (guaranteedDomainIps == null) {
            guaranteedDomainIps = new HashMap<>();
            operatorIpsMap = new HashMap<>();
            parseGuaranteedIps(ipDirectStrategy);
        }
        String ips;
        // A domain with no entry yields an empty string rather than null.
        if (guaranteedDomainIps.get(domain) == null) {
            ips = "";
        } else {
            ips = guaranteedDomainIps.get(domain);
        }
        return ips;
    }

    @SuppressWarnings("WeakerAccess")
    public HttpDnsConfig setScheme(int scheme) {
        this.scheme = scheme;
        return this;
    }

    public String getHttpServerIps() {
        return httpServerIps;
    }

    public HttpDnsConfig setSecret(String secret) {
        // Sets only secret; accountIdSecret keeps its old combined value.
        this.secret = secret;
        return this;
    }

    public String getHttpsServerIps() {
        return httpsServerIps;
    }

    public void setConfigState(int configState) {
        // Uses the states documented on getConfigState. The field is volatile, so other threads
        // read the latest value.
        this.configState = configState;
    }

    public int getLocalDnsTimeout() {
        return localDnsTimeout;
    }

    public HttpDnsConfig setStrategy(int strategy) {
        this.strategy = strategy;
        return this;
    }

    public OperatorIps getOperatorIps(String domain) {
        // Returns null for a domain without parsed operator IPs.
        if (operatorIpsMap == null) {
            guaranteedDomainIps = new HashMap<>();
            operatorIpsMap = new HashMap<>();
            parseGuaranteedIps(ipDirectStrategy);
        }
        return operatorIpsMap.get(domain);
    }

    public HttpDnsConfig setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
        return this;
    }

    public List<String> getOptimisticHostList() {
        if (optimisticHostList == null) {
            List<String> hostList = new ArrayList<>();
            if (!TextUtils.isEmpty(optimisticList)) {
                try {
                    JSONArray optimisticListJsonArray = new JSONArray(optimisticList);
                    for (int i = 0; i < optimisticListJsonArray.length(); i++) {
                        hostList.add(optimisticListJsonArray.optString(i));
                    }
                } catch (JSONException e) {
                    if (Logger.enabled) {
                        Logger.warn("Config", "getOptimisticList Exception: " + e);
                    }
                }
            }
            // Unlike setOptimisticList, this caches the list even when parsing fails, leaving it
            // empty.
            optimisticHostList = hostList;
        }
        return optimisticHostList;
    }

    public HttpDnsConfig setWhiteList(String blackList) {
        // The string is stored in the blackList field and parsed into whiteList; getWhiteList
        // reads the same field.
        this.blackList = blackList;
        if (!TextUtils.isEmpty(blackList)) {
            List<String> whiteListTemp = new ArrayList<>();
            try {
                JSONArray whiteListJsonArray = new JSONArray(blackList);
                for (int i = 0; i < whiteListJsonArray.length(); i++) {
                    whiteListTemp.add(whiteListJsonArray.optString(i));
                }
                whiteList = whiteListTemp;
            } catch (JSONException e) {
                if (Logger.enabled) {
                    Logger.warn("Config", "setWhiteList Exception: " + e);
                }
            }
        }
        return this;
    }

    @Override
    public String toString() {
        // The whiteList label prints the raw blackList string. errorIpsOrRegexs prints null while
        // the split array has not been built yet.
        return "Config{" +
                "updateTime=" + lastUpdateTime +
                ", provider=" + provider +
                ", strategy=" + strategy +
                ", cacheTime=" + cacheTime +
                ", scheme=" + scheme +
                ", expireTime=" + expireTime +
                ", expireCount=" + expireCount +
                ", forbiden=" + forbidden +
                ", monitorSwitch=" + monitorSwitch +
                ", accountId='" + accountId + '\'' +
                // the secret is masked since this string is written to the log
                ", secret='" + (TextUtils.isEmpty(secret) ? secret : "***") + '\'' +
                ", token='" + token + '\'' +
                ", httpServerIps='" + httpServerIps + '\'' +
                ", httpsServerIps='" + httpsServerIps + '\'' +
                ", dataVersion='" + dataVersion + '\'' +
                ", allowHttpOnly=" + allowHttpOnly +
                ", whiteList=" + blackList +
                ", optimisticSwitch=" + optimisticSwitch +
                ", optimisticTime=" + optimisticTime +
                ", optimisticList=" + optimisticList +
                ", linkSwitch=" + linkSwitch +
                ", localDnsTimeout=" + localDnsTimeout +
                ", errorIpsStr='" + errorIpsOrRegexs + '\'' +
                ", dispersionDuration=" + dispersionDuration +
                ", backDomains='" + backDomains + '\'' +
                ", preParseSwitch=" + preParseSwitch +
                ", preParseDomains='" + preParseDomains + '\'' +
                ", ipDirectGuaranteedEnable=" + ipDirectGuaranteedEnable +
                ", guaranteedDomainIpStr='" + ipDirectStrategy + '\'' +
                ", errorIpsOrRegexs=" + Arrays.toString(errorIpRegexes) +
                '}';
    }
}

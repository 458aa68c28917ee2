/*
 * Holds one cached DNS answer: host, IP list, record time in epoch seconds, TTL, mode and flags,
 * and the cache key under which the record is indexed in memory and stored by HostDbHelper. The
 * factory methods stamp the current time, the IPv4 type and a key built from the host. isStale and
 * isTimedOut compare the record's age against HttpDnsConfig's cache time. equals and hashCode
 * cover id, host, IPs, type, TTL, time and cache key, but not mode, flags, status code or client
 * IPs.
 */
package app.cache;

import app.device.CommonUtil;
import app.httpdns.config.HttpDnsConfig;
import com.vivo.httpdns.net.IpVersion;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * HttpDns缓存IP管理类
 */
public class HostRecord {
    /**
     * A hard cap of 14,400 seconds (4 hours) on age in isStale, applied whatever the config says.
     */
    public static final int MAX_AGE_SECONDS = (int) TimeUnit.HOURS.toSeconds(4);

    private String[] ips;
    private String host;
    private String[] clientIps;
    private int type;
    private long time;
    private int ttl;
    private int statusCode = 200;
    /**
     * -1 marks a record not yet saved; HostDbHelper.saveRecord inserts on -1 and updates any other
     * id.
     */
    private long id = -1;
    // 此数据是否为从数据库读取出来的内存副本
    private boolean fromDb = false;

    private int mode = 0;

    /**
     * Bitmask built by addFlag, in which only bits 2, 4 and 8 can be set.
     */
    private int flags = 0;

    // 本地内存中的索引Key
    private String cacheKey;



    public static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 根据host创建
     */
    public static HostRecord createForHost(String host) {
        // Empty IP array with TTL 0, so hasNoIps is true for the new record.
        return createRecord(host, new String[0], 0, nowSeconds());
    }

    /**
     * 根据host/ips创建
     */
    public static HostRecord createWithIps(String host, String[] ips) {
        return createWithType(host, ips, 0);
    }

    /**
     * 根据host/ips/ttl创建
     */
    public static HostRecord createWithType(String host, String[] ips, int ttl) {
        return createRecord(host, ips, ttl, nowSeconds());
    }

    /**
     * Always records IpVersion.v4's ordinal as the type and derives the cache key from the host
     * and v4, whatever IPs are passed.
     */
    public static HostRecord createRecord(String host, String[] ips, int ttl, long time) {
        HostRecord record = new HostRecord();
        record.host =host;
        record.type = IpVersion.v4.ordinal();
        record.ips = ips;
        record.ttl = ttl;
        record.time = time;
        record.cacheKey = CommonUtil.buildCacheKey(host, IpVersion.v4);
        return record;
    }

    public int getTtl() {

        return ttl;
    }

    public int getType() {
        return type;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * True for a null or empty array, and also when the first entry is not IPv4, e.g. {"::1"}
     * counts as having no IPs; later entries are not checked.
     */
    public boolean hasNoIps() {
        if (ips == null)
            return true;
        if (ips.length == 0) {
            return true;
        }
        // 第一个ip不是ipv4地址时，视为不合规。
        return !CommonUtil.isIpv4Address(ips[0]);
    }

    public boolean isMode8() {
        return mode == 8;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HostRecord that = (HostRecord) o;

        if (this.id != that.id || this.type != that.type || this.ttl != that.ttl || this.time != that.time) {
            return false;
        }

        if (!equalsSafe(host, that.host)) {
            return false;
        }

        if (!Arrays.equals(ips, that.ips)) {
            return false;
        }

        if (!equalsSafe(cacheKey, that.cacheKey)) {
            return false;
        }

        return true;
    }

    public void addFlag(int value) {
        // Other values are ignored, e.g. applyMode(8) sets mode 8 and flag bit 8, while
        // applyMode(3) sets mode 3 but no flag.
        if (value == 2 || value == 4 || value == 8) {
            this.flags |= value;
        }
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setFromDb(boolean fromDb) {
        this.fromDb = fromDb;
    }

    @Override
    public int hashCode() {
        // The scalars are boxed together with the references, while ips is hashed separately by
        // content, matching the Arrays.equals check in equals.
        int result = Arrays.hashCode(new Object[]{
                id, host, type, ttl, time, cacheKey
        });

        result = 31 * result + Arrays.hashCode(ips);
        return result;
    }

    private boolean equalsSafe(Object o1, Object o2) {
        return (o1 == o2) || (o1 != null && o1.equals(o2));
    }

    public String[] getIps() {
        return ips;
    }

    public void setIps(String[] ips) {
        this.ips = ips;
    }

    /**
     * 判断内存数据是否已经超出缓存模式的缓存时间。
     *
     * @param config 配置。
     * @return 是否已经超时。
     */
    public boolean isStale(HttpDnsConfig config) {
        // A non-positive cache time is always stale. Otherwise age is now minus time, and the
        // record is stale past 14,400 s or when age exceeds the cache time by more than the
        // optimistic time. With cache time 300 and optimistic time 60, age 361 is stale and age
        // 360 is not.
        if (config.getCacheTime() <= 0) {
            return true;
        }
        final long limit = nowSeconds() - time;
        if (limit > MAX_AGE_SECONDS) {
            return true;
        }
        return limit - config.getCacheTime() > config.getOptimisticTime();
    }

    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * 为已有的HostRecord对象设置模式并添加对应标记
     *
     * @param mode 模式标识
     */
    public void applyMode(int mode) {
        setMode(mode);
        addFlag(mode);
    }

    public void setTime(long time) {
        this.time = time;
    }
    /**
     * 判断IP是否过期
     */
    public boolean isTimedOut(HttpDnsConfig config) {
        // Stricter than isStale, with no optimistic window: with cache time 300, age 301 is timed
        // out. A non-positive cache time always counts as timed out.
        long life = config.getCacheTime() * TimeUnit.SECONDS.toSeconds(1);
        return life <= 0 || (nowSeconds() - time) > life;
    }


    public String getHost() {
        return host;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setClientIps(String[] clientIps) {
        this.clientIps = clientIps;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public String toString() {
        return "HostRecord{" +
                "id=" + id +
                ", host='" + host + '\'' +
                ", ips=" + Arrays.toString(ips) +
                ", type=" + type +
                ", ttl=" + ttl +
                ", time=" + time +
                ", cacheKey='" + cacheKey + '\'' +
                ", fromDB=" + fromDb +
                '}';
    }

}

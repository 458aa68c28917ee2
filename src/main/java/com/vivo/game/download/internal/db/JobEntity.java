/*
 * Holds one job per package: the game's identity and version, package URLs, size and MD5, job
 * status and control flags, and byte counts and time totals. Most fields line up with tb_job
 * columns, where pkg_name is the primary key that download and install task rows reference. It is
 * a plain holder with public fields and accessors, and no method does more than read or write one
 * field.
 */
package com.vivo.game.download.internal.db;

public class JobEntity {
    public long apkSize;
    public String downloadId;
    public long gameSize;
    public String icon;
    public long updateTime;
    public long versionCode;

    public int activateStatus = 0;

    /**
     * Starts at 2, the same value tb_job uses as the column default.
     */
    public int allowedNetworkType = 2;

    public int installType = 0;

    public int status = 0;

    /**
     * Volatile so that a control value written by one thread is seen by others without locking;
     * updates are plain writes, not atomic read-modify-write.
     */
    public volatile int control = 0;

    public String pkgName;

    /**
     * Only the key and the download id are set; the status fields start at 0 and
     * allowedNetworkType at 2.
     */
    public JobEntity(String pkgName, String downloadId) {
        this.pkgName = pkgName;
        this.downloadId = downloadId;
    }

    public int getActivateStatus() {
        return this.activateStatus;
    }

    public int getAllowedNetworkType() {
        return this.allowedNetworkType;
    }

    public String getTrace() {
        return this.trace;
    }

    public String getApkMd5() {
        return this.apkMd5;
    }

    public long getApkSize() {
        return this.apkSize;
    }

    public String getGameName() {
        return this.gameName;
    }

    public int getStatus() {
        return this.status;
    }

    /**
     * totalBytes and currentBytes are set independently, and nothing here checks that the current
     * count stays within the total.
     */
    public long totalBytes;
    public long totalElapsed;
    public int stopReason;

    public void setStopReason(int stopReason) {
        this.stopReason = stopReason;
    }

    public long currentBytes;

    public String getApkUrl() {
        return this.apkUrl;
    }

    public long getCurrentBytes() {
        return this.currentBytes;
    }

    public long getGameSize() {
        return this.gameSize;
    }

    public String getIcon() {
        return this.icon;
    }

    public int getInstallType() {
        return this.installType;
    }

    public String getPkgName() {
        return this.pkgName;
    }

    public int getControl() {
        return this.control;
    }

    public String getDownloadId() {
        return this.downloadId;
    }

    public String getTag() {
        return this.tag;
    }

    public long getTotalTime() {
        return this.totalTime;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public long getVersionCode() {
        return this.versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public String getWorkDir() {
        return this.workDir;
    }

    public String getZstdUrl() {
        return this.zstdUrl;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setApkMd5(String apkMd5) {
        this.apkMd5 = apkMd5;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setWorkDir(String workDir) {
        this.workDir = workDir;
    }

    public void setZstdUrl(String zstdUrl) {
        this.zstdUrl = zstdUrl;
    }

    public String versionName;

    public String trace;

    public String tag;

    public long totalTime;

    public String gameName;

    public String workDir;

    public String apkMd5;

    public String zstdUrl;

    public String apkUrl;

    public long getTotalBytes() {
        return this.totalBytes;
    }

    public void setActivateStatus(int activateStatus) {
        this.activateStatus = activateStatus;
    }

    public void setAllowedNetworkType(int allowedNetworkType) {
        this.allowedNetworkType = allowedNetworkType;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }

    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public void setGameSize(long gameSize) {
        this.gameSize = gameSize;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setInstallType(int installType) {
        this.installType = installType;
    }

    /**
     * pkgName is the tb_job primary key and the value task rows point to, so changing it makes the
     * entity refer to a different row.
     */
    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    /**
     * A single volatile write; concurrent callers simply overwrite each other.
     */
    public void setControl(int control) {
        this.control = control;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }
}
